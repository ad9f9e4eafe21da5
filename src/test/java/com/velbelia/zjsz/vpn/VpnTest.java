package com.velbelia.zjsz.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.server.VpnModule;
import com.zendetro.vpn.core.VpnStatus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The VPN account over UDP, the connection's states, and the demo VPN screen. */
@RunWith(RobolectricTestRunner.class)
public class VpnTest {
    private static final String VPN = "com.velbelia.zjsz.basemodule.activity.VpnActivity";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        account().delete();
    }

    @After
    public void tearDown() throws Exception {
        while (host.depth() > 0) {
            host.back(); // leaving the VPN screen frees its UDP port
        }
        CommonData.getInstance().setLoginer(null);
    }

    private static void login(String phone) {
        UserInfo user = new UserInfo();
        user.tel = phone;
        CommonData.getInstance().setLoginer(user);
    }

    private static File account() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "vpnaccount.json");
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private void waitForText(String id, String text) throws Exception {
        for (int i = 0; i < 40 && !text.equals(text(id)); i++) {
            host.settle(50);
        }
        assertEquals(text, text(id));
    }

    private static boolean logged(String line) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(line)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void getsTheAccountStoresItThenConnectsAndDisconnects() throws Exception {
        login("13800000001");
        host.start(VPN);
        assertFalse(host.view("startVpn_btn").isEnabled());
        host.click("send_btn");
        waitForText("text_pro", "确认请求响应成功!");
        assertEquals(View.GONE, host.view("send_btn").getVisibility());
        assertTrue(host.view("startVpn_btn").isEnabled());
        for (int i = 0; i < 40 && !account().exists(); i++) {
            host.settle(50);
        }
        JSONObject stored = new JSONObject(new String(Files.readAllBytes(account().toPath()), StandardCharsets.UTF_8));
        JSONObject served = VpnModule.account("13800000001");
        assertEquals(served.getString("logname"), stored.getString("logname"));
        assertEquals(served.getString("password"), stored.getString("password"));

        host.back();
        host.start(VPN); // the stored account: no request needed
        assertEquals(View.GONE, host.view("send_btn").getVisibility());
        host.click("startVpn_btn");
        assertTrue(host.log().contains("== screen: LaunchVPN"));
        assertTrue(logged("已链接"));
        host.click("stopVpn_btn");
        assertTrue(logged("未链接"));
    }

    @Test
    public void loggedOutOpensLogin() throws Exception {
        host.start(VPN);
        host.click("send_btn");
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void aReplyThatCannotBeDecryptedShowsAnError() throws Exception {
        login("13900000009"); // the account server holds no VPN login for this phone: an empty body
        host.start(VPN);
        host.click("send_btn");
        waitForText("text_pro", "帐号信息解密失败!");
        assertFalse(host.view("startVpn_btn").isEnabled());
        assertFalse(account().exists());
    }

    @Test
    public void theAccountCanBeAskedForAgain() throws Exception {
        login("13900000009");
        host.start(VPN);
        host.click("send_btn");
        waitForText("text_pro", "帐号信息解密失败!");
        host.view("send_btn").performClick();
        assertEquals("请求响应中...", text("text_pro"));
        waitForText("text_pro", "帐号信息解密失败!");
    }

    @Test
    public void demoScreenStartsAndStopsAConnection() throws Exception {
        List<VpnStatus.ConnectionStatus> states = new ArrayList<>();
        VpnStatus.addStateListener((state, message, resId, level) -> states.add(level));
        host.start("com.zendetro.vpn.MainActivity");
        assertFalse(host.dump(), host.dump().contains("mian_rb_mysz"));
        host.click("startVpn");
        assertEquals(VpnStatus.ConnectionStatus.LEVEL_CONNECTED, states.get(states.size() - 1));
        host.click("stopVpn");
        assertEquals(VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED, states.get(states.size() - 1));
    }
}
