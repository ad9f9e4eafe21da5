package com.velbelia.zjsz.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.activity.AdvertActivity;
import com.velbelia.zjsz.basemodule.activity.BaseHtmlPublicActivity;
import com.velbelia.zjsz.basemodule.activity.HomeHtmlActivity;
import com.velbelia.zjsz.basemodule.activity.TrainticketWebActivity;
import com.velbelia.zjsz.basemodule.activity.VideoWebActivity;
import com.velbelia.zjsz.basemodule.activity.WebModelActivity;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.util.TestWebChromeClient;
import com.velbelia.zjsz.basemodule.util.WasherWebView;
import com.velbelia.zjsz.basemodule.util.WebViewUploadFile;
import com.velbelia.zjsz.esurfing.activity.EsurfingLinkActivity;
import com.velbelia.zjsz.html.util.GameActivity;
import com.velbelia.zjsz.server.CommonModule;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.Robolectric;

/** The web screens (WebModel, Advert, public H5, train tickets, video, upload, laundry, game, telecom link). */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private static final String PAGE = "file:///android_asset/page/web/index.html";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        CommonModule.reset();
        CommonData.getInstance().setLoginer(null);
    }

    private WebView web() {
        return Host.findAll(host.top().getWindow().getDecorView(), WebView.class).get(0);
    }

    private String url() {
        return shadowOf(web()).getLastLoadedUrl();
    }

    private String title() {
        return ((android.widget.TextView) host.view("text_name")).getText().toString();
    }

    @Test
    public void webModelTakesEitherSpellingAndAdvertItsLink() throws Exception {
        host.start(WebModelActivity.class.getName(), "weburl=" + PAGE + "?word=苏州");
        assertEquals(PAGE + "?word=苏州", url());
        host.start(WebModelActivity.class.getName(), "linkUrl=" + PAGE, "name=快递查询", "modelId=9");
        assertEquals(PAGE, url());
        assertEquals("快递查询", title());
        host.start(AdvertActivity.class.getName(), "name=夏日活动", "link=" + PAGE + "?ad=1");
        assertEquals(PAGE + "?ad=1", url());
        assertEquals("夏日活动", title());
    }

    @Test
    public void esurfingLinkRecordsTheVisitAndClosesItOnLeaving() throws Exception {
        host.start(EsurfingLinkActivity.class.getName(), "linkUrl=" + PAGE, "name=话费充值", "modelId=31");
        assertEquals("话费充值", title());
        List<CommonModule.ClickRecord> records = CommonModule.clickRecords();
        assertEquals("31", records.get(0).modelId);
        host.back();
        assertEquals(0, host.depth());
        assertTrue(CommonModule.clickRecords().get(0).isClosed());
        // no link: nothing to show
        host.start(EsurfingLinkActivity.class.getName(), "linkUrl=", "name=");
        assertEquals(0, host.depth());
    }

    @Test
    public void publicPageShakesGoesBackThroughThePageAndReloadsTheUser() throws Exception {
        CommonData.getInstance().setUpdateUser("0"); // the app keeps it for the process: earlier tests may have set it
        host.start(BaseHtmlPublicActivity.class.getName(), "linkUrl=" + BridgeTest.PERSON, "modelId=14");
        assertEquals(BridgeTest.PERSON, url());
        BaseHtmlPublicActivity a = (BaseHtmlPublicActivity) host.top();
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        CommonData.getInstance().setIsShake("1");
        a.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] {20, 0, 0}).build());
        assertEquals("javascript:callJsRock();", url());

        CommonData.getInstance().setUpdateUser("1");
        host.start(WebModelActivity.class.getName(), "weburl=" + PAGE);
        host.back();
        assertEquals("javascript:getUserInfo();", url());
        assertEquals("0", CommonData.getInstance().getUpdateUser());

        host.back();
        assertEquals("javascript:callOSBackKey();", url());
        host.js("basepage", "pageclose");
        assertEquals(0, host.depth());
    }

    @Test
    public void trainTicketPageLoadsAndBackWalksItsHistory() throws Exception {
        host.start(TrainticketWebActivity.class.getName(), "linkUrl=" + PAGE + "?from=苏州", "name=火车票", "modelId=21");
        assertEquals(PAGE + "?from=苏州", url());
        assertEquals("火车票", title());
        shadowOf(web()).setCanGoBack(true);
        host.back();
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        shadowOf(web()).setCanGoBack(false);
        host.back();
        assertEquals(0, host.depth());
    }

    @Test
    public void aVolumeKeyLeavesTheTicketAndPublicPagesAsTheyAre() throws Exception {
        host.start(TrainticketWebActivity.class.getName(), "linkUrl=" + PAGE, "name=火车票", "modelId=21");
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(host.top().isFinishing());
        host.start(BaseHtmlPublicActivity.class.getName(), "linkUrl=" + BridgeTest.PERSON, "modelId=14");
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(BridgeTest.PERSON, url());
    }

    @Test
    public void videoPageAddsTheUsersPhoneOrAsksForALogin() throws Exception {
        CommonData.getInstance().setGetPhone(false);
        Intent video = new Intent(RuntimeEnvironment.getApplication(), VideoWebActivity.class)
                .putExtra("linkUrl", PAGE).putExtra("name", "视频").putExtra("modelId", "22");
        Activity a = Robolectric.buildActivity(VideoWebActivity.class, video).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(185, login.requestCode);

        String phone = CommonData.getInstance().getPhone();
        CommonData.getInstance().setPhone("18912121001"); // known from the SIM, not logged in
        CommonData.getInstance().setGetPhone(true);
        host.start(VideoWebActivity.class.getName(), "linkUrl=" + PAGE, "name=视频", "modelId=22");
        CommonData.getInstance().setGetPhone(false);
        CommonData.getInstance().setPhone(phone);
        assertEquals(PAGE + "?userid=18912121001", url());

        CommonData.getInstance().setLoginer(BridgeTest.user("13800000005"));
        host.start(HomeHtmlActivity.class.getName());
        host.js("basepage", "osfun", "2", PAGE, "zjsz_page=3|zjsz_name=视频");
        assertEquals(PAGE + "?userid=13800000005", url());
    }

    @Test
    public void uploadPageLoadsAfterTheFixAndHandsThePickedFileToThePage() throws Exception {
        host.start(WebViewUploadFile.class.getName(), "linkUrl=" + "file:///android_asset/page/web/upload.html", "name=意见反馈", "modelId=23");
        assertEquals("file:///android_asset/page/web/upload.html", url());
        final Uri[][] picked = new Uri[1][];
        TestWebChromeClient chrome = (TestWebChromeClient) shadowOf(web()).getWebChromeClient();
        chrome.onShowFileChooser(web(), new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        Intent chooser = shadowOf(host.top()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri photo = Uri.parse("content://media/external/images/1");
        shadowOf(host.top()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked[0][0]);
    }

    @Test
    public void laundryPageOpensTheLinkTheServerMakesForThePosition() throws Exception {
        CommonData.getInstance().setLoginer(BridgeTest.user("13800000006"));
        host.start(WasherWebView.class.getName());
        host.settle(500);
        assertEquals("洗衣宝", title());
        String url = url();
        assertTrue(url, url.startsWith("http://api.service.example:8089/api-v8.0.1/washe/index.html?phone=13800000006&name="));
        assertTrue(url, url.matches(".*&lng=[0-9.]+&lat=[0-9.]+"));
    }

    @Test
    public void gameAsksForALoginThenOpensTheBrowserWithThePhone() throws Exception {
        Activity a = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(a.isFinishing());
        CommonData.getInstance().setLoginer(BridgeTest.user("13800000007"));
        Activity game = host.start(GameActivity.class.getName());
        assertTrue(host.dump().contains("温馨提示"));
        host.click("dialog_button_cancel");
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals("http://games.example/h5Games/tortoise/tortoise.html?phone=13800000007", browser.getDataString());
    }
}
