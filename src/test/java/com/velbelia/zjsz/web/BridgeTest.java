package com.velbelia.zjsz.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.basemodule.activity.BaseHtmlPublicActivity;
import com.velbelia.zjsz.basemodule.activity.HomeHtmlActivity;
import com.velbelia.zjsz.basemodule.activity.TrainticketWebActivity;
import com.velbelia.zjsz.basemodule.activity.VideoWebActivity;
import com.velbelia.zjsz.basemodule.activity.WebModelActivity;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.util.MD5;
import com.velbelia.zjsz.basemodule.util.WebViewUploadFile;
import com.velbelia.zjsz.esurfing.activity.EsurfingLinkActivity;
import com.velbelia.zjsz.person.AccountTest;
import com.velbelia.zjsz.server.CommonModule;
import com.velbelia.zjsz.server.UserModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The basepage bridge that the H5 pages call (WECBaseActivity / WECBaseFragment, GoActivity). */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    static final String PERSON = "file:///android_asset/page/custom/index.html";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        CommonModule.reset();
        UserModule.reset();
        CommonData.getInstance().setLoginer(null);
    }

    private void home() throws Exception {
        host.launch();
        host.waitMs(2500);
        assertTrue(host.top() instanceof HomeHtmlActivity);
        host.settle(500);
    }

    /** The person page, opened from the home page as its item does. */
    private void personPage() throws Exception {
        home();
        host.js("basepage", "osfun", "2", PERSON, "modelId=14");
        assertTrue(host.top() instanceof BaseHtmlPublicActivity);
    }

    private String lastUrl() {
        return shadowOf(Host.findAll(host.top().getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl();
    }

    private String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void osfunOpensNativeScreensAndTheWebScreenZjszPagePicks() throws Exception {
        home();
        host.js("basepage", "osfun", "1", EsurfingLinkActivity.class.getName(), "name=话费充值|linkUrl=http://m.portal.example/pay|modelId=7");
        Activity a = host.top();
        assertTrue(a instanceof EsurfingLinkActivity);
        assertEquals("话费充值", a.getIntent().getStringExtra("name"));
        assertEquals("http://m.portal.example/pay", lastUrl());
        host.back();

        Class<?>[] pages = {BaseHtmlPublicActivity.class, TrainticketWebActivity.class, EsurfingLinkActivity.class,
                VideoWebActivity.class, WebViewUploadFile.class, WebModelActivity.class};
        CommonData.getInstance().setLoginer(user("13800000001"));
        for (int page = 0; page < pages.length; page++) {
            String data = (page == 0 ? "" : "zjsz_page=" + page + "|") + "zjsz_name=页" + page + "|modelId=3" + page + "|a=b";
            host.js("basepage", "osfun", "2", "file:///android_asset/page/web/index.html", data);
            assertEquals(pages[page], host.top().getClass());
            assertEquals("file:///android_asset/page/web/index.html?a=b", host.top().getIntent().getStringExtra("linkUrl"));
            assertEquals("3" + page, host.top().getIntent().getStringExtra("modelId"));
            host.top().finish();
            host.settle(100);
        }
        // an item without "=" is taken as an empty value
        host.js("basepage", "osfun", "1", EsurfingLinkActivity.class.getName(), "name=x|broken|linkUrl=http://m.portal.example/");
        assertEquals("", host.top().getIntent().getStringExtra("broken"));
    }

    @Test
    public void pageReadsTheAppsValuesAndKeepsItsOwn() throws Exception {
        personPage();
        CommonData data = CommonData.getInstance();
        assertEquals(file("tokenInfo.json").replace("\"", ""), host.js("basepage", "token"));
        assertEquals(data.getJsonCache(), host.js("basepage", "getJsonCache"));
        assertTrue(((String) host.js("basepage", "getJsonCache")).contains("个人中心"));
        assertEquals(data.getIMEI(), host.js("basepage", "getIMEI"));
        assertEquals("1.0", host.js("basepage", "getVersionInfo"));
        assertEquals(data.getChannel(), host.js("basepage", "getChannel"));
        assertTrue(((String) host.js("basepage", "xy")).matches("[0-9.]+,[0-9.]+"));
        assertEquals("", host.js("basepage", "phone"));
        assertEquals("false|null", host.js("basepage", "isLoginChecked"));
        host.js("basepage", "setHeadHeight", "48");
        assertEquals("48", host.js("basepage", "getHeadHeight"));
        host.js("basepage", "setTempData", "from", "苏州站");
        assertEquals("苏州站", host.js("basepage", "getTempData", "from"));
        assertTrue(((String) host.js("basepage", "getParameter")).startsWith("html_channel=100203&html_key="));
    }

    @Test
    public void siteHistoryKeepsTheLastThreePairs() throws Exception {
        personPage();
        String[][] trips = {{"A", "B"}, {"C", "D"}, {"A", "B"}, {"E", "F"}, {"G", "H"}};
        for (String[] t : trips) {
            host.js("basepage", "addSiteHistory", t[0], t[1]);
        }
        JSONArray saved = new JSONArray(file("siteHistory.json"));
        assertEquals(3, saved.length());
        assertEquals("C", saved.getJSONObject(0).getString("start_site"));
        assertEquals("H", saved.getJSONObject(2).getString("end_site"));
        assertEquals(saved.toString(), new JSONArray((String) host.js("basepage", "getSiteHistory")).toString());
    }

    @Test
    public void moduleNewMarksRememberTheFirstAndLastClick() throws Exception {
        personPage();
        assertEquals("html_time=20240101&html_code=M1", host.js("basepage", "modecode", "20240101", "M1"));
        // a module seen before answers with the time kept for it
        assertEquals("html_time=20240101&html_code=M1", host.js("basepage", "modecode", "20250101", "M1"));
        host.js("basepage", "modeclick", "M1");
        JSONObject saved = new JSONArray(file("newlys.json")).getJSONObject(0);
        assertEquals("M1", saved.getString("mode_code"));
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()), saved.getString("click_time"));
    }

    @Test
    public void loginRegisterAndLogoutAnswerThePage() throws Exception {
        personPage();
        host.js("basepage", "regChecked", "13800000002", MD5.md5("abc123".getBytes()).toUpperCase());
        assertTrue(lastUrl().startsWith("javascript:callBackReg('true'"));
        String token = (String) host.js("basepage", "token");
        assertEquals("13800000002", CommonModule.phoneOf(token));
        host.js("basepage", "SystemAjaxData", "ws/msg/weiduMsgCount", "{\"token\":\"" + token + "\"}", "false", "custom/index.html");
        assertTrue(lastUrl(), lastUrl().matches(".*IsSuccess.{0,6}:true.*"));
        host.js("basepage", "loginChecked", "13800000002", MD5.md5("wrong1".getBytes()));
        assertEquals("javascript:callBackLogin('false','null','手机号或密码错误');", lastUrl());
        host.js("basepage", "loginChecked", "13800000002", MD5.md5("abc123".getBytes()));
        assertTrue(lastUrl().startsWith("javascript:callBackLogin('true'"));

        CommonData.getInstance().setLoginer(user("13800000003"));
        assertEquals("true|13800000003|pwd", host.js("basepage", "isLoginChecked"));
        assertEquals("13800000003", host.js("basepage", "phone"));
        host.js("basepage", "logoutAction");
        assertNull(CommonData.getInstance().getLoginer());
        assertEquals("null", file("userInfo.json"));
        AccountTest.login(host, "13800000002", "abc123"); // the native login takes the page's account
        assertEquals("13800000002", CommonData.getInstance().getLoginer().tel);
    }

    @Test
    public void shareSaveImageAjaxAndClose() throws Exception {
        personPage();
        host.js("basepage", "shareWXAction", "", "指尖苏州", "", "shareDone");
        assertEquals("javascript:shareDone(false);", lastUrl());

        host.js("basepage", "fileDownload", "page/img/share.png");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "shareimg").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        String token = (String) host.js("basepage", "token");
        host.js("basepage", "SystemAjaxData", "ws/msg/weiduMsgCount", "{\"token\":\"" + token + "\"}", "false", "custom/index.html");
        assertTrue(lastUrl(), lastUrl().matches("javascript:DataSuess\\('ws/msg/weiduMsgCount','\\{.*IsSuccess.*:true.*',false,'custom/index.html'\\);"));
        host.js("basepage", "SystemAjaxData", "ws/no/such", "{}", "true", "x.html");
        assertEquals("javascript:DataError('ws/no/such',true,'x.html');", lastUrl());

        host.js("basepage", "pageclose");
        assertTrue(host.top() instanceof HomeHtmlActivity);
    }

    static UserInfo user(String tel) {
        UserInfo u = new UserInfo();
        u.tel = tel;
        u.name = "user" + tel;
        u.truename = "张三";
        u.password = "pwd";
        return u;
    }
}
