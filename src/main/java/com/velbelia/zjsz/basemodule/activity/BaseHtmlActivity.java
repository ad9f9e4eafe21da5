/*
 * Hosts the app's main WebView, which loads page/layout.html under the configured linkPath, and in
 * onCreate starts a one-shot location fix, checks for app and HTML-package updates, restores the
 * saved user and token, and registers the device. The version response either shows the apk dialog
 * or chains into the HTML check. An HTML update is downloaded by downLoadFile, which sends message
 * 1 to mHandler to start extraction; message 2 then points linkPath at the extracted directory and
 * reloads the page. Update state moves through the shared prop object, persisted with
 * PropertiesConfig, as upadeStatus "0", "1" and "2", and onResume also reloads when it finds "2".
 */
package com.velbelia.zjsz.basemodule.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.OtherApi;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.bean.HtmlInfo;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.bean.Versions;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.PropertiesConfig;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.basemodule.util.ZipExtractorTask;
import com.velbelia.zjsz.wec.activity.WECBaseActivity;

import java.io.File;
import java.util.Properties;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * WebView
 */
public class BaseHtmlActivity extends WECBaseActivity {
    /**
     * The only WebView; the JavaScript bridge, the refresh button, onResume and mHandler all
     * reload or toggle it.
     */
    private WebView webView;
    /**
     * Set by the first back press and cleared by a runnable 2000 ms later; onBackPressed exits
     * only while it is true.
     */
    private boolean mExiting = false;
    LocationClient mLocClient;
    LocationData locData = null;
    /**
     * Registered with mLocClient in onCreate; it fills locData, jd and wd and stops the client
     * after one fix.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * jd gets the longitude and wd the latitude of the last fix, as strings, and they are joined
     * as "jd,wd" for CommonData.
     */
    private String jd;
    private String wd;
    /**
     * Filled by the asynchronous read of tokenInfo.json in onCreate.
     */
    private String mToken;
    /**
     * versionName of the installed package; stays null if the package lookup throws, and it is
     * sent to getVersions, isUpateHtml and setChannel.
     */
    private String versionInfo;
    private Dialog mDialog;
    private Button mCancelBtn;
    private TextView mHint;
    /**
     * Set on a successful version response before the dialog is shown, so the download button can
     * read renewUrl from it.
     */
    private Versions mVersions;
    private Dialog mH5Dialog;
    private Button mH5CancelBtn;
    private TextView mH5Hint;
    /**
     * Last HTML update response; the dialog's download button copies its paths and url into prop.
     */
    private HtmlInfo mHtmlInfo;

    /**
     * Directory the HTML package is extracted into
     */
    private String zipAddress;
    /**
     * Name of the downloaded package file
     */
    private String fileName;
    /**
     * Directory the package is downloaded into
     */
    private String downloadAddress;
    /**
     * Read back from the saved config in mHandler and passed to ZipExtractorTask with the archive
     * path.
     */
    private String deleteFile;
    /**
     * One instance reused for every save, so keys put earlier stay in it and are written again by
     * each later saveConfig call.
     */
    private Properties prop = new Properties();


