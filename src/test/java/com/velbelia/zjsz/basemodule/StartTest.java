package com.velbelia.zjsz.basemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.basemodule.activity.HomeHtmlActivity;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.esurfing.activity.EsurfingLinkActivity;
import com.velbelia.zjsz.server.CommonModule;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start path, the home tabs, leaving, and the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Host host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        app = RuntimeEnvironment.getApplication();
        CommonModule.reset();
    }

    private void startToHome() throws Exception {
        host.launch();
        host.waitMs(2500);
        assertTrue(host.top() instanceof HomeHtmlActivity);
        host.settle(800);
    }

    @Test
    public void startSavesTokenAndHomeAndReusesThemNextStart() throws Exception {
        startToHome();
        assertTrue(host.dump().contains("#linear_find"));
        assertTrue(new File(app.getFilesDir(), "tokenInfo.json").exists());
        assertTrue(new File(app.getFilesDir(), "homeCache.json").exists());
        List<JSONObject> logins = CommonModule.loginRecords();
        assertEquals("0", logins.get(0).optString("type"));
        String token = logins.get(0).optString("token");

        host.click("linear_shop");
        assertTrue(host.top() instanceof EsurfingLinkActivity);

        startToHome();
        logins = CommonModule.loginRecords();
        assertEquals("1", logins.get(logins.size() - 1).optString("type"));
        assertEquals(token, logins.get(logins.size() - 1).optString("token"));
        assertEquals(token, CommonData.getInstance().getToken());
    }

    @Test
    public void switchingTabsClosesOneRecordAndOpensTheNext() throws Exception {
        startToHome();
        host.click("linear_find");
        host.click("linear_my");
        List<CommonModule.ClickRecord> records = CommonModule.clickRecords();
        assertEquals("[1, 13, 14]", models(records));
        assertTrue(records.get(0).isClosed());
        assertTrue(records.get(1).isClosed());
        assertFalse(records.get(2).isClosed());
    }

    @Test
    public void backTwiceLeavesAndRemovesTheShortcut() throws Exception {
        startToHome();
        host.back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.depth());
        host.back();
        assertEquals(0, host.depth());
        assertTrue(CommonModule.clickRecords().get(0).isClosed());
        assertTrue(broadcast("com.android.launcher.action.UNINSTALL_SHORTCUT") != null);
    }

    @Test
    public void alarmServicePutsTheUnreadCountOnTheShortcut() throws Exception {
        startToHome();
        startToHome();
        host.settle(10000); // its timer's first run
        for (int i = 0; i < 40 && broadcast("com.android.launcher.action.INSTALL_SHORTCUT") == null; i++) {
            host.settle(250);
        }
        Intent shortcut = broadcast("com.android.launcher.action.INSTALL_SHORTCUT");
        assertNotNull(shortcut);
        assertNotNull(shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
    }

    private Intent broadcast(String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    private static String models(List<CommonModule.ClickRecord> records) {
        StringBuilder sb = new StringBuilder("[");
        for (CommonModule.ClickRecord r : records) {
            sb.append(sb.length() > 1 ? ", " : "").append(r.modelId);
        }
        return sb.append("]").toString();
    }
}
