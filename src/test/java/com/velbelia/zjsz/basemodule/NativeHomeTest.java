package com.velbelia.zjsz.basemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.activ.activity.CityActivActivity;
import com.velbelia.zjsz.basemodule.activity.AdvertActivity;
import com.velbelia.zjsz.basemodule.activity.WebModelActivity;
import com.velbelia.zjsz.goout.activity.BikeActivity;
import com.velbelia.zjsz.goout.activity.ParkingActivity;
import com.velbelia.zjsz.goout.activity.TrainsitActivity;
import com.velbelia.zjsz.information.activity.WeatherActivity;
import com.velbelia.zjsz.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The native home (BaseActivity's tabs), its search box, the voice assistant and more services. These screens
 * open food and spots and the all-city search.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeHomeTest {
    private static final String HOME = "com.velbelia.zjsz.basemodule.activity.BaseActivity";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        System.clearProperty("zjsz.speech");
    }

    private String tab() {
        Fragment f = ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(com.velbelia.zjsz.R.id.fragment_basemodel);
        return f.getClass().getSimpleName();
    }

    private int count(String pager) {
        return ((ViewPager) host.view(pager)).getAdapter().getCount();
    }

    private int served(String path) {
        int n = 0;
        synchronized (StubServer.LOG) {
            for (String line : StubServer.LOG) {
                n += line.endsWith(path) ? 1 : 0;
            }
        }
        return n;
    }

    private void tap(String pager) throws Exception {
        ViewPager p = (ViewPager) host.view(pager);
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 50, 0));
        host.settle(300);
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void homeShowsAdvertsIconsAndActivitiesAndReadsThemBackFromItsCache() throws Exception {
        CommonData.getInstance().setLoginer(null); // the app keeps its user for the process: earlier tests may have logged in
        host.start(HOME);
        host.settle(700);
        assertEquals("BaseFragment", tab());
        assertEquals(3, count("first_viewpager"));
        assertEquals(1, count("second_viewpager"));
        assertEquals(11, ((ListView) host.view("base_list")).getCount()); // header + a page of 10

        tap("first_viewpager"); // advert type 1: its link page
        assertTrue(host.top() instanceof AdvertActivity);
        assertEquals("苏州国际马拉松", host.top().getIntent().getStringExtra("name"));
        host.back();
        tap("second_viewpager"); // type 0: gold, for a logged-in user only
        assertEquals("亲登录后才可赚取金币哟！", ShadowToast.getTextOfLatestToast());

        host.item("base_grid", 1);
        assertTrue(host.top() instanceof CityActivActivity);
        host.back();
        host.item("base_grid", 3);
        assertEquals("MoreServiceActivity", host.top().getClass().getSimpleName());
        host.back();

        int asked = served("getAdverts");
        host.click("linear_basemodel_voice");
        assertEquals("VoiceFragment", tab());
        host.click("linear_basemodel_person");
        assertEquals("PersonFragment", tab());
        host.click("linear_basemodel_home");
        host.settle(300);
        assertEquals(asked, served("getAdverts"));
        assertEquals(3, count("first_viewpager"));
        assertEquals(11, ((ListView) host.view("base_list")).getCount());
    }

    @Test
    public void aSecondTapOnAnAdvertOpensItOnce() throws Exception {
        host.start(HOME);
        host.settle(700);
        tap("first_viewpager");
        host.back();
        tap("first_viewpager");
        assertTrue(host.top() instanceof AdvertActivity);
        assertEquals(2, host.depth());
    }

    @Test
    public void searchBoxOpensWhatTheAnswersKindNamesAndEmptyTextOpensTheCitySearch() throws Exception {
        host.start(HOME);
        host.type("edit_base_search", "天气");
        host.click("base_search");
        assertTrue(host.top() instanceof WeatherActivity);
        assertEquals("苏州", host.top().getIntent().getStringExtra("city"));
        host.back();

        host.type("edit_base_search", "");
        host.click("base_search");
        assertEquals("AllSearchIntegrationActivity", host.top().getClass().getSimpleName());
        host.settle(300);
        host.click("text_voice_submit"); // result 4: the voice tab
        assertEquals("VoiceFragment", tab());
    }

    @Test
    public void voiceTabHearsSearchesAndOpensTheResult() throws Exception {
        host.start(HOME);
        host.click("linear_basemodel_voice");
        assertEquals(0, ((ViewPager) host.view("voice_viewpager")).getCurrentItem());
        host.waitMs(3100);
        assertEquals(1, ((ViewPager) host.view("voice_viewpager")).getCurrentItem());

        System.setProperty("zjsz.speech", "公交");
        host.click("img_sound_click");
        assertTrue(host.top() instanceof TrainsitActivity);
        host.back();
        assertEquals("公交", text("text_content"));
        assertEquals("点击一下开始说话", text("text_voicefragment_click"));
    }

    @Test
    public void voiceErrorShowsTheEnginesMessage() throws Exception {
        host.start(HOME);
        host.click("linear_basemodel_voice");
        System.setProperty("zjsz.speech", "");
        host.click("img_sound_click");
        assertEquals("No speech detected.", text("text_content"));
        assertEquals("点击一下开始说话", text("text_voicefragment_click"));
    }

    @Test
    public void moreServicesOpensEachGridsScreensAndPages() throws Exception {
        host.start("com.velbelia.zjsz.basemodule.activity.MoreServiceActivity");
        host.item("trip_grid", 2);
        assertTrue(host.top() instanceof BikeActivity);
        host.back();
        host.item("vclub_grid", 1);
        assertTrue(host.top() instanceof ParkingActivity);
        host.back();
        host.item("life_grid", 2);
        assertTrue(host.top() instanceof WebModelActivity);
        assertEquals("http://m.kuaidi100.com/uc/index.html", host.top().getIntent().getStringExtra("weburl"));
        host.back();
        host.item("relaxation_grid", 1);
        assertEquals("http://games.example/2014/07/13/2048.html", host.top().getIntent().getStringExtra("weburl"));
    }
}
