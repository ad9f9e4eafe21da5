package com.velbelia.zjsz.goout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.goout.activity.TrainsitBackHomeLineActivity;
import com.velbelia.zjsz.goout.activity.TrainsitChangeDetailActivity;
import com.velbelia.zjsz.goout.activity.TrainsitLineDetailActivity;
import com.velbelia.zjsz.goout.activity.TrainsitLineDetailMapActivity;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.BusAbb;
import com.velbelia.zjsz.goout.bean.LineInfo;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.velbelia.zjsz.goout.commondata.GooutCommonData;
import com.velbelia.zjsz.server.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The bus part (lines, stations, transfers, followed lines, the way home). */
@RunWith(RobolectricTestRunner.class)
public class BusTest {
    private static final String PKG = "com.velbelia.zjsz.goout.activity.";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        GooutCommonData.getInstance().setNewFocus(null);
    }

    private String file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    private String screen() {
        return host.top().getClass().getSimpleName();
    }

    private static BusAbb line(String guid, String name, String end) {
        BusAbb b = new BusAbb();
        b.lineGuid = guid;
        b.name = name;
        b.end = end;
        return b;
    }

    @Test
    public void busHomeShowsTabsAndLeadsToFocusAndWayHome() throws Exception {
        host.start(PKG + "TrainsitActivity");
        assertTrue(host.dump().contains("没有历史记录"));
        host.click("text_trainsit_tab_point");
        assertTrue(host.dump().contains("三香路站"));
        host.click("text_trainsit_tab_change");
        assertTrue(host.dump().contains("我的位置"));
        host.click("text_trainsit_focus");
        assertEquals("TrainsitFocusStationSetActivity", screen());
        host.back();
        host.click("text_trainsit_backhome");
        assertEquals("TrainsitBackHomeSetActivity", screen());
        assertEquals("firstset", host.top().getIntent().getStringExtra("mark"));
    }

    @Test
    public void lineSearchOpensDetailAndKeepsRecentLines() throws Exception {
        host.start(PKG + "TrainsitActivity");
        host.click("text_line_input");
        host.type("edit_line_search", "1");
        String found = host.dump();
        assertTrue(found.contains("items=4") && found.contains("10路") && !found.contains("2路"));
        host.item("list_line_search", 1);
        assertEquals("TrainsitLineDetailActivity", screen());
        host.back();
        host.item("list_line_search", 1);
        host.back();
        host.item("list_line_search", 2);
        host.back();
        host.back();
        String home = host.dump();
        assertTrue(home, home.indexOf("10路") < home.indexOf("1路") && home.contains("items=3"));
        assertTrue(file("linehistory.json").startsWith("[{\"LineGuid\":\"L10a\""));
    }

    @Test
    public void recentLinesKeepTenNewestWithoutRepeats() throws Exception {
        StringBuilder saved = new StringBuilder("[");
        for (int i = 0; i < 10; i++) {
            saved.append(i == 0 ? "" : ",").append("{\"LineGuid\":\"X").append(i).append("\",\"Name\":\"").append(i).append("\"}");
        }
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "linehistory.json").toPath(),
                saved.append("]").toString().getBytes(StandardCharsets.UTF_8));
        host.start(PKG + "TrainsitLineSearchActivity");
        host.type("edit_line_search", "2路");
        host.item("list_line_search", 0);
        host.settle(200);
        String history = file("linehistory.json");
        assertTrue(history.startsWith("[{\"LineGuid\":\"L2a\""));
        assertEquals(10, history.split("LineGuid").length - 1);
        assertFalse(history.contains("X9"));
        host.start(PKG + "TrainsitLineHistoryActivity");
        assertTrue(host.dump().contains("items=10"));
        host.item("list_line_history", 0); // a pick is searched again
        String again = host.dump();
        assertTrue(again, again.contains("#edit_line_search EditText \"2路\"") && again.contains("#list_line_search ListView items=2"));
    }

    @Test
    public void lineDetailPagesDirectionsHighlightsStopAndShowsMap() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainsitLineDetailActivity.class);
        intent.putExtra("line", line("L1a", "1路", "观前街"));
        intent.putExtra("standName", "乐桥");
        host.start(intent);
        ViewPager pager = (ViewPager) host.view("viewpager_trainsit_line");
        assertEquals("开往观前街", pager.getAdapter().getPageTitle(0));
        assertEquals("开往三香路", pager.getAdapter().getPageTitle(1));
        ListView stops = (ListView) host.view("list_line_fragment");
        RailWay stop = (RailWay) stops.getItemAtPosition(2);
        assertTrue(stop.name.equals("乐桥") && stop.isIntoStandCode());
        assertTrue(((RailWay) stops.getItemAtPosition(1)).isIncome);
        int before = StubServer.LOG.size();
        host.click("text_linedetail_refresh");
        assertTrue(StubServer.LOG.subList(before, StubServer.LOG.size()).toString().contains("getBusAbbsByBusAbb"));
        host.item("list_line_fragment", 2);
        assertEquals("TrainsitPointDetailActivity", screen());

        Intent map = new Intent(RuntimeEnvironment.getApplication(), TrainsitLineDetailMapActivity.class);
        ArrayList<RailWay> points = new ArrayList<>();
        for (int i = 0; i < stops.getCount(); i++) {
            points.add((RailWay) stops.getItemAtPosition(i));
        }
        map.putExtra("linepoints", points);
        host.start(map);
        MapView mapView = (MapView) host.view("bmapView");
        assertEquals(4, ((ItemizedOverlay<?>) mapView.getOverlays().get(0)).size());
    }

    @Test
    public void stationSearchDetailShowsStopsAwayAndRecentStations() throws Exception {
        host.start(PKG + "TrainsitActivity");
        host.click("text_trainsit_tab_point");
        host.click("text_trainsit_point_search");
        host.type("edit_point_search", "观前");
        host.item("list_point_search", 0);
        assertEquals("TrainsitPointDetailActivity", screen());
        ViewPager pager = (ViewPager) host.view("viewpager_trainsit");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("干将路东行", pager.getAdapter().getPageTitle(0));
        String lines = host.dump();
        assertTrue(lines, lines.contains("\"1路\"\n") && lines.contains("\"2\"") && lines.contains("\"--\""));
        host.item("list_station_fragment", 0);
        assertEquals("TrainsitLineDetailActivity", screen());
        assertEquals("观前街", host.top().getIntent().getStringExtra("standName"));
        host.back();
        host.back();
        host.back();
        host.click("text_trainsit_point_history");
        assertTrue(host.dump().contains("观前街站"));
        host.start(PKG + "TrainsitPointHistoryActivity");
        assertTrue(host.dump().contains("\"观前街\""));
        host.item("list_point_history", 0); // a pick is searched again
        String again = host.dump();
        assertTrue(again, again.contains("#edit_point_search EditText \"观前街\"") && again.contains("#list_point_search ListView items=2"));
    }

    @Test
    public void transferPicksPlacesSwapsAndListsPlans() throws Exception {
        host.start(PKG + "TrainsitActivity");
        host.click("text_trainsit_tab_change");
        host.click("text_change_search");
        assertEquals("请选择终止位置", ShadowToast.getTextOfLatestToast());
        host.click("text_change_end");
        host.type("edit_change_choose", "大学");
        host.item("list_change_choose", 0);
        assertEquals("TrainsitActivity", screen());
        host.click("text_change_firstend");
        String swapped = host.dump();
        assertTrue(swapped, swapped.indexOf("苏州大学") < swapped.indexOf("我的位置"));
        host.click("text_change_search");
        assertEquals("TrainsitChangeSearchActivity", screen());
        assertTrue(host.dump().contains("从起点乘车到终点"));
        host.click("radio_changesearch_time");
        assertTrue(host.dump().contains("items=1"));
        host.item("list_change_search", 0);
        assertEquals("TrainsitChangeDetailMapActivity", screen());
        host.back();
        host.back();
        host.click("text_change_begin");
        assertTrue(host.dump().contains("苏州大学"));
    }

    @Test
    public void changeDetailShowsServerPlanSteps() throws Exception {
        final List<LineInfo> plans = new ArrayList<>();
        GooutApi api = new GooutApi();
        api.setOnGetBusChangeLineListener(new OnListListener<LineInfo>() {
            @Override
            public void onList(boolean ok, List<LineInfo> data, int code, String reason) {
                plans.addAll(data);
            }

            @Override
            public void onError(ErrorCode code) {
            }
        });
        api.getBusChangeLine("S01a", "S05a", "0");
        host.settle(500);
        assertEquals(1, plans.size());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainsitChangeDetailActivity.class);
        intent.putExtra("lineinfo", plans.get(0));
        host.start(intent);
        String shown = host.dump();
        assertTrue(shown, shown.contains("乘坐10路经过2站到苏州火车站下车") && shown.contains("items=3"));
    }

    @Test
    public void followedLinesAreChosenShownRefreshedAndEdited() throws Exception {
        host.start(PKG + "TrainsitActivity");
        host.click("text_trainsit_focus");
        host.type("edit_focusset", "乐桥");
        host.item("list_focusset", 0);
        assertEquals("TrainsitFocusLineSetActivity", screen());
        host.item("list_focuslineset", 0);
        host.click("text_focuslineset_sure");
        host.settle(300);
        assertEquals("TrainsitFocusActivity", screen());
        String shown = host.dump();
        assertTrue(shown, shown.contains("乐桥") && shown.contains("\"1路\"") && shown.contains("\"1\"") && !shown.contains("10路"));
        assertTrue(file("focusstationline.json").contains("\"LineGuid\":\"L1a\""));
        host.click("text_focus_refresh");
        assertTrue(host.dump().contains("\"1路\""));
        ListView list = (ListView) host.view("list_focus");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        host.settle(300);
        assertEquals("TrainsitFocusLineSetActivity", screen());
        ListView lines = (ListView) host.view("list_focuslineset");
        assertTrue(lines.getAdapter().getView(0, null, lines).findViewById(R.id.img_focuslineset_check).isSelected());
        while (!screen().equals("TrainsitActivity")) {
            host.back(); // the host hands results back from the top screen only: the station set stays under
        }
        host.click("text_trainsit_focus");
        assertEquals("TrainsitFocusActivity", screen());
    }

    @Test
    public void wayHomeIsSetPlannedByPolicyAndChanged() throws Exception {
        host.start(PKG + "TrainsitActivity");
        host.click("text_trainsit_backhome");
        host.type("edit_backhomeset", "观前");
        host.item("list_backhomeset", 0);
        assertEquals("TrainsitBackHomeLineActivity", screen());
        String plan = host.dump();
        assertTrue(plan, plan.contains("观前街") && plan.contains("我的位置") && plan.contains("从起点乘车到终点"));
        assertTrue(file("backhomepoi.json").contains("\"Name\":\"观前街\""));
        host.click("radio_backhomeline_walk");
        assertTrue(host.dump().contains("items=1"));
        host.click("text_backhomeline_change");
        host.type("edit_backhomeset", "火车站");
        host.item("list_backhomeset", 0);
        assertEquals("TrainsitBackHomeLineActivity", screen());
        assertTrue(host.dump().contains("苏州火车站"));
        host.back();
        host.click("text_trainsit_backhome");
        assertEquals("TrainsitBackHomeLineActivity", screen());
        assertTrue(host.dump().contains("苏州火车站"));
    }

    @Test
    public void aKeyWithNoMatchesClearsTheEarlierLinesAndStations() throws Exception {
        host.start(PKG + "TrainsitLineSearchActivity");
        host.type("edit_line_search", "1");
        host.settle(300);
        assertTrue(host.dump().contains("#list_line_search ListView items=4"));
        host.type("edit_line_search", "99");
        host.settle(300);
        assertTrue(host.dump().contains("#list_line_search ListView items=0"));
        host.start(PKG + "TrainsitPointSearchActivity");
        host.type("edit_point_search", "观前");
        host.settle(300);
        assertTrue(host.dump().contains("#list_point_search ListView items=2"));
        host.type("edit_point_search", "无此站");
        host.settle(300);
        assertTrue(host.dump().contains("#list_point_search ListView items=0"));
    }

    @Test
    public void theMapOfAPlanHomeShowsTheOwnPosition() throws Exception {
        PoiPoint home = new PoiPoint();
        home.name = "观前街";
        home.latitude = "31.3115";
        home.longitude = "120.6230";
        host.start(new Intent(RuntimeEnvironment.getApplication(), TrainsitBackHomeLineActivity.class).putExtra("poihome", home));
        host.settle(800);
        host.item("list_backhomeline_search", 0);
        assertEquals("TrainsitChangeDetailMapActivity", screen());
        boolean own = false;
        for (Overlay o : ((MapView) host.view("bmapView")).getOverlays()) {
            own |= o instanceof MyLocationOverlay;
        }
        assertTrue(own);
    }
}
