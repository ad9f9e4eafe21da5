package com.velbelia.zjsz.basemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.JSONResultParser;
import com.quavador.ui.AIRecognizerDialog;
import com.quavador.ui.AIRecognizerListener;
import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.basemodule.activity.FeedbackActivity;
import com.velbelia.zjsz.basemodule.activity.ReferrerActivity;
import com.velbelia.zjsz.basemodule.app.BootReceiver;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.view.ChannelAppView;
import com.velbelia.zjsz.server.CommonModule;
import com.velbelia.zjsz.server.TelecomModule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback, the referrer form, the bundled apps dialog and install reports, the recognizer dialog. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackReferrerAppsTest {
    private static final String PAGE = "com.velbelia.zjsz.basemodule.activity.BaseHtmlPublicActivity";
    private static final String BESTPAY = "com.chinatelecom.bestpayclient";
    private Host host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        app = RuntimeEnvironment.getApplication();
        CommonModule.reset();
        TelecomModule.reset();
        clean();
    }

    @After
    public void clean() {
        ChannelAppView.RecursionDeleteFile(new File(ChannelAppView.ROOT_DIR, "assets"));
        ChannelAppView.RecursionDeleteFile(new File(ChannelAppView.ROOT_DIR, "assets1"));
        CommonData.getInstance().getAppId().clear();
        CommonData.getInstance().getEsurfingBagId().clear();
    }

    private List<String> reports() throws Exception {
        List<String> out = new ArrayList<>();
        for (JSONObject r : TelecomModule.reports()) {
            out.add(r.getString("id") + " " + r.getString("referrer") + " " + r.getString("channel").endsWith("-bind"));
        }
        return out;
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsTheRest() throws Exception {
        host.start(FeedbackActivity.class.getName());
        host.click("submit");
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        assertTrue(CommonModule.feedbacks().isEmpty());

        host.type("feedback_edit", "公交到站时间很准");
        host.click("submit");
        host.settle(700);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.depth());
        assertEquals("公交到站时间很准", CommonModule.feedbacks().get(0).getString("content"));
    }

    @Test
    public void referrerIsSentOnceAndRememberedThen() throws Exception {
        host.start(ReferrerActivity.class.getName());
        host.type("user_phone_edit", "13312340000");
        host.click("submit");
        host.settle(500);
        assertEquals("13312340000", app.getSharedPreferences("referrerInfo", 0).getString("phone", null));
        assertEquals("13312340000", TelecomModule.referrerOf("").getString("referrerTel"));

        host.back();
        host.start(ReferrerActivity.class.getName());
        assertEquals("13312340000", ((TextView) host.view("user_phone_edit")).getText().toString());
        assertEquals(View.GONE, host.view("submit").getVisibility());
    }

    @Test
    public void channelDialogBindsTheCounsellorAndHandsTheBundledAppsToTheInstaller() throws Exception {
        host.start(PAGE, "linkUrl=file:///android_asset/page/custom/index.html");
        host.js("channel", "dialogShow");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ((GridView) host.view("app_grid")).getAdapter().getCount());
        host.type("tel_edit", "13312340000");
        host.click("dialog_button_cancel");
        host.settle(500);

        assertTrue(new File(ChannelAppView.ROOT_DIR, "assets/bestpay.apk").exists());
        assertTrue(new File(ChannelAppView.ROOT_DIR, "assets1/weixin.apk").exists());
        assertEquals(host.log(), 2, host.log().split("application/vnd.android.package-archive", -1).length - 1);
        assertEquals("[6 13312340000 true]", reports().toString());
        assertEquals("7", CommonData.getInstance().getAppId().get(BESTPAY));

        // the installer adds the package: the receiver reports it with the referrer as the bind
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + BESTPAY)));
        host.settle(300);
        assertEquals("[6 13312340000 true, 7 13312340000 true]", reports().toString());
        assertFalse(CommonData.getInstance().getAppId().containsKey(BESTPAY));
    }

    @Test
    public void aShortCounsellorNumberIsShownWhenThePageOpensAgain() throws Exception {
        host.start(PAGE, "linkUrl=file:///android_asset/page/custom/index.html");
        host.js("channel", "dialogShow");
        host.type("tel_edit", "10086");
        host.click("dialog_button_ok");
        assertEquals("10086", app.getSharedPreferences("referrerInfo", 0).getString("phone", null));

        host.start(PAGE, "linkUrl=file:///android_asset/page/custom/index.html");
        host.js("channel", "dialogShow");
        assertEquals("辅导员号码：10086", ((TextView) host.view("text_phone")).getText().toString());
    }

    @Test
    public void bootReceiverOpensAnInstalledAppOfTheBagAndReportsIt() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.tyvideo";
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).setPackage(info.packageName).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo() {
            {
                activityInfo = new android.content.pm.ActivityInfo();
                activityInfo.packageName = "com.example.tyvideo";
                activityInfo.name = "com.example.tyvideo.Main";
            }
        });
        CommonData.getInstance().getEsurfingBagId().put(info.packageName, "2");
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));
        host.settle(300);
        assertEquals("com.example.tyvideo", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("2", TelecomModule.reports().get(0).getString("id"));
    }

    @Test
    public void recognizerDialogShowsTheStatesAnErrorAndHandsOnTheResult() throws Exception {
        host.start(FeedbackActivity.class.getName());
        final List<String> heard = new ArrayList<>();
        AIRecognizerDialog dialog = AIRecognizerDialog.getInstance();
        dialog.init(host.top(), new AIRecognizerListener() {
            public void onCancel() { heard.add("cancel"); }
            public void onDismiss() { heard.add("dismiss"); }
            public void onInit(int status) { heard.add("init " + status); }
            public void onError(AIError error) { heard.add("error"); }
            public void onResults(AIResult result) {
                heard.add(new JSONResultParser((String) result.getResultObject()).getRec());
            }
        }, "key", "secret");
        System.setProperty("zjsz.speech", "");
        try {
            dialog.show();
            host.settle(200);
            assertEquals("No speech detected.", ((TextView) host.view("text1")).getText().toString());
            assertEquals(View.VISIBLE, host.view("button1").getVisibility());

            System.setProperty("zjsz.speech", "天气");
            host.click("button1"); // 再说一次
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("[init 0, error, 天气, dismiss]", heard.toString());
        } finally {
            System.clearProperty("zjsz.speech");
            dialog.destory();
        }
    }
}
