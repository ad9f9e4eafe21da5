package com.velbelia.zjsz.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The Wi-Fi entry and its download, showing and scanning QR codes. */
@RunWith(RobolectricTestRunner.class)
public class WifiQrTest {
    private static final String WIFI = "com.velbelia.zjsz.basemodule.activity.WifiEntranceActivity";
    private static final String WIFI_APP = "com.jssz.zjsz_vpn";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        UserInfo user = new UserInfo();
        user.tel = "13800000002";
        CommonData.getInstance().setLoginer(user);
    }

    @After
    public void tearDown() {
        CommonData.getInstance().setLoginer(null);
        System.clearProperty("zjsz.camera");
    }

    @Test
    public void wifiEntryDownloadsTheWifiAppAndHandsItToTheInstaller() throws Exception {
        host.start(WIFI);
        assertTrue(host.dump().contains("是否下载安装指尖wifi!"));
        host.click("dialog_button_cancel");
        for (int i = 0; i < 40 && !host.log().contains("application/vnd.android.package-archive"); i++) {
            host.settle(50);
        }
        assertTrue(host.log(), host.log().contains("act=android.intent.action.VIEW"));
        assertTrue(host.log().contains("application/vnd.android.package-archive"));
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ZJSZ_VPN.apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void aFailedWifiAppDownloadOpensNoInstaller() throws Exception {
        // the download cannot be saved: a folder of that name is in the way
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ZJSZ_VPN.apk");
        assertTrue(apk.mkdirs());
        try {
            host.start(WIFI);
            host.click("dialog_button_cancel");
            host.settle(500);
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(b -> DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(b.getAction())));
            assertFalse(host.log(), host.log().contains("application/vnd.android.package-archive"));
        } finally {
            apk.delete();
        }
    }

    @Test
    public void wifiEntryOpensTheInstalledWifiAppWithThePhone() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(WIFI_APP);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = WIFI_APP;
        ri.activityInfo.name = WIFI_APP + ".MainActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, ri);
        PackageInfo pi = new PackageInfo();
        pi.packageName = WIFI_APP;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);

        host.start(WIFI);
        assertTrue(host.log(), host.log().contains("cmp=" + WIFI_APP + "/.MainActivity"));
        assertTrue(host.log().contains("phone=13800000002"));
        assertEquals(0, host.depth());
    }

    @Test
    public void qrCodeScreenDrawsTheTextWithTheLogo() throws Exception {
        String text = "http://shop.example/item?id=7";
        host.start("com.google.zxing.QrCodeActivity", "QRresult=" + text);
        assertEquals(text, ((TextView) host.view("scan_text")).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) host.view("qrcode_img")).getDrawable()).getBitmap();
        assertEquals(text, decode(code));

        host.start("com.google.zxing.QrCodeActivity");
        assertEquals("未能识别该二维码", ((TextView) host.view("scan_text")).getText().toString());
        assertNull(((BitmapDrawable) ((ImageView) host.view("qrcode_img")).getDrawable()).getBitmap());
    }

    @Test
    public void scanningReturnsTheCodeInTheCameraImageToThePage() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.png");
        BitMatrix m = new QRCodeWriter().encode("ZJSZ-TICKET-42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bmp.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        try (FileOutputStream out = new FileOutputStream(image)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("zjsz.camera", image.getPath());

        host.start("com.elrenor.activity.WebSiteActivity", "url=http://m.portal.example:8090/page.html", "title=办事");
        host.js("FMJsBridge", "capture", "cbScan");
        assertTrue(host.log(), host.log().contains("== closed: CaptureActivity"));
        android.webkit.WebView page = (android.webkit.WebView) host.view("webview_wv");
        assertEquals("javascript:cbScan('ZJSZ-TICKET-42')", shadowOf(page).getLastLoadedUrl());
    }

    private static String decode(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
