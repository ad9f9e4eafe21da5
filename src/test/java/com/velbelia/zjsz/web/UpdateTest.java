package com.velbelia.zjsz.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.basemodule.activity.BaseHtmlActivity;
import com.velbelia.zjsz.basemodule.activity.HomeHtmlActivity;
import com.velbelia.zjsz.basemodule.util.PropertiesConfig;
import com.velbelia.zjsz.server.CommonModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App and H5 package updates offered by the server, and the other home (BaseHtmlActivity). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String H5 = "{\"version_list_isupdate\": \"%s\", \"version_list_code\": \"2\","
            + " \"version_list_download_url\": \"http://api.service.example:8089/api-v8.0.1/upload/h5-2.zip\","
            + " \"version_list_put_url\": \"/zjsz_html/download/\", \"version_list_unzip_url\": \"/zjsz_html/h5/\","
            + " \"version_list_content\": \"首页新版\", \"version_list_extra1\": \"h5-2.zip\", \"version_list_extra2\": \"page/old.html\"}";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        CommonModule.reset();
    }

    @After
    public void tearDown() {
        System.clearProperty("zjsz.serverData");
    }

    /** The server answers from a copy of its data with one file replaced. */
    private static void serverData(String name, String json) throws Exception {
        Path dir = Files.createTempDirectory("data");
        for (File f : new File("stubs/server/data").listFiles()) {
            Files.copy(f.toPath(), dir.resolve(f.getName()));
        }
        Files.write(dir.resolve(name + ".json"), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("zjsz.serverData", dir.toString());
    }

    private void home() throws Exception {
        host.launch();
        host.waitMs(2500);
        assertTrue(host.top() instanceof HomeHtmlActivity);
        host.settle(800);
    }

    private String webUrl() {
        return shadowOf(Host.findAll(host.top().getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl();
    }

    @Test
    public void newerAppIsOfferedAndDownloaded() throws Exception {
        serverData("versions", "[{\"id\": \"2\", \"appcode\": \"1.1\", \"isneedupdate\": \"0\", \"updatecontent\": \"1.1 新增公交换乘\","
                + " \"downloadurl\": \"http://api.service.example:8089/api-v8.0.1/upload/zjsz.apk\"}]");
        home();
        assertTrue(host.dump(), host.dump().contains("\"1.1 新增公交换乘\""));
        assertEquals(View.VISIBLE, host.view("dialog_button_ok").getVisibility());
        host.click("dialog_button_cancel");
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "zjsz.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/zjsz.apk")), Files.readAllBytes(apk.toPath()));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("downloadcomplete", 0).contains("refernece"));
    }

    @Test
    public void forcedUpdateHidesCancel() throws Exception {
        serverData("versions", "[{\"id\": \"2\", \"appcode\": \"2.0\", \"isneedupdate\": \"1\", \"updatecontent\": \"必须更新\","
                + " \"downloadurl\": \"http://api.service.example:8089/api-v8.0.1/upload/zjsz.apk\"}]");
        home();
        assertTrue(host.dump().contains("\"必须更新\""));
        assertEquals(View.GONE, host.view("dialog_button_ok").getVisibility());
    }

    @Test
    public void forcedUpdateStaysOnBack() throws Exception {
        serverData("versions", "[{\"id\": \"2\", \"appcode\": \"2.0\", \"isneedupdate\": \"1\", \"updatecontent\": \"必须更新\","
                + " \"downloadurl\": \"http://api.service.example:8089/api-v8.0.1/upload/zjsz.apk\"}]");
        home();
        host.back();
        assertTrue(host.dump().contains("\"必须更新\""));
    }

    @Test
    public void h5PackageIsOfferedDownloadedUnzippedAndShown() throws Exception {
        serverData("html", "[" + String.format(H5, "0") + "]");
        File sd = Environment.getExternalStorageDirectory();
        File old = new File(sd, "zjsz_html/h5/page/old.html");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), "old".getBytes());
        home();
        assertTrue(host.dump().contains("\"首页新版\""));
        host.click("dialog_button_cancel");
        host.settle(1500);
        assertFalse(old.exists());
        assertTrue(new String(Files.readAllBytes(new File(sd, "zjsz_html/h5/page/layout.html").toPath()), "UTF-8").contains("新版首页"));
        String linkPath = "file://" + sd + "/zjsz_html/h5/";
        assertEquals(linkPath, PropertiesConfig.getProperties(host.top(), "linkPath"));
        assertEquals("2", PropertiesConfig.getProperties(host.top(), "htmlCode"));
        assertEquals(linkPath + "page/layout.html", webUrl());
    }

    @Test
    public void silentH5UpdateNeedsNoDialog() throws Exception {
        serverData("html", "[" + String.format(H5, "2") + "]");
        home();
        host.settle(1500);
        assertFalse(host.dump().contains("首页新版"));
        assertEquals("file://" + Environment.getExternalStorageDirectory() + "/zjsz_html/h5/page/layout.html", webUrl());
    }

    @Test
    public void baseHtmlActivityIsAHomeOfAnotherShape() throws Exception {
        host.start(BaseHtmlActivity.class.getName());
        host.settle(500);
        assertEquals("file:///android_asset/page/layout.html", webUrl());
        assertEquals("0", CommonModule.loginRecords().get(0).optString("type"));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "tokenInfo.json").exists());
        host.js("load", "beginLoad");
        assertEquals(View.VISIBLE, host.view("loading_html").getVisibility());
        host.js("load", "endLoad");
        assertEquals(View.GONE, host.view("loading_html").getVisibility());
        host.js("basepage", "osfun", "2", BridgeTest.PERSON, "modelId=14");
        assertTrue(host.top().getClass().getSimpleName(), host.top() instanceof com.velbelia.zjsz.basemodule.activity.BaseHtmlPublicActivity);
    }

    @Test
    public void aPageAskingForAScreenThisVersionLacksLeavesThePageOpen() throws Exception {
        host.start(BaseHtmlActivity.class.getName());
        host.settle(500);
        host.js("basepage", "osfun", "1", "com.velbelia.zjsz.NewerScreenActivity", "null");
        assertEquals(1, host.depth());
        assertTrue(host.top() instanceof BaseHtmlActivity);
    }

    @Test
    public void homePageOpensTheFindTabAndTheMyTabShowsTheUser() throws Exception {
        home();
        host.js("load", "openFind");
        assertEquals(1, ((android.support.v4.view.ViewPager) host.view("viewpager_maproute")).getCurrentItem());
        assertTrue(host.dump(), host.dump().contains("\"城市活动\""));
        assertEquals("13", CommonModule.clickRecords().get(CommonModule.clickRecords().size() - 1).modelId);
        com.velbelia.zjsz.basemodule.data.CommonData.getInstance().setLoginer(BridgeTest.user("13800000008"));
        host.click("linear_my");
        assertTrue(host.dump(), host.dump().contains("\"13800000008\""));
    }
}
