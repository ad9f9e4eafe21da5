package com.velbelia.zjsz.travel;

import static com.velbelia.zjsz.wingshop.ShopTest.markers;
import static com.velbelia.zjsz.wingshop.ShopTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.travel.activity.SceneDetailActivity;
import com.velbelia.zjsz.travel.activity.SceneDetailMapActhivity;
import com.velbelia.zjsz.travel.activity.SceneMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scenic spots by topic, area and theme, search, detail with nearby spots, maps. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @Test
    public void listsRecommendedSpotsFiltersByThemeAndShowsTheMap() throws Exception {
        host.start("com.velbelia.zjsz.travel.activity.SceneActivity");
        host.settle(1200);
        assertEquals("平江路,狮子林,拙政园,", names(host, "list_scene"));
        host.click("check_hotellist_sendfee");
        host.item("list_sendfee", 2);
        host.settle(800);
        assertEquals("平江路,甪直古镇,", names(host, "list_scene"));
        host.click("text_scene_map");
        assertTrue(host.top() instanceof SceneMapActivity);
        assertEquals(2, markers(host.top()));
        host.back();
        host.click("text_scene_search");
        host.type("scene_edit", "拙政");
        host.settle(800);
        assertEquals("拙政园,", names(host, "search_scene_list"));
    }

    @Test
    public void detailShowsTicketGuideAndNearbySpotsThatReplaceThePage() throws Exception {
        host.start("com.velbelia.zjsz.travel.activity.SceneActivity");
        host.settle(1200);
        host.item("list_scene", 2);
        host.settle(1000);
        String d = host.dump();
        assertTrue(d.contains("\"拙政园\"") && d.contains("￥90.00") && d.contains("游1路"));
        assertTrue(d.contains("#scene_name TextView \"狮子林\""));
        host.click("text_scene_map");
        assertTrue(host.top() instanceof SceneDetailMapActhivity);
        host.back();
        android.widget.LinearLayout nearby = (android.widget.LinearLayout) host.view("nearby_list");
        nearby.getChildAt(0).performClick();
        host.settle(1000);
        assertTrue(host.top() instanceof SceneDetailActivity);
        d = host.dump();
        assertTrue(d.contains("\"狮子林\"") && d.contains("暂无交通指南"));
    }
}
