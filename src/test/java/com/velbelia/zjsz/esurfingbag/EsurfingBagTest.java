package com.velbelia.zjsz.esurfingbag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.esurfing.EsurfingTest;
import com.velbelia.zjsz.esurfingbag.activity.EsurfingBagDetailActivity;
import com.velbelia.zjsz.esurfingbag.util.Dao;
import com.velbelia.zjsz.esurfingbag.util.Downloader;
import com.velbelia.zjsz.server.TelecomModule;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app bag: list with states, downloads in HTTP range parts kept in SQLite, detail, reports. */
@RunWith(RobolectricTestRunner.class)
public class EsurfingBagTest {
    private static final String BAG = "com.velbelia.zjsz.esurfingbag.activity.EsurfingBagActivity";
    private static final String DIR = "/mnt/sdcard/download/";
    private static final String[] FILES = {"bestpay.apk", "tyvideo.apk", "bestone.apk"};
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        TelecomModule.reset();
        clear();
        EsurfingTest.login(EsurfingTest.PHONE);
    }

    @After
    public void tearDown() {
        clear();
        CommonData.getInstance().setLoginer(null);
    }

    private static void clear() {
        for (String f : FILES) {
            new File(DIR + f).delete();
        }
        CommonData.getInstance().getDownloaders().clear();
        CommonData.getInstance().getProgressBars().clear();
        CommonData.getInstance().getCheckBoxMap().clear();
    }

    private void waitFor(String file) throws Exception {
        File f = new File(DIR + file);
        for (int i = 0; i < 100 && !(f.exists() && Arrays.equals(TelecomModule.fileBytes(file), Files.readAllBytes(f.toPath()))); i++) {
            host.settle(50);
        }
        host.settle(200);
        assertArrayEquals(TelecomModule.fileBytes(file), Files.readAllBytes(f.toPath()));
        assertTrue(Dao.getInstance(host.top()).isHasInfors(url(file)));
    }

    private static String url(String file) {
        return "http://api.service.example:8089/api-v8.0.1/upload/apps/" + file;
    }

    private View row(int n) {
        ListView list = (ListView) host.view("list_esurfingbag");
        return list.getAdapter().getView(n, null, list);
    }

    private List<String> reported(String kind) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JSONObject r : TelecomModule.reports()) {
            if (r.getString("kind").equals(kind)) {
                ids.add(r.getString("id"));
            }
        }
        return ids;
    }

    @Test
    public void theBagDownloadsOneAppThenTheCheckedRestAndHandsThemToTheInstaller() throws Exception {
        host.start(BAG);
        assertEquals(3, ((ListView) host.view("list_esurfingbag")).getAdapter().getCount());
        assertEquals("一键安装（3个/.26M）", ((TextView) host.view("download_manager")).getText().toString());

        row(0).findViewById(com.velbelia.zjsz.R.id.download_img).performClick();
        waitFor("bestpay.apk");
        assertEquals("[1]", reported("download").toString());
        assertTrue(host.log().contains("application/vnd.android.package-archive"));

        host.start(BAG);
        assertEquals(View.VISIBLE, row(0).findViewById(com.velbelia.zjsz.R.id.finish_text).getVisibility());
        assertEquals("一键安装（2个/.15M）", ((TextView) host.view("download_manager")).getText().toString());
        host.click("download_manager");
        waitFor("tyvideo.apk");
        waitFor("bestone.apk");
        assertEquals("[1, 2, 3]", reported("download").toString());
    }

    @Test
    public void theDetailShowsOneAppAndItsButtonDownloadsIt() throws Exception {
        host.start(BAG);
        host.item("list_esurfingbag", 1);
        assertTrue(host.top() instanceof EsurfingBagDetailActivity);
        String shown = host.dump();
        assertTrue(shown, shown.contains("天翼视讯") && shown.contains("5.0.2") && shown.contains("新增直播频道"));
        assertEquals("下载", ((TextView) host.view("download_type")).getText().toString());

        host.click("progress_layout");
        waitFor("tyvideo.apk");
        assertEquals("打开", ((TextView) host.view("download_type")).getText().toString());
        assertEquals("[2]", reported("download").toString());
    }

    @Test
    public void eachTapOnAnAdvertOpensItsAppOnce() throws Exception {
        host.start(BAG);
        View pager = host.view("viewpager");
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
            host.settle(300);
            assertTrue(host.top() instanceof EsurfingBagDetailActivity);
            host.back();
        }
        host.settle(300);
        assertEquals(2, host.log().split("== screen: EsurfingBagDetailActivity").length - 1);
    }

    @Test
    public void aDownloadResumesFromThePartsKeptInSqlite() throws Exception {
        host.start(BAG);
        final List<Integer> chunks = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                chunks.add(msg.what == 1 ? msg.arg1 : -msg.what);
            }
        };
        String url = url("bestone.apk");
        byte[] bytes = TelecomModule.fileBytes("bestone.apk");
        Downloader first = new Downloader(url, DIR + "bestone.apk", 2, RuntimeEnvironment.getApplication(), handler, "bestone.apk");
        assertEquals(bytes.length, first.getDownloaderInfors().getFileSize());
        try (RandomAccessFile f = new RandomAccessFile(DIR + "bestone.apk", "rw")) {
            f.write(bytes, 0, 1000);
        }
        Dao.getInstance(RuntimeEnvironment.getApplication()).updataInfos(0, 1000, url);

        Downloader again = new Downloader(url, DIR + "bestone.apk", 2, RuntimeEnvironment.getApplication(), handler, "bestone.apk");
        assertEquals(1000, again.getDownloaderInfors().getComplete());
        again.download();
        int sum = 1000;
        for (int i = 0; i < 100 && sum < bytes.length; i++) {
            host.settle(30);
            sum = 1000;
            for (int c : chunks) {
                sum += c;
            }
        }
        assertEquals(bytes.length, sum);
        assertArrayEquals(bytes, Files.readAllBytes(new File(DIR + "bestone.apk").toPath()));
    }
}
