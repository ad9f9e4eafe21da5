package com.velbelia.zjsz.elrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.elrenor.fragment.MySZFragment;
import com.elrenor.fragment.MyinfoFragment;
import com.velbelia.zjsz.R;

import org.robolectric.shadows.ShadowDialog;
import android.app.Activity;
import android.widget.CheckBox;

import com.elrenor.activity.LoginActivity;
import com.elrenor.activity.MainActivity;
import com.elrenor.h5plus.CacheUtil;
import com.elrenor.util.SharedPreferencesUtil;
import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.server.ElrenorModule;

import android.view.View;
import android.widget.RadioButton;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The com.elrenor version's screens, started by the host. */
@RunWith(RobolectricTestRunner.class)
public class ElrenorTest {
    static final String PKG = "com.elrenor.activity.";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        ElrenorModule.reset();
    }

    /** Registers 13900000001 with password "secret1" through the login screen's register tab (it then logs in). */
    private void register(String phone, String pwd) throws Exception {
        host.start(PKG + "LoginActivity");
        host.click("login_tv_regist");
        host.type("login_et_phone2", phone);
        host.click("login_tv_getcode2");
        host.type("login_et_code2", code(phone, 1));
        host.type("login_et_password2", pwd);
        host.click("login_bt_regist");
        host.settle(1000);
    }

    /** The SMS code the server made (it logs it), once the request has landed. */
    private String code(String phone, int type) throws Exception {
        for (int i = 0; i < 30 && ElrenorModule.lastCode(phone, type) == null; i++) {
            host.settle(100);
        }
        return ElrenorModule.lastCode(phone, type);
    }

    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void welcomeShowsServerImageCountsDownAndOpensMain() throws Exception {
        host.start(PKG + "WelcomeActivity");
        assertTrue(host.dump(), host.dump().contains("#guideNumber TextView \"3s\""));
        host.settle(1300);
        assertTrue(host.dump(), host.dump().contains("\"2s\""));
        host.settle(3500);
        assertTrue(host.log(), host.top() instanceof MainActivity);
    }

    @Test
    public void welcomeSkipGoesOnAtOnce() throws Exception {
        host.start(PKG + "WelcomeActivity");
        host.click("guideTime");
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void registerThenLogsInAndKeepsTokenAndPhone() throws Exception {
        register("13900000001", "secret1");
        assertTrue(host.log(), host.log().contains("== closed: LoginActivity"));
        assertEquals("登录成功", toast());
        assertEquals("13900000001", CacheUtil.getInstance().getString("phone"));
        String token = SharedPreferencesUtil.getToken(RuntimeEnvironment.getApplication());
        assertEquals(token, CacheUtil.getInstance().getString("token"));
    }

    @Test
    public void passwordLoginWrongPasswordAndUnregisteredPhone() throws Exception {
        register("13900000001", "secret1");
        host.start(PKG + "LoginActivity");
        host.type("login_et_phone1", "13900000001");
        host.type("login_et_password1", "wrong12");
        host.click("login_bt_login");
        host.settle(500);
        assertEquals("密码错误", toast());

        host.type("login_et_password1", "secret1");
        host.click("login_bt_login");
        host.settle(500);
        assertTrue(host.top() == null || !(host.top() instanceof LoginActivity));

        host.start(PKG + "LoginActivity");
        host.type("login_et_phone1", "13900000002");
        host.type("login_et_password1", "secret1");
        host.click("login_bt_login");
        host.settle(500);
        assertTrue(host.dump(), host.dump().contains("该账号未注册，是否立即注册？"));
        host.click("tv_cancel");
        assertTrue(host.dump(), host.dump().contains("\"13900000002\""));
        assertTrue(host.view("login_ll_regist").isShown());
    }

    @Test
    public void smsCodeLoginStoresLoginInfoAndWrongCodeShowsMessage() throws Exception {
        host.start(PKG + "LoginActivity");
        ((CheckBox) host.view("login_cb_code")).setChecked(true);
        host.type("login_et_phone1", "13900000003");
        host.click("login_tv_getcode1");
        host.type("login_et_code1", "000000".equals(code("13900000003", 4)) ? "111111" : "000000");
        host.click("login_bt_login");
        host.settle(300);
        assertEquals("验证码错误", toast());
        host.type("login_et_code1", code("13900000003", 4));
        host.click("login_bt_login");
        host.settle(300);
        assertEquals("13900000003", SharedPreferencesUtil.getLoginInfo(RuntimeEnvironment.getApplication()).getM().getPhone());
        assertEquals("13900000003", CacheUtil.getInstance().getString("phone"));
    }

    @Test
    public void forgetPasswordResetsWithSmsCode() throws Exception {
        register("13900000001", "secret1");
        host.start(PKG + "LoginActivity");
        host.click("login_tv_getpassword");
        host.type("getpassword_et_phone", "13900000001");
        host.click("getpassword_tv_getcode");
        host.type("getpassword_et_code", code("13900000001", 2));
        host.type("getpassword_et_password", "newpass1");
        host.type("getpassword_et_password2", "newpass1");
        host.click("getpassword_bt_getpassword");
        host.settle(1000);
        assertEquals(ElrenorModule.md5("newpass1"), ElrenorModule.user("13900000001").getString("pwd"));
        assertTrue(host.log(), host.log().contains("== closed: ForgetPasswordActivity"));
    }

    /** Logs in by SMS code, so the member is stored, and opens the main screen (the profile screens read it). */
    private void loginByCode(String phone) throws Exception {
        host.start(PKG + "MainActivity");
        host.start(PKG + "LoginActivity");
        ((CheckBox) host.view("login_cb_code")).setChecked(true);
        host.type("login_et_phone1", phone);
        host.click("login_tv_getcode1");
        host.type("login_et_code1", code(phone, 4));
        host.click("login_bt_login");
        host.settle(1000); // the main screen's short login on resume loads the member
    }

    @Test
    public void profileShowsMemberAndChangesNicknamePasswordAndPhone() throws Exception {
        loginByCode("13900000004");
        host.start(PKG + "MyinfoActivity");
        assertTrue(host.dump(), host.dump().contains("\"13900000004\""));
        assertTrue(host.dump().contains("#myinfo_tv_password TextView \"未设置\""));

        host.click("myinfo_ll_nickname");
        host.type("update_et_value", "小苏");
        host.click("btn_save");
        host.settle(800);
        assertEquals("小苏", ElrenorModule.user("13900000004").getString("nick"));

        host.click("myinfo_ll_password");
        assertTrue(host.dump(), host.dump().contains("设置密码"));
        host.type("updatepassword_et_password1", "secret1");
        host.type("updatepassword_et_password2", "secret1");
        host.click("btn_save");
        host.settle(800);
        assertEquals(ElrenorModule.md5("secret1"), ElrenorModule.user("13900000004").getString("pwd"));

        host.click("myinfo_ll_mobile");
        host.type("updatephone2_et_phone", "13900000005");
        host.click("updatephone2_tv_getcode");
        host.type("updatephone2_et_code", code("13900000005", 3));
        host.click("updatephone2_bt_update");
        assertEquals("请阅读并同意服务声明", toast());
        host.click("updatephone2_cb_readed");
        host.click("updatephone2_bt_update");
        host.settle(500);
        assertNull(ElrenorModule.user("13900000004"));
        assertNotNull(ElrenorModule.user("13900000005"));
    }

    @Test
    public void settingsShowVersionSwitchPushClearCacheAndLogOut() throws Exception {
        loginByCode("13900000006");
        Activity s = host.start(PKG + "SystemSettingActivity");
        String dump = host.dump();
        assertTrue(dump, dump.contains("发现新版本") || dump.contains("新版本"));
        assertTrue(dump, dump.contains("关于我们"));
        assertTrue(dump, dump.contains("清除缓存("));
        host.click("setting_cb_getmessage");
        host.settle(300);
        assertEquals(0, ElrenorModule.user("13900000006").getInt("push"));
        host.click("systemsetting_bt_logout");
        host.click("tv_confirm");
        assertTrue(s.isFinishing());
        assertEquals("", SharedPreferencesUtil.getToken(s) == null ? "" : SharedPreferencesUtil.getToken(s));
    }

    @Test
    public void welcomeGoesOnWhenTheImageFails() throws Exception {
        File dir = Files.createTempDirectory("elrenor").toFile();
        Files.write(new File(dir, "elrenor-welcome.json").toPath(),
                "{\"imgUrl\":\"http://data.example:8090/finger-login/upload/missing.png\",\"countDown\":1}".getBytes("UTF-8"));
        System.setProperty("zjsz.serverData", dir.getPath());
        try {
            host.start(PKG + "WelcomeActivity");
            host.settle(3000);
        } finally {
            System.clearProperty("zjsz.serverData");
        }
        assertTrue(host.log(), host.top() instanceof MainActivity);
    }

    /** The page calling a plugin through the H5+ runtime's bridge. */
    private Object plus(String service, String action, String args) throws Exception {
        return host.js("plus", "execSync", service, action, args);
    }

    @Test
    public void mainTabsAndPluginCalls() throws Exception {
        register("13900000001", "secret1");
        host.start(PKG + "MainActivity");
        assertFalse(host.dump(), host.dump().contains("startVpn"));
        host.click("mian_rb_store");
        assertTrue(host.dump(), host.dump().contains("WebView http://www.shop.example/tuiguangxiazai/pages/OneBuy/OBIndex.html?isShare=1"));
        host.click("mian_rb_mysz");
        assertTrue(host.dump(), host.dump().contains("file:///android_asset/apps/zjsz/www/index.html"));

        plus("CommonPlugin", "init", "[]");
        assertEquals("13900000001", new JSONObject((String) plus("CommonPlugin", "getData", "[]")).getString("phone"));
        plus("CommonPlugin", "putDataByKey", "[\"city\",\"苏州\"]");
        assertEquals("\"苏州\"", plus("CommonPlugin", "getDataByKey", "[\"city\",1]"));
        assertEquals("\"\"", plus("CommonPlugin", "getDataByKey", "[\"city\"]"));
        plus("CommonPlugin", "conNav", "[\"cb\",0]");
        assertEquals(View.GONE, host.view("main_nav").getVisibility());
        plus("CommonPlugin", "tabNav", "[\"cb\",3]");
        assertTrue(((RadioButton) host.view("mian_rb_today")).isChecked());
        plus("CommonPlugin", "post", "[\"cb1\",\"http://data.example:8090/finger-login/framework/welcomeImage\",{\"para\":\"tokenId=\"},{},{}]");
        host.settle(800);
        assertTrue(host.dump(), host.dump().matches("(?s).*callbackFromNative\\(\"cb1\",\\{status:1,.*body.*"));

        plus("BadgerPlugin", "add", "[3]");
        plus("BadgerPlugin", "remove", "[1]");
        assertEquals("2", plus("BadgerPlugin", "getCounts", "[]"));

        plus("CommonPlugin", "changeSystem", "[\"cb3\",\"GRXX\"]");
        assertTrue(host.log(), host.log().endsWith("== screen: MyinfoActivity\n"));
    }

    @Test
    public void weChatShareResultReachesThePage() throws Exception {
        host.start(PKG + "MainActivity");
        plus("SharePlugin", "share", "[\"cb2\",\"标题\",\"内容\",\"http://m.portal.example:8090/a.html\"]");
        host.start("com.velbelia.zjsz.wxapi.WXEntryActivity", "_wxapi_baseresp_errcode=0");
        assertTrue(host.log(), host.log().endsWith("== closed: WXEntryActivity\n== screen: MainActivity\n"));
        assertTrue(host.dump(), host.dump().contains("callbackFromNative(\"cb2\",{status:1,message:{\"code\":0,\"msg\":\"分享成功\"}"));
    }

    @Test
    public void settingsOpenAfterAPasswordLoginWithTheMembersPush() throws Exception {
        host.start(PKG + "MainActivity");
        register("13900000011", "secret1"); // then logs in by password
        assertTrue(((CheckBox) host.start(PKG + "SystemSettingActivity").findViewById(R.id.setting_cb_getmessage)).isChecked());
    }

    @Test
    public void storeTabTakesTwoPicturesInARow() throws Exception {
        host.start(PKG + "MainActivity");
        host.click("mian_rb_store");
        for (String callback : new String[] {"cbA", "cbB"}) {
            host.js("FMJsBridge", "getpic", "300", callback);
            host.click("btn_take_photo");
            assertTrue(lastJs(), lastJs().startsWith("javascript:" + callback + "('"));
        }
    }

    @Test
    public void webPageBridgeCalls() throws Exception {
        register("13900000001", "secret1");
        host.start(PKG + "WebSiteActivity", "url=http://m.portal.example:8090/page.html", "title=办事");
        assertTrue(host.dump(), host.dump().contains("WebView http://m.portal.example:8090/page.html"));
        host.js("FMJsBridge", "goOCFunction", "saveData", "cbSave", "Key=city&Value=苏州");
        host.js("FMJsBridge", "goOCFunction", "getData", "cbGet", "Key=city");
        assertTrue(lastJs(), lastJs().contains("cbGet('苏州')"));
        host.js("FMJsBridge", "goOCFunction", "getNetStatus", "cbNet", "");
        assertTrue(lastJs(), lastJs().matches("javascript:cbNet\\('(wifi|3G|2G|4G)'\\)"));
        host.js("FMJsBridge", "goOCFunction", "sendMessageID", "cbMsg", "modToken=bus&memberkey=M1&title=提醒&content=车到站了");
        host.settle(500);
        assertEquals("车到站了", ElrenorModule.messages().get(0).getString("content"));
        assertFalse(host.dump(), host.dump().contains("请稍候..."));
        host.js("FMJsBridge", "showProgressbar");
        assertTrue(host.dump(), host.dump().contains("-- dialog"));
        host.js("FMJsBridge", "hideProgressbar");
        assertFalse(host.dump(), host.dump().contains("-- dialog"));
        host.js("FMJsBridge", "goOCFunction", "showToast", "cbToast", "text=保存成功");
        assertEquals("保存成功", toast());
        host.js("FMJsBridge", "goOCFunction", "goPay", "cbPay", "payJson={\"ORDERSEQ\":\"S1\",\"ORDERAMOUNT\":\"100\"}");
        host.settle(800);
        assertEquals("[S1]", ElrenorModule.orders().toString());
        host.js("FMJsBridge", "goOCFunction", "gotoLogin", "cbLogin", "");
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void avatarIsTakenCroppedAndUploaded() throws Exception {
        loginByCode("13900000007");
        Activity info = host.start(PKG + "MyinfoActivity");
        host.click("myinfo_ll_head");
        host.click("btn_take_photo"); // in the popup window; the host's camera answers, then its crop (the app asks the system's)
        assertTrue(host.log(), host.log().contains("com.android.camera.action.CROP"));
        host.settle(1500);
        assertEquals("头像更新成功！", toast());
        String headPic = ElrenorModule.user("13900000007").getString("headPic");
        assertTrue(headPic, headPic.startsWith("http://data2.upload-host.example:8090/bestpayTicket_api/upload/img/"));
        assertEquals(headPic, SharedPreferencesUtil.getLoginInfo(info).getM().getHeadPic());
    }

    @Test
    public void homeFragmentShowsBannersModulesNoticesAndUpdate() throws Exception {
        MainActivity main = (MainActivity) host.start(PKG + "MainActivity");
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_fl, new MySZFragment()).commitNow();
        host.settle(1000);
        String dump = host.dump();
        assertTrue(dump, dump.contains("#mysz_gv MyGridView items=2") && dump.contains("#bottom_gridview MyGridView items=1"));
        assertTrue(dump, dump.contains("新版本2.1.0\r\n1.新增违章查询"));
        assertTrue(dump, dump.matches("(?s).*#notice_tv TextView \"(端午节期间公交线路调整|掌上苏州新版上线)\".*")); // rolls every 4 s
        host.click("tv_cancel"); // 更新: the version link in the browser
        assertTrue(host.log(), host.log().contains("act=android.intent.action.VIEW dat=http://m.portal.example:8090/"));
        ((android.view.ViewGroup) host.view("mysz_gv")).getChildAt(0).performClick(); // the cell's own listener
        host.settle(300);
        assertTrue(host.top() instanceof com.elrenor.activity.WebSiteActivity);
        assertEquals("bus", ElrenorModule.moduleClicks().get(0).getString("modToken"));
    }

    @Test
    public void meFragmentShowsMemberMenusAndUnreadBadge() throws Exception {
        loginByCode("13900000008");
        MainActivity main = (MainActivity) host.top();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_fl, new MyinfoFragment()).commitNow();
        host.settle(800);
        String dump = host.dump();
        assertTrue(dump, dump.contains("#myinfo_mobile TextView \"13900000008\""));
        assertTrue(dump, dump.contains("\"我的订单\"") && dump.contains("\"3\"") && dump.contains("\"常见问题\""));
        assertTrue(host.view("myinfo_tv_msg").isShown());
        host.click("myinfo_head");
        assertTrue(host.top() instanceof com.elrenor.activity.MyinfoActivity);
    }

    @Test
    public void webPageUploadsACameraPicture() throws Exception {
        host.start(PKG + "WebSiteActivity", "url=http://m.portal.example:8090/page.html");
        host.js("FMJsBridge", "goOCFunction", "uploadimg", "cbUp",
                "width=300&url=http://data2.upload-host.example:8090/bestpayTicket_api/upload/uploadFile?a=1(*.*)b=2&type=1&modToken=bus&showMask=mask");
        host.click("btn_take_photo");
        host.settle(1000);
        JSONObject reply = new JSONObject(lastJs().replaceAll("^javascript:cbUp\\('(.*)'\\)$", "$1"));
        assertEquals("1", reply.getString("status"));
        assertEquals("bus", reply.getString("modToken"));
    }

    @Test
    public void webPageFileChooserTakesAPhoto() throws Exception {
        host.start(PKG + "WebSiteActivity", "url=http://m.portal.example:8090/page.html");
        WebView page = (WebView) host.view("webview_wv");
        final Uri[][] chosen = new Uri[1][];
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, (ValueCallback<Uri[]>) v -> chosen[0] = v, null);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // 拍照
        host.settle(300);
        assertTrue(new File(chosen[0][0].getPath()).length() > 0);
    }

    @Test
    public void forgetPasswordClearIconEmptiesThePhone() throws Exception {
        host.start(PKG + "ForgetPasswordActivity");
        host.type("getpassword_et_phone", "13900000001");
        host.click("login_iv_clear1");
        assertEquals("", ((android.widget.EditText) host.view("getpassword_et_phone")).getText().toString());
    }

    @Test
    public void welcomeWithoutACountDownAndLeftEarly() throws Exception {
        File dir = Files.createTempDirectory("elrenor").toFile();
        Files.write(new File(dir, "elrenor-welcome.json").toPath(),
                "{\"imgUrl\":\"http://data.example:8090/finger-login/upload/welcome.png\"}".getBytes("UTF-8"));
        Files.copy(new File("stubs/server/data/splash.png").toPath(), new File(dir, "splash.png").toPath());
        System.setProperty("zjsz.serverData", dir.getPath());
        Activity welcome;
        try {
            welcome = host.start(PKG + "WelcomeActivity");
            host.settle(500);
        } finally {
            System.clearProperty("zjsz.serverData");
        }
        assertEquals("null", toast()); // no error: the default countdown
        assertTrue(host.dump(), host.dump().contains("#guideNumber TextView \"5s\""));

        host.back(); // the person leaves during the countdown: the main screen does not open later
        host.settle(6500);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    private String lastJs() {
        android.webkit.WebView w = (android.webkit.WebView) host.view("webview_wv");
        return org.robolectric.Shadows.shadowOf(w).getLastLoadedUrl();
    }
}
