package com.velbelia.zjsz.elrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.elrenor.activity.LoginActivity;
import com.elrenor.activity.MainActivity;
import com.elrenor.h5plus.CacheUtil;
import com.elrenor.util.SharedPreferencesUtil;
import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.server.ElrenorModule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 14: the com.elrenor version's screens, started by the host. */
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
        host.type("login_et_code2", ElrenorModule.lastCode(phone, 1));
        host.type("login_et_password2", pwd);
        host.click("login_bt_regist");
        host.settle(1000);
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
        host.type("login_et_code1", "000000".equals(ElrenorModule.lastCode("13900000003", 4)) ? "111111" : "000000");
        host.click("login_bt_login");
        host.settle(300);
        assertEquals("验证码错误", toast());
        host.type("login_et_code1", ElrenorModule.lastCode("13900000003", 4));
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
        host.type("getpassword_et_code", ElrenorModule.lastCode("13900000001", 2));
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
        host.type("login_et_code1", ElrenorModule.lastCode(phone, 4));
        host.click("login_bt_login");
        host.settle(300);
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
        host.type("updatephone2_et_code", ElrenorModule.lastCode("13900000005", 3));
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
}
