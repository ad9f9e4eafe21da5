package com.velbelia.zjsz.meishi;

import static com.velbelia.zjsz.wingshop.ShopTest.login;
import static com.velbelia.zjsz.wingshop.ShopTest.markers;
import static com.velbelia.zjsz.wingshop.ShopTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupClickListener;
import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.basemodule.activity.MapRouteActivity;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.meishi.activity.MeiShiDetailActivity;
import com.velbelia.zjsz.meishi.activity.MeiShiImageActivity;
import com.velbelia.zjsz.meishi.activity.MeiShiMapActivity;
import com.velbelia.zjsz.meishi.activity.MeiShiNavigationlMapActivity;
import com.velbelia.zjsz.meishi.activity.MeiShiOrderActivity;
import com.velbelia.zjsz.server.ShopModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Restaurants, their comments, pictures, booking and routes. */
@RunWith(RobolectricTestRunner.class)
public class FoodTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        ShopModule.reset();
        CommonData.getInstance().setLoginer(null);
    }

    @Test
    public void listFiltersByKindSearchesAndShowsTheMap() throws Exception {
        host.start("com.velbelia.zjsz.meishi.activity.MeiShiActivity");
        host.settle(1200);
        assertEquals("同得兴面馆,哈根达斯(观前),松鹤楼菜馆,海底捞(园区店),", names(host, "list_meishi"));
        host.click("check_allmeishi");
        host.item("list_type", 2);
        host.settle(800);
        assertEquals("同得兴面馆,", names(host, "list_meishi"));
        host.click("text_meishi_map");
        assertTrue(host.top() instanceof MeiShiMapActivity);
        assertEquals(1, markers(host.top()));
        // a tap on the marker's bubble (the stand-in map makes no taps): the route starts at the device
        ((PopupClickListener) ReflectionHelpers.getField(ReflectionHelpers.getField(host.top(), "mPop"), "listener")).onClickedPopup(0);
        host.settle(1000);
        host.click("text_meishi_map");
        assertTrue(host.top() instanceof MeiShiNavigationlMapActivity);
        host.back();
        host.back();
        host.back();
        host.click("text_meishi_search");
        host.type("meishi_edit", "松鹤");
        host.settle(800);
        assertEquals("松鹤楼菜馆,", names(host, "search_meishi_list"));
        host.item("search_meishi_list", 0);
        host.settle(1000);
        host.click("text_meishi_map");
        assertTrue(host.top() instanceof MeiShiNavigationlMapActivity);
    }

    @Test
    public void detailPostsCommentsShowsPicturesAndBooksOnceLoggedIn() throws Exception {
        host.start("com.velbelia.zjsz.meishi.activity.MeiShiDetailActivity", "id=m1", "longitude=120.5853", "latitude=31.2990");
        host.settle(1000);
        assertTrue(host.dump().contains("#meishi_specialty TextView \"松鼠桂鱼\"") || host.dump().contains("松鼠桂鱼"));
        host.click("meishi_order");
        assertTrue(host.dump().contains("您还未登录，是否现在登录？"));
        host.back();
        login("13900000003");
        host.type("edit_commont_content", "环境不错");
        host.click("text_commont_submit");
        host.settle(800);
        assertEquals("环境不错", ((com.velbelia.zjsz.meishi.bean.Discuss) ((android.widget.ListView) host.view("discuss_list"))
                .getItemAtPosition(1)).commMark);
        host.click("meishi_img");
        assertTrue(host.top() instanceof MeiShiImageActivity);
        host.settle(800);
        assertTrue(host.dump().contains("共3张图片"));
        host.back();
        host.click("meishi_order");
        assertTrue(host.top() instanceof MeiShiOrderActivity);
        host.click("btn_order_submit");
        assertEquals("请填写完整的预订信息", ShadowToast.getTextOfLatestToast());
        host.type("edit_order_time", "2026-12-20 18:30");
        host.type("edit_order_count", "4");
        host.type("edit_order_name", "王五");
        host.click("btn_order_submit");
        host.settle(800);
        assertTrue(host.top() instanceof MeiShiDetailActivity);
        assertEquals("13900000003", ShopModule.bookings().get(0).getString("user"));
    }

    @Test
    public void navigationPlansRoutesAndMapRouteReturnsTheChosenPlan() throws Exception {
        host.start("com.velbelia.zjsz.meishi.activity.MeiShiNavigationlMapActivity",
                "longitude=120.6245", "latitude=31.3095", "nlongitude=120.5853", "nlatitude=31.2990");
        host.settle(1500);
        assertTrue(((android.widget.ListView) host.view("list_map_route_detail")).getCount() > 0);
        MapView map = (MapView) host.view("bmapView");
        assertFalse(map.getOverlays().isEmpty());
        host.click("action_b");
        assertTrue(host.top() instanceof MapRouteActivity);
        host.item("list_maproute", 0);
        assertTrue(host.top() instanceof MeiShiNavigationlMapActivity);
        assertTrue(map.getOverlays().isEmpty()); // the screen is rebuilt and its old map destroyed
    }
}
