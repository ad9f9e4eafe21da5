package com.velbelia.zjsz.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weather of the city the screen is given (its fixed IP goes through ApiConfig.host). */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private Host host;

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void showsCurrentWeatherAndNextDays() throws Exception {
        host = new Host();
        host.start("com.velbelia.zjsz.information.activity.WeatherActivity", "city=苏州");
        assertEquals(View.GONE, host.view("linear_loading").getVisibility());
        assertEquals("22℃", text("real_time"));
        assertEquals("多云", text("changeweather"));
        assertEquals("PM2.5: 35", text("pm"));
        assertEquals("周二", text("weather_week1"));
        assertEquals("19~27℃", text("weather_limit1"));
        assertEquals("阴", text("weather_cloud3"));
        assertTrue(StubServer.LOG.contains("POST /api/ws/message/getCityWeather"));
    }

    @Test
    public void missingAirDataAndUnknownCity() throws Exception {
        host = new Host();
        host.start("com.velbelia.zjsz.information.activity.WeatherActivity", "city=南京");
        assertEquals("", text("pm"));
        assertEquals("null", text("quality"));
        host.start("com.velbelia.zjsz.information.activity.WeatherActivity", "city=北京");
        assertEquals(View.VISIBLE, host.view("linear_loading").getVisibility());
        assertEquals("", text("real_time"));
    }
}
