package com.velbelia.zjsz.mirito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirito.szjt.bean.Route;
import com.mirito.szjt.bean.RoutePlan;
import com.mirito.szjt.bean.Station;
import com.mirito.szjt.data.OffLineDataCenter;
import com.mirito.szjt.vo.MapLine;
import com.velbelia.zjsz.Host;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The com.mirito.szjt bus screens (lines, stations, transfers, offline data), started by the host. */
@RunWith(RobolectricTestRunner.class)
public class MiritoTest {
    private static final String UI = "com.mirito.szjt.ui.";
    private Host host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        app = RuntimeEnvironment.getApplication();
        // the main screen gets the location fix (the stand-in's default position, by 观前街)
        host.start(UI + "SuzhouxingMainActivity");
    }

    @Test
    public void linesNearbySearchDetailSwapMapAndHistory() throws Exception {
        host.start(UI + "LineSelectActivity");
        host.settle(800);
        String d = host.dump();
        assertTrue(d, d.contains("#nearby_1 TextView \"1路\"") && d.contains("#nearby_2 TextView \"2路\""));
        assertTrue(d.contains("#history_1 TextView \"暂无记录\"") || !d.contains("#history_1"));

        host.type("station_line_search_edittext", "1");
        host.click("station_line_search_btn");
        host.settle(500);
        d = host.dump();
        assertTrue(d, d.contains("LineActivity") && d.contains("\"1路\"") && !d.contains("2路") && !d.contains("号线"));
        host.click("fav_btn");
        host.settle(500);
        d = host.dump();
        assertTrue(d, d.contains("\"1路\"") && d.contains("\"2路\""));
        host.type("id_line_auto", "1");
        host.item("id_line_listview", 0);
        host.item("id_line_listview", 1);
        host.settle(800);
        d = host.dump();
        assertTrue(d, d.contains("\"乐桥-苏州火车站\"") && d.contains("起点：乐桥") && d.contains("终点：苏州火车站")
                && d.contains("首班 06:00 末班 22:30") && d.contains("\"察院场\"") && d.contains("\"08:06:00\""));

        host.click("lineinfo_swap_layout");
        host.settle(800);
        d = host.dump();
        assertTrue(d, d.contains("\"苏州火车站-乐桥\"") && d.contains("首班 06:10 末班 22:40"));
        host.click("lineinfo_map_show_btn");
        host.settle(800);
        assertEquals(4, Host.findAll(host.top().getWindow().getDecorView(), android.widget.ImageView.class).stream()
                .filter(v -> v.getId() == id("pop_iv")).count());
        host.back();
        host.back();
        host.back();
        host.click("history");
        assertTrue(host.dump().contains("#history_1 TextView \"1路\""));
    }

    @Test
    public void stationsNearbySearchFavouritesInfoMapAndHistory() throws Exception {
        host.start(UI + "StationSelectActivityNew");
        host.settle(800);
        String d = host.dump();
        assertTrue(d, d.contains("#nearby_1 TextView \"观前街\"") && d.contains("\"察院场\"") && d.contains("\"乐桥\"")
                && !d.contains("石路"));
        host.click("station_line_search_btn");
        host.settle(500);
        host.item("station_listview", 0);
        d = host.dump();
        assertTrue(d, d.contains("StationActivity") && d.contains("\"观前街北侧\"") && d.contains("米\""));
        host.type("station_search", "乐");
        host.settle(300);
        d = host.dump();
        assertTrue(d, d.contains("\"乐桥\"") && !d.contains("观前街") && !d.contains("轨道"));
        host.click("fav_btn");
        host.settle(500);
        d = host.dump();
        assertTrue(d, d.contains("\"观前街\"") && d.contains("\"察院场\"") && !d.contains("\"乐桥\""));
        host.back();

        host.click("nearby_1");
        host.settle(1000);
        d = host.dump();
        assertTrue(d, d.contains("#stationinfo_text1 TextView \"观前街\"") && d.contains("\"观前街南侧\""));
        // 1路 has a bus one stop before, 2路 one at this stop; the other platform's lines have none
        assertTrue(d, d.contains("\"还有1站\"") && d.contains("\"即将进站\"") && d.contains("\"暂无车辆\""));
        host.click("stationinfo_map_btn");
        assertTrue(host.dump().contains("#head_title TextView \"观前街\""));
        host.back();
        host.back();
        host.click("history");
        assertTrue(host.dump().contains("#history_1 TextView \"观前街\""));
    }

    @Test
    public void transferPicksKeywordSwapsPlansDetailShareAndHistory() throws Exception {
        host.start(UI + "ChangeActivity");
        host.click("id_start");
        host.type("station_select_text", "乐桥");
        host.settle(300);
        host.item("station_select_listview", 0);
        host.click("id_end");
        host.type("station_select_text", "乐桥");
        host.settle(300);
        host.item("station_select_listview", 0);
        assertEquals("起点和终点不能相同", ShadowToast.getTextOfLatestToast());
        host.click("id_end");
        host.type("station_select_text", "火车站");
        host.click("station_select_ok");
        host.settle(800);
        String d = host.dump();
        assertTrue(d, d.contains("#id_start TextView \"乐桥\"") && d.contains("#id_end TextView \"火车站\"")
                && d.contains("共2站") && d.contains("直达"));

        host.item("change_listview", 0);
        host.settle(800);
        d = host.dump();
        // the start goes with its nearby stations: the fewest stops board at 观前街
        assertTrue(d, d.contains("起点：乐桥\n终点：火车站") && d.contains("\"观前街\"") && d.contains("\"苏州火车站\"")
                && d.contains("\"2站\""));
        host.click("route_expand");
        host.settle(800);
        d = host.dump();
        assertTrue(d, d.contains("\"察院场\"") && d.contains("\"收起\""));
        host.click("plandetail_share_btn");
        Intent share = shadowOf(host.top()).getNextStartedActivity();
        assertEquals("从乐桥到火车站：从【观前街】乘坐公交1路至【苏州火车站】",
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        host.back();

        host.click("id_change");
        host.settle(800);
        d = host.dump();
        assertTrue(d, d.contains("#id_start TextView \"火车站\"") && d.contains("#id_end TextView \"乐桥\"") && d.contains("直达"));
        host.back();

        host.start(UI + "ChangeActivity");
        ListView list = (ListView) host.view("change_listview");
        assertEquals(2, list.getCount());
        AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
        l.onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(300);
        assertEquals(1, list.getCount());
        assertTrue(host.dump().contains("#transhis_start_text TextView \"乐桥\""));
    }

    @Test
    public void lineMapAfterTheDirectionSwapDrawsThatDirection() throws Exception {
        host.start(UI + "LineInfoActivity", "id=101");
        host.settle(800);
        host.click("lineinfo_swap_layout");
        host.settle(800);
        host.click("lineinfo_map_show_btn");
        // 苏州火车站-乐桥 (102) starts at 南广场, 31.3302
        MapLine line = (MapLine) host.top().getIntent().getSerializableExtra("line_show_id");
        assertEquals(31.3302, line.getPointList().get(0).getLat(), 1e-6);
    }

    @Test
    public void planWithAWalkSharesTheWalkOnce() throws Exception {
        Route walk = new Route();
        walk.setCategory(Route.TYPE_WALK);
        walk.setStartStation(OffLineDataCenter.findStationById("1021", app));
        walk.setEndStation(OffLineDataCenter.findStationById("1001", app));
        List<Route> legs = new ArrayList<Route>();
        legs.add(walk);
        RoutePlan plan = new RoutePlan();
        plan.setRouteList(legs);
        plan.setStartStation(new Station());
        plan.getStartStation().setName("察院场");
        plan.setEndStation(new Station());
        plan.getEndStation().setName("观前街");
        host.start(new Intent().setClassName(app, UI + "PlanDetailActivity").putExtra("route_plan", plan));
        host.click("plandetail_share_btn");
        Intent share = shadowOf(host.top()).getNextStartedActivity();
        assertEquals("从察院场到观前街：从【察院场】步行至【观前街】",
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void downloadOnWifiSavesNewerLineDataThatTheScreensThenUse() throws Exception {
        Class<?> service = Class.forName("com.mirito.szjt.data.DownloadService");
        service.getMethod("start", android.content.Context.class).invoke(null, app);
        assertNull("not on Wi-Fi: no update", shadowOf(app).getNextStartedService());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        service.getMethod("start", android.content.Context.class).invoke(null, app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(service.asSubclass(android.app.IntentService.class), started).create().handleIntent();

        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(app.getFilesDir(), "line.json").toPath()), "UTF-8")
                .contains("8路"));
        assertEquals("20150301120000", PreferenceManager.getDefaultSharedPreferences(app).getString("date_line", null));
        // the station file on the server is not newer: nothing fetched
        assertFalse(new File(app.getFilesDir(), "station.json").exists());

        resetOfflineCache();
        try {
            host.start(UI + "LineActivity");
            host.settle(500);
            assertTrue(host.dump().contains("\"8路\""));
        } finally {
            resetOfflineCache();
        }
    }

    /** A new process: the offline data caches start empty. */
    private static void resetOfflineCache() throws Exception {
        Class<?> c = Class.forName("com.mirito.szjt.data.OffLineDataCenter");
        for (String name : new String[] {"cacheLine", "cacheLineMap"}) {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
