package com.velbelia.zjsz.wingshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupClickListener;
import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.server.CommonModule;
import com.velbelia.zjsz.server.ShopModule;
import com.velbelia.zjsz.wingshop.activity.EShopDetailActivity;
import com.velbelia.zjsz.wingshop.activity.EShopTradingLimitActivity;
import com.velbelia.zjsz.wingshop.activity.FoundAccountActivity;
import com.velbelia.zjsz.wingshop.activity.SubbranchActivity;
import com.velbelia.zjsz.wingshop.activity.WingShopHomePagerActivity;
import com.velbelia.zjsz.wingshop.bean.WingShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Shop lists, the mall with its BestPay account panel, shop detail, collections and comments. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        ShopModule.reset();
        CommonData.getInstance().setLoginer(null);
    }

    public static void login(String phone) {
        UserInfo user = new UserInfo();
        user.tel = phone;
        user.token = "tok" + phone;
        CommonModule.bindToken(user.token, phone);
        CommonData.getInstance().setLoginer(user);
    }

    public static int markers(Activity a) {
        MapView map = (MapView) a.findViewById(R.id.bmapView);
        return ((ItemizedOverlay<?>) map.getOverlays().get(0)).size();
    }

    @Test
    public void homeShowsGridsAndNearbyThenHotShopsAndOpensDetailAndMap() throws Exception {
        host.start("com.velbelia.zjsz.wingshop.activity.WingShopHomePagerActivity");
        host.settle(1200);
        String home = host.dump();
        assertTrue(home.contains("\"美食\"") && home.contains("\"翼支付折扣\""));
        assertEquals("中石化平江加油站,得月楼(石路店),得月楼(观前店),老字号松鹤楼,平江路咖啡馆,苏州中心商场,", names(host, "list_wingshop"));
        host.click("wingshop_hot");
        host.settle(800);
        assertEquals("得月楼(观前店),老字号松鹤楼,苏州中心商场,", names(host, "list_wingshop"));
        host.item("list_wingshop", 1);
        host.settle(800);
        assertTrue(host.dump().contains("#eshop_name TextView \"得月楼(观前店)\""));
        host.back();
        host.click("text_wingshop_map");
        assertEquals(3, markers(host.top()));
        // the third marker's bubble opens the third shop (the stand-in map makes no taps)
        Object overlay = ((MapView) host.view("bmapView")).getOverlays().get(0);
        ReflectionHelpers.callInstanceMethod(overlay, "onTap", ClassParameter.from(int.class, 2));
        ((PopupClickListener) ReflectionHelpers.getField(ReflectionHelpers.getField(host.top(), "mPop"), "listener")).onClickedPopup(0);
        host.settle(800);
        assertTrue(host.dump().contains("#eshop_name TextView \"苏州中心商场\""));
    }

    @Test
    public void shopListFiltersByArea() throws Exception {
        host.start("com.velbelia.zjsz.wingshop.activity.WingShopActivity", "name=翼支付折扣", "tag=2", "classifyId=1", "discountId=0");
        host.settle(1200);
        assertTrue(host.dump().contains("中石化平江加油站"));
        host.click("check_wingshop_area");
        host.item("list_area", 2);
        host.settle(800);
        assertEquals("得月楼(石路店),", names(host, "list_wingshop"));
    }

    @Test
    public void mallHomeShowsAccountOffersFeaturesAndCollections() throws Exception {
        login("13900000001");
        host.start("com.velbelia.zjsz.wingshop.activity.EShopHomeActivity");
        host.settle(1200);
        String d = host.dump();
        assertTrue(d.contains("#text_type TextView \"120.50元\"") && d.contains("#text_balance TextView \"100.00元\"") && d.contains("\"咖啡\""));
        assertFalse(d.contains("#scene_name"));
        host.item("offer_gridView", 1);
        host.settle(800);
        host.click("linear_collect");
        assertEquals("取消收藏", text("text_iscollect"));
        host.back();
        host.back();
        host.start("com.velbelia.zjsz.wingshop.activity.EShopHomeActivity");
        host.settle(1200);
        assertTrue(host.dump().contains("#scene_name TextView \"苏州中心商场\""));
        host.click("text_trading_limit");
        assertTrue(host.top() instanceof EShopTradingLimitActivity);
    }

    @Test
    public void openingAnAccountRefusesEmptyFieldsThenOpensIt() throws Exception {
        login("13900000002");
        host.start("com.velbelia.zjsz.wingshop.activity.EShopHomeActivity");
        host.settle(1000);
        String d = host.dump();
        assertTrue(d.contains("#text_phone TextView \"13900000002\"") && !d.contains("登录后查看翼支付账户"));
        host.click("text_open");
        assertTrue(host.top() instanceof FoundAccountActivity);
        host.click("submit_btn");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        host.type("passenger_name_edit", "李四");
        host.type("passenger_code_edit", "123");
        host.click("submit_btn");
        host.settle(500);
        assertEquals("证件号码格式不正确", ShadowToast.getTextOfLatestToast());
        host.type("passenger_code_edit", "32050119900101123X");
        host.click("submit_btn");
        host.settle(800);
        assertEquals("李四", ShopModule.account("13900000002").getString("ACCOUNTNAME"));
        assertTrue(host.dump().contains("#text_balance TextView \"0.00元\""));
    }

    @Test
    public void mallListFiltersAndSearchesAsTheUserTypes() throws Exception {
        host.start("com.velbelia.zjsz.wingshop.activity.EShopFragmentActivity", "name=美食", "classifyId=2");
        host.settle(1500);
        assertEquals("得月楼(石路店),得月楼(观前店),老字号松鹤楼,", names(host, "list_wingshop"));
        host.click("check_filter");
        host.item("list_filter", 1);
        host.settle(800);
        assertEquals("得月楼(观前店),", names(host, "list_wingshop"));
        host.click("text_shop_search");
        host.type("wingshop_edit", "得月");
        host.settle(800);
        assertEquals(2, ((android.widget.ListView) host.view("search_wingshop_list")).getCount());
        host.type("wingshop_edit", "得月湖");
        host.settle(800);
        assertEquals(0, ((android.widget.ListView) host.view("search_wingshop_list")).getCount());
    }

    @Test
    public void detailShowsBranchesAndPostsAComment() throws Exception {
        login("13900000001");
        WingShop shop = new WingShop();
        shop.id = "s1";
        shop.shop_list_headstore = "得月楼";
        detail(shop);
        host.click("layout_subbranch");
        assertTrue(host.top() instanceof SubbranchActivity);
        host.settle(800);
        assertTrue(host.dump().contains("得月楼(石路店)"));
        host.back();
        host.click("linear_comment");
        host.type("edit_commont_content", "松鼠桂鱼好吃");
        host.click("text_commont_submit");
        host.settle(800);
        assertTrue(host.dump().contains("松鼠桂鱼好吃"));
    }

    @Test
    public void aShopWithoutAHeadStoreOpensItsBranchListWithoutCrashing() throws Exception {
        WingShop shop = new WingShop();
        shop.id = "s3";
        shop.shop_list_headstore = "";
        detail(shop);
        host.click("layout_subbranch");
        host.settle(800);
        assertTrue(host.top() instanceof SubbranchActivity);
    }

    @Test
    public void tagListFromTheHubShowsItsShopsAndAdvertsAndAnAdvertTapGoesWhereAdvertGoSays() throws Exception {
        login("18912345678");
        host.start("com.velbelia.zjsz.esurfing.activity.EsurfingActivity");
        host.item("e_surfing_grid", 5);
        host.settle(1200);
        assertEquals("加油站", text("text_title"));
        assertEquals("中石化平江加油站,得月楼(观前店),", names(host, "list_wingshop"));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) host.view("viewpager");
        assertEquals(2, pager.getAdapter().getCount());
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 50, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 100, 50, 0));
        host.settle(300);
        assertTrue(host.top() instanceof WingShopHomePagerActivity);
        CommonData.getInstance().setEsurfing(false);
    }

    @Test
    public void aSecondTapOnTheTagListsAdvertOpensItOnce() throws Exception {
        login("18912345678");
        host.start("com.velbelia.zjsz.esurfing.activity.EsurfingActivity");
        host.item("e_surfing_grid", 5);
        host.settle(1200);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) host.view("viewpager");
        for (int tap = 0; tap < 2; tap++) {
            int depth = host.depth();
            pager.setCurrentItem(0, false); // the advert that opens the mall (the pager slides on by itself)
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 50, 0));
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 100, 50, 0));
            host.settle(300);
            assertEquals(host.log(), depth + 1, host.depth());
            assertTrue(host.top() instanceof WingShopHomePagerActivity);
            host.back();
        }
        CommonData.getInstance().setEsurfing(false);
    }

    /** The names of the items a list holds (all of them, not only the rows on screen). */
    public static String names(Host host, String listId) throws Exception {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) host.view(listId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (o != null && !(o instanceof View)) {
                sb.append(o.getClass().getField("name").get(o)).append(',');
            }
        }
        return sb.toString();
    }

    private void detail(WingShop shop) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EShopDetailActivity.class);
        intent.putExtra("wingShop", shop);
        host.start(intent);
        host.settle(1000);
    }

    private String text(String id) {
        return ((android.widget.TextView) host.view(id)).getText().toString();
    }
}
