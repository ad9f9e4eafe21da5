package com.velbelia.zjsz.activ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.activ.activity.ActivLinkUrlActivity;
import com.velbelia.zjsz.activ.activity.CityActivDetailActivity;
import com.velbelia.zjsz.activ.activity.CommentActivity;
import com.velbelia.zjsz.activ.activity.DownloadLinkActivity;
import com.velbelia.zjsz.activ.activity.FlowActivity;
import com.velbelia.zjsz.activ.activity.RobVotesActivity;
import com.velbelia.zjsz.activ.activity.SignActivity;
import com.velbelia.zjsz.activ.activity.SignLinkUrlActivity;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.server.ActivModule;
import com.velbelia.zjsz.server.CommonModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The city activity list, its detail, sign-up and comments, free tickets, free data and link pages. */
@RunWith(RobolectricTestRunner.class)
public class CityActivTest {
    static final String CITY = "com.velbelia.zjsz.activ.activity.CityActivActivity";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        CommonModule.reset();
        ActivModule.reset();
        CommonData.getInstance().setLoginer(null);
    }

    /** Logs a user in as the account part would: the app's loginer and the server's token. */
    static void login(String tel, String name) {
        UserInfo u = new UserInfo();
        u.token = "tok" + tel;
        u.tel = tel;
        u.truename = name;
        CommonData.getInstance().setLoginer(u);
        CommonModule.bindToken(u.token, tel);
    }

    static int rows(Host host, String list) {
        ListView l = (ListView) host.view(list);
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    static String text(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void listPagesAndFiltersByTimeAreaAndTheme() throws Exception {
        host.start(CITY);
        assertEquals(10, rows(host, "list_cityactiv"));
        ((View) host.view("pull_to_load_text").getParent()).performClick();
        host.settle(300);
        assertEquals(12, rows(host, "list_cityactiv"));

        host.click("check_area");
        assertEquals(View.VISIBLE, host.view("linear_area").getVisibility());
        host.item("list_area", 2);
        assertEquals("工业园区", text(host, "check_area"));
        assertEquals(View.GONE, host.view("linear_area").getVisibility());
        assertEquals(4, rows(host, "list_cityactiv"));

        host.click("check_theme");
        host.item("list_theme", 1);
        assertEquals(3, rows(host, "list_cityactiv"));
        host.click("check_time");
        host.item("list_time", 2);
        assertEquals(4, rows(host, "list_cityactiv"));
        assertTrue(host.dump().contains("金鸡湖音乐节"));
    }

    /** The screen the top one just started, taken before the host follows it (the login screen is the account part's). */
    private void assertStarted(Class<?> cls) {
        Intent next = shadowOf(host.top()).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRowOpensTheScreenItsTypeNames() throws Exception {
        login("13900000001", "张三");
        host.start(CITY);
        Class<?>[] screens = {ActivLinkUrlActivity.class, CityActivDetailActivity.class, RobVotesActivity.class,
                FlowActivity.class};
        for (int i = 0; i < screens.length; i++) {
            host.item("list_cityactiv", i);
            assertEquals(screens[i], host.top().getClass());
            host.back();
        }
    }

    @Test
    public void detailSignUpOnItsPageOrNatively() throws Exception {
        login("13900000001", "张三");
        host.start(CITY);
        host.item("list_cityactiv", 1);
        assertEquals("平江路亲子手工课", text(host, "text_citydetail_name"));
        assertEquals("免费", text(host, "text_citydetail_fee"));
        assertEquals("3/30", text(host, "text_citydetail_person"));
        assertEquals("平江路亲子手工课海报", text(host, "title"));

        host.click("text_cityactivdetail_sign");
        assertTrue(host.top() instanceof SignLinkUrlActivity);
        String url = shadowOf((WebView) host.view("web_activ_apply")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(CommonData.getInstance().getUrl() + "?eid=2&phone=13900000001&uname=%E5%BC%A0%E4%B8%89&Rnd="));
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8"); // what the web view loads
        assertTrue(page, page.contains("平江路亲子手工课") && page.contains("张三 13900000001"));
        host.js("cancelA", "clickOnClose");
        assertTrue(host.top() instanceof CityActivDetailActivity);

        Intent sign = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class)
                .putExtra("activ", ((CityActivDetailActivity) host.top()).getIntent().getSerializableExtra("cityactiv"));
        host.start(sign);
        assertEquals("张三", text(host, "edit_sign_name"));
        host.type("edit_sign_tel", "13900000002");
        host.click("text_sign_sure");
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof CityActivDetailActivity);
        assertEquals("13900000002", ActivModule.signups("2").get(0).getString("phone"));

        host.start(sign);
        host.type("edit_sign_tel", "13900000002");
        host.click("text_sign_sure");
        assertEquals("您已参与该活动", ShadowToast.getTextOfLatestToast());
        host.back();
        host.back();
        host.item("list_cityactiv", 1);
        assertEquals("4/30", text(host, "text_citydetail_person"));
        assertEquals("张三", text(host, "text_citydetail_partake"));
    }

    @Test
    public void commentsPageRefreshAndPost() throws Exception {
        host.start(CITY);
        host.item("list_cityactiv", 1);
        host.click("text_cityactivdetail_conment");
        assertTrue(host.top() instanceof CommentActivity);
        assertEquals(10, rows(host, "list_commont"));
        assertEquals(View.GONE, host.view("linear_pro").getVisibility());

        host.type("edit_commont_content", "好活动");
        host.click("text_commont_submit");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login("13900000001", "张三");
        host.click("text_commont_submit");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10, rows(host, "list_commont"));
        assertTrue(host.dump().indexOf("好活动") < host.dump().indexOf("第11条评论"));

        ((View) host.view("pull_to_load_text").getParent()).performClick();
        host.settle(300);
        assertEquals(12, rows(host, "list_commont"));
        View pull = host.view("push_news");
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 50, e[1], 0));
        }
        host.settle(300);
        assertEquals(10, rows(host, "list_commont"));
    }

    @Test
    public void freeTicketCodeOncePerUserAndLoginWhenLoggedOut() throws Exception {
        host.start("com.velbelia.zjsz.activ.activity.RobVotesActivity");
        host.click("img_click");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertStarted(LoginActivity.class);

        login("13900000003", "李四");
        host.click("img_click");
        assertEquals("领取成功", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        assertNotNull(ActivModule.codeOf("13900000003"));
        assertTrue(host.view("img_click").isEnabled());
        host.click("img_click");
        assertEquals("您已领取过激活码", ShadowToast.getTextOfLatestToast());
        assertNull(ActivModule.codeOf("13900000004"));
    }

    @Test
    public void linkPageCarriesTheUserAndBridgesAndRecordsTheClick() throws Exception {
        login("13900000001", "张三");
        String link = "http://api.activity.example:8089/api-v8.0.1/page/activ/1.html";
        host.start("com.velbelia.zjsz.activ.activity.ActivLinkUrlActivity", "linkUrl=" + link, "eid=1",
                "name=苏州国际马拉松", "modelId=7");
        assertEquals("苏州国际马拉松", text(host, "text_name"));
        String url = shadowOf((WebView) host.view("web_activ")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(link + "?eid=1&phone=13900000001&uname=%E5%BC%A0%E4%B8%89&isLogin=true&Rnd="));
        CommonModule.ClickRecord record = CommonModule.clickRecords().get(0);
        assertEquals("7", record.modelId);

        host.click("text_share");
        host.click("line_weixin");
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        host.js("cancelA", "clickOnAndroid");
        assertTrue(host.top() instanceof DownloadLinkActivity);
        host.click("text_download");
        assertTrue(host.log().contains("m.galtaria.com.cn"));
        host.back();

        host.js("isLogin", "clickOnAndroid");
        host.view("dialog_button_cancel").performClick();
        assertStarted(LoginActivity.class);
        host.settle(300);
        assertEquals(0, host.depth());
        assertTrue(record.isClosed());
    }

    @Test
    public void eachTapOnTheDetailAdvertOpensItsPageOnce() throws Exception {
        host.start(CITY);
        host.item("list_cityactiv", 1);
        CityActivDetailActivity detail = (CityActivDetailActivity) host.top();
        View pager = host.view("viewpager");
        long t = SystemClock.uptimeMillis();
        int opened = 0;
        for (int tap = 0; tap < 2; tap++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 50, 0));
            for (Intent i; (i = shadowOf(detail).getNextStartedActivity()) != null; ) {
                opened += i.getComponent().getClassName().endsWith(".AdvertActivity") ? 1 : 0;
            }
        }
        assertEquals(2, opened);
    }

    @Test
    public void theCommentPageAfterTheLastSaysAllAreShown() throws Exception {
        host.start(CITY);
        host.item("list_cityactiv", 1);
        host.click("text_cityactivdetail_conment");
        View footer = (View) host.view("pull_to_load_text").getParent();
        footer.performClick();
        host.settle(300);
        footer.performClick();
        host.settle(300);
        assertEquals("已显示全部数据", ShadowToast.getTextOfLatestToast());
    }
}
