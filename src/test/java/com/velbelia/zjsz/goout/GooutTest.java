package com.velbelia.zjsz.goout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.activity.BikeActivity;
import com.velbelia.zjsz.goout.activity.BikeMapActivity;
import com.velbelia.zjsz.goout.activity.LookTrafficActivity;
import com.velbelia.zjsz.goout.activity.ParkingActivity;
import com.velbelia.zjsz.goout.activity.ParkingMapActivity;
import com.velbelia.zjsz.goout.activity.PeccancyCarActivity;
import com.velbelia.zjsz.goout.activity.PeccancyLicenceActivity;
import com.velbelia.zjsz.goout.activity.SubwayExitMapActivity;
import com.velbelia.zjsz.goout.activity.SubwayImageShowActivity;
import com.velbelia.zjsz.goout.activity.SubwayLineDetailMapActivity;
import com.velbelia.zjsz.goout.activity.SubwayNearStationMapActivity;
import com.velbelia.zjsz.goout.activity.SubwayStationDetailActivity;
import com.velbelia.zjsz.goout.bean.SubwayExit;
import com.velbelia.zjsz.goout.bean.SubwayStation;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Subway, public bikes, parking, roads and violations, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GooutTest {
    private static final String PKG = "com.velbelia.zjsz.goout.activity.";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        System.clearProperty("zjsz.location");
    }

    @Test
    public void subwayListsLinesNearestStationAndADirectionThatSwaps() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "subwaylinlist.json");
        try (FileWriter w = new FileWriter(cache)) {
            w.write("[{\"ID\":\"9A\",\"Name\":\"9号线\",\"End\":\"旧站\"}]");
        }
        host.start(PKG + "SubwayActivity");
        host.settle(800);
        String d = host.dump();
        assertTrue(d, d.contains("#text_subway_near TextView \"广济南路\"") && d.contains("items=4") && !d.contains("9号线"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(cache.toPath()), "UTF-8").contains("钟南街"));

        host.item("list_subway", 0);
        host.settle(800);
        assertTrue(host.dump().contains("\"开往钟南街方向\""));
        host.click("img_linedetail_changedirection");
        host.settle(800);
        d = host.dump();
        assertTrue(d, d.contains("\"开往木渎方向\"") && d.indexOf("钟南街") < d.indexOf("木渎\""));

        host.click("img_linedetail_map");
        assertTrue(host.top() instanceof SubwayLineDetailMapActivity);
        assertEquals(4, markers());
        host.back();
        host.item("list_sublinedetail", 2);
        host.settle(800);
        assertTrue(host.top() instanceof SubwayStationDetailActivity);
        d = host.dump();
        assertTrue(d, d.contains("06:16-22:46") && d.contains("(工作日)") && d.contains("#text_title TextView \"广济南路\""));
        assertEquals(2, markers());
    }

    @Test
    public void subwayMapsAndNetworkPicture() throws Exception {
        host.start(PKG + "SubwayActivity");
        host.settle(800);
        host.click("linear_subway_near");
        assertTrue(host.top() instanceof SubwayNearStationMapActivity);
        assertEquals(1, markers());
        host.back();
        host.click("img_subway_linemap");
        assertTrue(host.top() instanceof SubwayImageShowActivity);

        SubwayStation station = new SubwayStation();
        station.latitude = "31.2995";
        station.longitude = "120.5860";
        SubwayExit exit = new SubwayExit();
        exit.name = "1号口";
        exit.latitude = "31.2998";
        exit.longitude = "120.5865";
        ArrayList<SubwayExit> exits = new ArrayList<>();
        exits.add(exit);
        Bundle bundle = new Bundle();
        bundle.putSerializable("station", station);
        host.start(new Intent(RuntimeEnvironment.getApplication(), SubwayExitMapActivity.class)
                .putExtra("exits", exits).putExtra("bundle", bundle));
        assertEquals(1, markers());
    }

    @Test
    public void noSubwayStationNearAFarPlace() throws Exception {
        System.setProperty("zjsz.location", "31.10,120.90");
        host.start(PKG + "SubwayActivity");
        host.settle(800);
        assertTrue(host.dump().contains("\"附近没有地铁站\""));
    }

    @Test
    public void bikeStopsNearTheDeviceThenNearAPickedPlace() throws Exception {
        host.start(PKG + "BikeActivity");
        host.settle(800);
        String d = host.dump();
        assertTrue(d, d.contains("\"广济路站\"") && d.contains("\"184米\"") && d.contains("#text_bike_position TextView \"苏州市\""));

        host.click("text_bike_search");
        host.type("edit_poisearch_search", "观前");
        host.click("text_poisearch_search");
        host.settle(500);
        host.item("list_poisearch", 0);
        host.settle(800);
        d = host.dump();
        assertTrue(d, d.contains("#text_bike_position TextView \"观前街\"") && d.contains("\"观前街站\"")
                && d.contains("#text_bike_itemborrow TextView \"22\"") && !d.contains("广济路站"));
        host.click("text_bike_map");
        assertTrue(host.top() instanceof BikeMapActivity);
        assertEquals(1, markers());
        host.back();

        host.click("text_bike_search"); // the key searched is kept
        host.settle(300);
        assertTrue(host.dump().contains("#text_history_content TextView \"观前\""));
        host.back();
        host.start(PKG + "BikeCardActivity");
        assertTrue(host.dump().contains("items=6"));
    }

    @Test
    public void carParksNearTheDeviceWithFreeSpacesAndOnTheMap() throws Exception {
        host.start(PKG + "ParkingActivity");
        host.settle(800);
        String d = host.dump();
        assertTrue(d, d.contains("\"广济南路停车场\"") && d.contains("#text_parking_itemnum TextView \"46\"") && d.contains("items=2"));
        host.click("text_parking_map");
        assertTrue(host.top() instanceof ParkingMapActivity);
        assertEquals(2, markers());
    }

    @Test
    public void roadNoticesOfEachTypeAndTheTrafficPage() throws Exception {
        host.start(PKG + "RoadActivity");
        host.settle(800);
        assertTrue(host.dump().contains("\"干将西路由西向东车多缓行\""));
        host.click("radio_road_super");
        assertTrue(host.dump().contains("\"南环快速路\""));
        host.click("radio_road_close");
        assertTrue(host.dump().contains("\"三香路施工封闭至月底\""));
        host.start(PKG + "LookTrafficActivity");
        host.click("text_menuback");
        assertTrue(!(host.top() instanceof LookTrafficActivity));
    }

    @Test
    public void violationsOfACarAndTheCarKeptForNextTime() throws Exception {
        host.start(PKG + "PeccancyActivity");
        host.type("edit_peccancy_carcode", "苏E12345");
        host.type("edit_peccancy_framecode", "12345");
        host.click("text_peccancy_query");
        host.settle(500);
        assertTrue(host.top() instanceof PeccancyCarActivity);
        String d = host.dump();
        assertTrue(d, d.contains("#text_peccancycarhead_num TextView \"2\"") && d.contains("#text_money TextView \"200\"")
                && d.contains("#text_integration TextView \"3\"") && d.contains("\"违反规定停放\""));
        host.back();
        host.back();
        host.start(PKG + "PeccancyActivity");
        d = host.dump();
        assertTrue(d, d.contains("#edit_peccancy_carcode EditText \"苏E12345\"") && d.contains("\"12345\""));
        host.click("text_peccancy_licence");
        assertTrue(host.top() instanceof PeccancyLicenceActivity);
    }

    @Test
    public void unknownCarOrWrongFrameShowsTheServersMessage() throws Exception {
        host.start(PKG + "PeccancyActivity");
        host.type("edit_peccancy_carcode", "苏E00000");
        host.type("edit_peccancy_framecode", "123456");
        host.click("text_peccancy_query");
        host.settle(500);
        assertTrue(host.dump().contains("#text_peccancycar_pro TextView \"未查到该车辆信息\""));
        host.back();
        host.type("edit_peccancy_carcode", "苏E12345");
        host.type("edit_peccancy_framecode", "999999");
        host.click("text_peccancy_query");
        host.settle(500);
        assertTrue(host.dump().contains("\"车架号与车牌号不符\""));
        host.back();
        host.type("edit_peccancy_carcode", "");
        host.click("text_peccancy_query");
        assertTrue(host.dump().contains("toast: 请输入车牌号和车架号"));
    }

    @Test
    public void subwayLinesKeepTheirTitleWhenTheFirstRowIsShownAgain() throws Exception {
        host.start(PKG + "SubwayActivity");
        host.settle(800);
        ListView list = (ListView) host.view("list_subway");
        View row = null;
        for (int i = 0; i < 9; i++) { // the first row comes back into view as the list scrolls
            row = list.getAdapter().getView(0, null, list);
        }
        assertEquals("1号线", ((TextView) row.findViewById(R.id.text_subway_itemname)).getText().toString());
    }

    @Test
    public void noCarParksOrBikeStopsNearAFarPlaceOpenNoEmptyMap() throws Exception {
        System.setProperty("zjsz.location", "31.10,120.90");
        host.start(PKG + "ParkingActivity");
        host.settle(800);
        host.click("text_parking_map");
        assertTrue(host.top() instanceof ParkingActivity);
        assertTrue(host.dump().contains("toast: 没有相关停车场"));
        host.start(PKG + "BikeActivity");
        host.settle(800);
        host.click("text_bike_map");
        assertTrue(host.top() instanceof BikeActivity);
    }

    /** Items of the marker layers (not the own-position layer) on the top screen's map. */
    private int markers() {
        int n = 0;
        for (Overlay o : ((MapView) host.view("bmapView")).getOverlays()) {
            n += o instanceof ItemizedOverlay ? ((ItemizedOverlay<?>) o).size() : 0;
        }
        return n;
    }
}
