package com.velbelia.zjsz.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.activity.person.PersonDataActivity;
import com.velbelia.zjsz.activity.person.ResetPasswordActivity;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.util.MD5;
import com.velbelia.zjsz.server.CommonModule;
import com.velbelia.zjsz.server.StubServer;
import com.velbelia.zjsz.server.UserModule;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register, log in (password and SMS code), forgotten password, profile, and the login gate. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static final String PKG = "com.velbelia.zjsz.activity.person.";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        CommonModule.reset();
        UserModule.reset();
        CommonData.getInstance().setLoginer(null);
    }

    /** Logs in through LoginActivity with phone and password; returns the (closed) login screen. */
    public static Activity login(Host host, String phone, String password) throws Exception {
        Activity login = host.start(PKG + "LoginActivity");
        host.type("user_login_acc_et", phone);
        host.type("user_login_pwd_et", password);
        int toasts = ShadowToast.shownToastCount();
        host.click("user_login_btn");
        for (int i = 0; i < 50 && !login.isFinishing() && ShadowToast.shownToastCount() == toasts; i++) {
            host.settle(100);
        }
        return login;
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath()), "UTF-8");
    }

    @Test
    public void registerAsksForACodeAndCreatesTheAccount() throws Exception {
        host.start(PKG + "RegisterActivity", "phone=13900000009");
        assertEquals("13900000009", host.js("register", "tel"));
        host.js("register", "authcode", "13900000009");
        assertEquals("验证码发送中……", toast());
        String code = UserModule.smsCode("13900000009", 0);
        String wrong = code.equals("123456") ? "654321" : "123456";
        host.js("register", "creation", "13900000009", MD5.md5("abc123".getBytes()), wrong, "");
        assertEquals("验证码错误或是已过期", toast());
        Activity register = host.top();
        host.js("register", "creation", "13900000009", MD5.md5("abc123".getBytes()), code, "");
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(file("userInfo.json").contains("13900000009"));
        String token = CommonData.getInstance().getLoginer().token;
        assertEquals("13900000009", CommonModule.phoneOf(token));
        assertTrue(file("tokenInfo.json").contains(token));
        // the code was used up; the phone is taken now
        host.start(PKG + "RegisterActivity");
        host.js("register", "authcode", "13900000009");
        assertEquals("该手机号已注册", toast());
    }

    @Test
    public void loginWithPasswordSavesUserAndToken() throws Exception {
        Activity login = host.start(PKG + "LoginActivity");
        host.type("user_login_acc_et", "13800000001");
        int requests = StubServer.LOG.size();
        host.click("user_login_btn");
        assertEquals("密码不能为空", toast());
        assertEquals(requests, StubServer.LOG.size());
        host.type("user_login_pwd_et", "wrong1");
        host.click("user_login_btn");
        assertEquals("手机号或密码错误", toast());
        host.type("user_login_pwd_et", "abc123");
        host.click("user_login_btn");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("李明", CommonData.getInstance().getLoginer().truename);
        assertTrue(file("userInfo.json").contains("13800000001"));
        assertEquals("13800000001", CommonModule.phoneOf(CommonData.getInstance().getLoginer().token));
    }

    @Test
    public void loginWithSmsCodeCountsDownTheResend() throws Exception {
        Activity login = host.start(PKG + "LoginActivity");
        host.click("text_login_passwordless");
        View page = ((FragmentActivity) login).getSupportFragmentManager().getFragments().get(1).getView();
        ((EditText) page.findViewById(com.velbelia.zjsz.R.id.user_login_acc_et)).setText("13800000001");
        page.findViewById(com.velbelia.zjsz.R.id.user_login_btn).performClick();
        assertEquals("验证码不能为空", toast());
        TextView resend = (TextView) page.findViewById(com.velbelia.zjsz.R.id.code_time);
        resend.performClick();
        host.settle(1300);
        assertFalse(resend.isEnabled());
        assertEquals("60", resend.getText().toString());
        ((EditText) page.findViewById(com.velbelia.zjsz.R.id.user_login_pwd_et)).setText(UserModule.smsCode("13800000001", 2));
        page.findViewById(com.velbelia.zjsz.R.id.user_login_btn).performClick();
        host.settle(500);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("13800000001", CommonData.getInstance().getLoginer().tel);
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        host.start(PKG + "ForgetPasswordActivity");
        host.type("phone", "13800000001");
        host.click("get_code_btn");
        assertTrue(host.top() instanceof ResetPasswordActivity);
        host.type("verification_code", UserModule.smsCode("13800000001", 1));
        host.type("password", "new456");
        host.click("submit_btn");
        assertEquals("密码重置成功", toast());
        login(host, "13800000001", "abc123");
        assertEquals("手机号或密码错误", toast());
        assertTrue(host.top() instanceof LoginActivity);
        host.type("user_login_pwd_et", "new456");
        host.click("user_login_btn");
        assertEquals("13800000001", CommonData.getInstance().getLoginer().tel);
    }

    @Test
    public void profileIsEditedGivenAnAvatarAndLoggedOut() throws Exception {
        login(host, "13800000001", "abc123");
        host.start(PKG + "PersonDataActivity");
        assertTrue(host.dump().contains("李明"));
        host.click("layout_name");
        host.type("compile_edit", "张三");
        host.click("save");
        assertTrue(host.top() instanceof PersonDataActivity);
        assertEquals("张三", ((TextView) host.view("name_edit")).getText().toString());
        assertEquals("张三", UserModule.account("13800000001").getString("truename"));

        host.click("layout_password");
        host.type("user_login_password1", "abc123");
        host.type("user_login_password2", "x#1");
        host.click("user_pwd_btn");
        assertEquals("密码只能是数字与字母的组合", toast());
        host.type("user_login_password2", "xyz789");
        host.click("user_pwd_btn");
        assertEquals("更改成功", toast());
        assertEquals(MD5.md5("xyz789".getBytes()), UserModule.account("13800000001").getString("password"));

        host.click("layout_image");
        host.click("btn_camera"); // SelectPhotoActivity takes the host camera's picture, crops it and hands it back
        host.settle(800);
        assertTrue(host.top() instanceof PersonDataActivity);
        assertEquals("更改成功！", toast());
        assertTrue(UserModule.account("13800000001").getString("userface").endsWith(".png"));

        host.click("cancel");
        assertNull(CommonData.getInstance().getLoginer());
        assertEquals(0, host.depth());
    }

    @Test
    public void aScreenThatNeedsALoginOpensLoginActivity() throws Exception {
        host.start("com.velbelia.zjsz.html.util.GameActivity");
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals(1, host.depth());
    }

    @Test
    public void onlyTheBackKeyLeavesTheRegisterPage() throws Exception {
        Activity register = host.start(PKG + "RegisterActivity");
        register.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        register.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(register.isFinishing());
        host.back();
        assertEquals(0, host.depth());
    }
}