    /**
     * Wires everything in order: location, update listeners and the first version request, dialog
     * buttons, user restore, WebView setup, token read, device registration and the first page
     * load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wec_webview);

		DemoApplication app = (DemoApplication) this.getApplication();
		// The map engine manager is created only once per application, when mBMapManager is still
		// null.
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}

		mLocClient = new LocationClient(getApplicationContext());
		locData = new LocationData();

		// The listener is registered before start() so the first fix reaches myListener.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// single location request
		option.setScanSpan(0);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
		// requestLocation is issued only when start() reports the client as running.
		boolean isst = mLocClient.isStarted();
        if (mLocClient != null && isst) {
            mLocClient.requestLocation();
        }

        // A single Toast is reused below: each use calls setText and then show, so a new message
        // replaces the text of the one on screen.
        final Toast toast = ToastUtil.showToast(this, "");

        final OtherApi otherApi = new OtherApi();
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionInfo = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // dialog for HTML package updates
        mH5Dialog = new Dialog(BaseHtmlActivity.this, R.style.CustomDialog);
        mH5Dialog.setContentView(R.layout.layout_custom_dialog);
        mH5Hint = (TextView) mH5Dialog.findViewById(R.id.text_hint);
        mH5CancelBtn = (Button) mH5Dialog.findViewById(R.id.dialog_button_ok);

        // isUpdate "2" saves the package paths and downloads at once with no dialog. Every other
        // value, "1" included, shows the dialog; "1" also keeps it open on outside touches and
        // hides the close button first.
        otherApi.setOnIsUpdateHtmlListener(new OnDataListener<HtmlInfo>() {
            @Override
            public void onData(boolean isSuccess, HtmlInfo data, int errorCode, String errorReason) {
                if (isSuccess && null != data) {
                    if (data.isUpdate.equals("1")) {
                        // forced update: the dialog cannot be dismissed
                        mH5Dialog.setCanceledOnTouchOutside(false);
                        mH5CancelBtn.setVisibility(View.GONE);
                    }

                    // "2": silent update without asking the user
                    if (data.isUpdate.equals("2")) {
                        mHtmlInfo = data;
                        // The paths are saved before the download starts because mHandler reads
                        // zipAddress, fileName, downloadAddress and deleteFile back from the
                        // config, not from mHtmlInfo.
                        prop.put("htmlCode", mHtmlInfo.htmlCode);
                        prop.put("downloadAddress",
                                Environment.getExternalStorageDirectory().toString() + mHtmlInfo.downloadAddress);
                        prop.put("zipAddress", Environment.getExternalStorageDirectory().toString() + mHtmlInfo.zipAddress);
                        prop.put("upadeStatus", "0");
                        prop.put("linkPath", PropertiesConfig.getProperties(BaseHtmlActivity.this, "linkPath"));
                        prop.put("fileName", mHtmlInfo.fileName);
                        prop.put("deleteFile", mHtmlInfo.deleteFile);
                        PropertiesConfig.saveConfig(BaseHtmlActivity.this, prop);
                        // The target path is plain concatenation with no separators added: storage
                        // root "/sdcard", downloadAddress "/h5/" and fileName "p.zip" give
                        // "/sdcard/h5/p.zip", so downloadAddress must end with a slash.
                        downLoadFile(mHtmlInfo.url,
                                Environment.getExternalStorageDirectory().toString() + mHtmlInfo.downloadAddress
                                        + mHtmlInfo.fileName, mHandler);

                    } else {
                        mHtmlInfo = data;
                        mH5Hint.setText(data.content);
                        mH5Dialog.show();
                    }
                }
            }

            @Override
            public void onError(ErrorCode code) {
            }
        });

        // dialog for app version updates
        mDialog = new Dialog(BaseHtmlActivity.this, R.style.CustomDialog);
        mDialog.setContentView(R.layout.layout_custom_dialog);
        mHint = (TextView) mDialog.findViewById(R.id.text_hint);
        mCancelBtn = (Button) mDialog.findViewById(R.id.dialog_button_ok);
        // isNewest "0" means a newer app exists and shows the apk dialog. Any other value skips
        // the dialog and asks for an HTML update, so the HTML check runs only when the app is
        // current or the version request fails.
        otherApi.setOnGetVersionsListener(new OnDataListener<Versions>() {
            @Override
            public void onData(boolean isSuccess, Versions data, int errorCode, String errorReason) {
                if (isSuccess && null != data) {
                    mVersions = data;
                    mHint.setText(data.updateContent);
                    if (data.isNewest.equals("0")) {
                        mDialog.show();
                    } else {
                        otherApi.isUpateHtml(PropertiesConfig.getProperties(BaseHtmlActivity.this, "htmlCode"),
                                versionInfo, CommonData.getInstance().getChannelNum(),
                                CommonData.getInstance().getChannel());
                    }

                    // forced app update: the dialog cannot be dismissed
                    if (data.isNewest.equals("0") && data.isCompel.equals("1")) {
                        mDialog.setCancelable(false);
                        mDialog.setCanceledOnTouchOutside(false);
                        mCancelBtn.setVisibility(View.GONE);
                    }
                } else {
                    // Only error code 8 shows the server's reason, but every failed response still
                    // goes on to the HTML update check.
                    if (errorCode == 8) {
                        toast.setText(errorReason);
                        toast.show();
                    }
                    otherApi.isUpateHtml(PropertiesConfig.getProperties(BaseHtmlActivity.this, "htmlCode"),
                            versionInfo, CommonData.getInstance().getChannelNum(),
                            CommonData.getInstance().getChannel());
                }
            }

            @Override
            public void onError(ErrorCode code) {
                // Only these three error codes show a toast; any other code is ignored silently,
                // and no HTML check follows this path.
                if (code.equals(ErrorCode.DataError)) {
                    toast.setText("\u6570\u636e\u9519\u8bef");
                    toast.show();
                } else if (code.equals(ErrorCode.NetworkError)) {
                    toast.setText("\u7f51\u7edc\u9519\u8bef");
                    toast.show();
                } else if (code.equals(ErrorCode.ServerError)) {
                    toast.setText("\u670d\u52a1\u5668\u9519\u8bef");
                    toast.show();
                }
            }
        });
        // Both listeners are set above before this request, so its response always has a handler
        // to go to.
        otherApi.getVersions(versionInfo, CommonData.getInstance().getChannel());

        // In this layout the view with id dialog_button_cancel starts the download and
        // mH5CancelBtn (dialog_button_ok) only closes the dialog. This button saves and downloads
        // exactly as the silent "2" path does.
        mH5Dialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prop.put("htmlCode", mHtmlInfo.htmlCode);
                prop.put("downloadAddress",
                        Environment.getExternalStorageDirectory().toString() + mHtmlInfo.downloadAddress);
                prop.put("zipAddress", Environment.getExternalStorageDirectory().toString() + mHtmlInfo.zipAddress);
                prop.put("upadeStatus", "0");
                prop.put("linkPath", PropertiesConfig.getProperties(BaseHtmlActivity.this, "linkPath"));
                prop.put("fileName", mHtmlInfo.fileName);
                prop.put("deleteFile", mHtmlInfo.deleteFile);
                PropertiesConfig.saveConfig(BaseHtmlActivity.this, prop);
                downLoadFile(mHtmlInfo.url,
                        Environment.getExternalStorageDirectory().toString() + mHtmlInfo.downloadAddress
                                + mHtmlInfo.fileName, mHandler);
                mH5Dialog.cancel();
            }
        });
        mH5CancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mH5Dialog.cancel();
            }
        });

        // As in the HTML dialog, dialog_button_cancel is the button that acts: it queues the apk
        // download, while mCancelBtn only closes.
        mDialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // download the new apk through the system DownloadManager
                DownloadManager dManager = (DownloadManager) BaseHtmlActivity.this
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                // mVersions is always set before mDialog is shown, so renewUrl is available when
                // this button is pressed.
                Uri uri = Uri.parse(mVersions.renewUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "zjsz.apk");
                request.setDescription("\u6307\u5c16\u82cf\u5dde\u65b0\u7248\u672c\u66f4\u65b0");

                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                request.setMimeType("application/vnd.android.package-archive");
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(true);
                // enqueue returns the download id; it is stored under "refernece" in the
                // "downloadcomplete" preferences so that id can be looked up once the download
                // finishes.
                long refernece = dManager.enqueue(request);
                // remember the download id to recognize its completion later
                SharedPreferences sPreferences = getSharedPreferences("downloadcomplete", 0);
                sPreferences.edit().putLong("refernece", refernece).commit();

                mDialog.cancel();
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });

        // restore the logged-in user
        String userInfo = FileUtils.getPrivatePath(this, "userInfo.json");
        // The logged-in user is set in CommonData only when the read succeeds and returns data; a
        // missing or failed file leaves it unchanged.
        AsyncFileAccessor.read(userInfo, UserInfo.class, false, new OnDataListener<UserInfo>() {
            @Override
            public void onData(boolean isSuccess, UserInfo data, int errorCode, String errorReason) {
                if (isSuccess && null != data) {
                    CommonData.getInstance().setLoginer(data);
                }
            }

            @Override
            public void onError(ErrorCode code) {
            }
        });

        String phoneModel = Build.MODEL;
        // Spaces are removed from the model name, so "Pixel 7" is stored as "Pixel7".
        phoneModel = phoneModel.replaceAll(" ", "");
        CommonData.getInstance().setPhoneModel(phoneModel);

        // linear_loading follows page start, finish and error; loading_html is toggled by page
        // scripts; loading_error is shown only by the refresh button when there is no network.
        final LinearLayout linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
        final View loading_html = findViewById(R.id.loading_html);
        final View loading_error = findViewById(R.id.loading_error);
        // ===============WebView=====================
        webView = (WebView) findViewById(R.id.web_wec);


        boolean isNewwork = isNetWorkAvailable(BaseHtmlActivity.this);

        // Being offline only shows a toast; setup and the page load still go ahead, and
        // LOAD_CACHE_ELSE_NETWORK lets cached pages appear.
        if (!isNewwork) {
            toast.setText("\u65e0\u53ef\u7528\u7f51\u7edc!");
            toast.show();
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView; returning true tells the WebView the
                // navigation has already been handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The loading layout stays visible after an error until a later onPageFinished
                // hides it.
                linear_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                linear_loading.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                linear_loading.setVisibility(View.VISIBLE);
            }
        });

        // lets the page show and hide the loading indicator
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void beginLoad() {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        loading_html.setVisibility(View.VISIBLE);
                    }
                });
            }

            @JavascriptInterface
            public void endLoad() {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        loading_html.setVisibility(View.GONE);
                    }
                });
            }
        }, "load");

        htmlView(webView);

        // The same path is read here for mToken and written by the open-record listener when a new
        // token arrives.
        final String tokenInfo = FileUtils.getPrivatePath(this, "tokenInfo.json");
        AsyncFileAccessor.read(tokenInfo, String.class, false, new OnDataListener<String>() {
            @Override
            public void onData(boolean isSuccess, String data, int errorCode, String errorReason) {
                mToken = data;
            }

            @Override
            public void onError(ErrorCode code) {
            }
        });

        // response is "token$jsonCache"
        otherApi.setOnOpenRecordListener(new OnDataListener<String>() {
            @Override
            public void onData(boolean isSuccess, String data, int errorCode, String errorReason) {
                if (isSuccess && null != data && data.length() != 0) {
                    // split takes a regex, so "$" is escaped. For "abc$[1,2]" the token is "abc"
                    // and substring(3 + 1) gives "[1,2]"; a "$" inside the cache part stays intact
                    // because only the first segment is cut off.
                    String token = data.split("\\$")[0];
                    AsyncFileAccessor.write(tokenInfo, token);
                    String jsonCache = data.substring(token.length() + 1);
                    System.out.println("======errorReason========" + jsonCache);
                    CommonData.getInstance().setJsonCache(jsonCache);
                }
            }

            @Override
            public void onError(ErrorCode code) {
            }

        });

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The IMEI is stored in CommonData before the calls below send it.
        String imei = tm.getDeviceId();
        CommonData.getInstance().setIMEI(imei);
        // With no token, a token is requested by IMEI, the channel is registered and openRecord is
        // sent with "0"; with a token, only openRecord is sent with "1".
        if (null == mToken) {
            Api api = new Api();
            api.TokenByPhone(imei);
            otherApi.setChannel(CommonData.getInstance().getChannel(), imei, versionInfo);
            otherApi.openRecord(mToken, "0", imei, "exp_data", CommonData.getInstance().getChannelNum());
        } else {
            otherApi.openRecord(mToken, "1", imei, "exp_data", CommonData.getInstance().getChannelNum());
        }


        loading_error.findViewById(R.id.img_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked again on each tap; the layout page is reloaded only when
                // a connection exists.
                if (!isNetWorkAvailable(BaseHtmlActivity.this)) {
                    toast.setText("\u65e0\u53ef\u7528\u7f51\u7edc!");
                    toast.show();
                    loading_error.setVisibility(View.VISIBLE);
                } else {
                    loading_error.setVisibility(View.GONE);
                    webView.loadUrl(PropertiesConfig.getProperties(BaseHtmlActivity.this, "linkPath") + "page/layout.html");
                }
            }
        });
        webView.loadUrl(PropertiesConfig.getProperties(BaseHtmlActivity.this, "linkPath") + "page/layout.html");

    }

    /**
     * Stops location updates before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webView) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    /**
     * Returns true if any network is connected.
     */
    public boolean isNetWorkAvailable(Context context) {
        ConnectivityManager connectManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectManager) {
            NetworkInfo[] networkInfo = connectManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    // press back twice within two seconds to exit
    @Override
    public void onBackPressed() {
        if (mExiting) {
            this.finish();
        } else {
            mExiting = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExiting = false;
                }
            }, 2000);
            ToastUtil.showToast(BaseHtmlActivity.this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f").show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // a freshly extracted package is waiting to be shown
        if (PropertiesConfig.getProperties(BaseHtmlActivity.this, "upadeStatus").equals("2")) {
            webView.loadUrl(PropertiesConfig.getProperties(BaseHtmlActivity.this, "linkPath") + "page/layout.html");
            prop.put("upadeStatus", "0");
            PropertiesConfig.saveConfig(BaseHtmlActivity.this, prop);
        }
        // Pairs with onPause: resumes this WebView and the process-wide WebView timers.
        if (null != webView) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    /**
     * Downloads a file and sends message 1 to the handler on success.
     *
     * @param url
     * @param path
     */
    public void downLoadFile(String url, String path, final Handler mHandler) {

        FinalHttp fh = new FinalHttp();
        fh.download(url,
                path,
                false,
                new AjaxCallBack<File>() {
                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onSuccess(File t) {
                        super.onSuccess(t);
                        Message message = Message.obtain();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * 1: package downloaded, extract it; 2: package extracted, load the local pages.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    // Status "1" is saved before extraction starts, marking the package as
                    // downloaded but not yet extracted.
                    prop.put("upadeStatus", "1");
                    PropertiesConfig.saveConfig(BaseHtmlActivity.this, prop);

                    zipAddress = PropertiesConfig.getProperties(BaseHtmlActivity.this, "zipAddress");
                    fileName = PropertiesConfig.getProperties(BaseHtmlActivity.this, "fileName");
                    downloadAddress = PropertiesConfig.getProperties(BaseHtmlActivity.this, "downloadAddress");
                    deleteFile = PropertiesConfig.getProperties(BaseHtmlActivity.this, "deleteFile");

                    // The archive path uses the same downloadAddress + fileName concatenation as
                    // the download target, so the task opens the file just written. The task gets
                    // mHandler, and message 2 below handles the end of extraction.
                    ZipExtractorTask task = new ZipExtractorTask(downloadAddress + fileName, zipAddress, deleteFile,
                            BaseHtmlActivity.this, true, mHandler);
                    task.execute();
                } else if (msg.what == 2) {
                    zipAddress = PropertiesConfig.getProperties(BaseHtmlActivity.this, "zipAddress");
                    prop.put("upadeStatus", "2");
                    prop.put("linkPath", "file://" + zipAddress);
                    PropertiesConfig.saveConfig(BaseHtmlActivity.this, prop);
                    // The status just saved is read back; after the reload it is reset to "0" so
                    // onResume does not load the page a second time.
                    if (PropertiesConfig.getProperties(BaseHtmlActivity.this, "upadeStatus").equals("2")) {
                        webView.loadUrl(PropertiesConfig.getProperties(BaseHtmlActivity.this, "linkPath") + "page/layout.html");
                        prop.put("upadeStatus", "0");
                        PropertiesConfig.saveConfig(BaseHtmlActivity.this, prop);
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Stores the received location and stops the client after the first fix.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null == location) {
                mLocClient.requestLocation();
                return;
            }

            locData.latitude = location.getLatitude();
            locData.longitude = location.getLongitude();
            locData.accuracy = location.getRadius();
            locData.direction = location.getDerect();
            // CommonData gets "longitude,latitude", for example "120.6,31.3".
            jd = String.valueOf(location.getLongitude());
            wd = String.valueOf(location.getLatitude());
            if (null != mLocClient) {
                if (null != jd) {
                    CommonData.getInstance().setXY(jd + "," + wd);
                    // Stopping after the first stored fix, together with scan span 0, limits each
                    // activity to a single location.
                    mLocClient.stop();
                }
            }
        }

        /**
         * POI results are not used; the method only receives them and does nothing.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
