package com.velbelia.zjsz.activ;

import static com.velbelia.zjsz.activ.CityActivTest.login;
import static com.velbelia.zjsz.activ.CityActivTest.rows;
import static com.velbelia.zjsz.activ.CityActivTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.activity.ActivLinkUrlActivity;
import com.velbelia.zjsz.activ.now.activity.ActivDetailActivity;
import com.velbelia.zjsz.activ.now.activity.ActivListActivity;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.server.ActivModule;
import com.velbelia.zjsz.server.CommonModule;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The new activity module: groups and hot list, a group's pages, the two detail screens. */
@RunWith(RobolectricTestRunner.class)
public class ActivNowTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        CommonModule.reset();
        ActivModule.reset();
        CommonData.getInstance().setLoginer(null);
    }

    private int joinImage() {
        return shadowOf(host.view("activ_join_type").getBackground()).getCreatedFromResId();
    }

    @Test
    public void homeShowsGroupsAndHotListAndOpensAGroupPageByPage() throws Exception {
        host.start("com.velbelia.zjsz.activ.now.activity.ActivHomeActivity");
        assertEquals(3, ((GridView) host.view("activ_grid_advert")).getAdapter().getCount());
        assertEquals(4, rows(host, "list_activ"));
        assertEquals(View.GONE, host.view("loading_data").getVisibility());

        host.item("activ_grid_advert", 0);
        assertTrue(host.top() instanceof ActivListActivity);
        assertEquals("运动专区", text(host, "text_title"));
        assertEquals(5, rows(host, "list_cityactiv"));
        host.back();
        host.item("list_activ", 2);
        assertTrue(host.top() instanceof ActivDetailActivity);
        assertEquals("平江路亲子手工课", text(host, "text_title"));
        host.back();

        host.click("activ_all");
        assertEquals("全部活动", text(host, "text_title"));
        assertEquals(10, rows(host, "list_cityactiv"));
        ((View) host.view("pull_to_load_text").getParent()).performClick();
        host.settle(300);
        assertEquals(12, rows(host, "list_cityactiv"));
    }

    @Test
    public void detailCountsDownToTheStartAndShowsItsSections() throws Exception {
        host.start("com.velbelia.zjsz.activ.now.activity.ActivDetailActivity", "cityactivId=2");
        long secs = (new SimpleDateFormat("yyyyMMddHHmmss").parse("20300501140000").getTime() - System.currentTimeMillis()) / 1000;
        assertEquals(String.valueOf(secs / 86400), text(host, "activ_count_d"));
        assertEquals("免费", text(host, "activ_detail_price"));
        assertEquals(2, rows(host, "list_activ_menu"));
        assertTrue(host.dump().contains("参与方式"));
        assertEquals(R.drawable.ic_activ_enroll_light, joinImage());

        host.view("activ_join_type").performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(host.top()).getNextStartedActivityForResult().intent.getComponent().getClassName());
        login("13900000001", "张三");
        host.click("activ_join_type");
        assertEquals("活动暂未开始", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        host.click("text_share");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.click("line_wxcircle");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void joinOpensTheJoinPageOrTellsWhyNot() throws Exception {
        login("13900000001", "张三");
        host.start("com.velbelia.zjsz.activ.now.activity.ActivDetailActivity", "cityactivId=5");
        assertEquals("80元", text(host, "activ_detail_price"));
        assertEquals("报名已截止", text(host, "activ_text_error"));
        assertEquals(View.GONE, host.view("linear_activ_join_type").getVisibility());
        assertEquals(R.drawable.ic_activ_rob_dark, joinImage());

        host.start("com.velbelia.zjsz.activ.now.activity.ActivDetailActivity", "cityactivId=11");
        host.click("activ_join_type");
        assertTrue(host.top() instanceof ActivLinkUrlActivity);
        String url = shadowOf((WebView) host.view("web_activ")).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api.activity.example:8089/api-v8.0.1/page/activ/11.html?eid=11&phone=13900000001"));
    }

    @Test
    public void htmlDetailIsFedByTheOtherCall() throws Exception {
        host.start("com.velbelia.zjsz.activ.html.activity.ActivHtmlDetailActivity", "cityactivId=5");
        assertEquals("金鸡湖音乐节", text(host, "activ_detail_name"));
        assertEquals("80元", text(host, "activ_detail_price"));
        assertEquals("报名已截止", text(host, "activ_text_error"));
        assertEquals(2, rows(host, "list_activ_menu"));
    }
}
