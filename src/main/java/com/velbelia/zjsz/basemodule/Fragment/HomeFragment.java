/*
 * Hosts a WebView that shows an H5 page built from a configured base path plus "page/layout.html",
 * and on view creation also takes a one-off location fix, loads the saved user info and runs an
 * update chain. The chain starts with getVersions. When the app is not the newest, a dialog offers
 * an APK download. Otherwise, or when the check fails, isUpateHtml asks about the H5 bundle, which
 * is either fetched at once or offered in a second dialog. A finished download reaches mHandler as
 * message 1, which starts extraction, and message 2 points linkPath at the extracted files and
 * reloads the page. All stages share the prop object and the saved "upadeStatus" key ("0", "1",
 * "2") through PropertiesConfig.
 */
package com.velbelia.zjsz.basemodule.Fragment;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.velbelia.zjsz.wec.activity.WECBaseFragment;

import java.io.File;
import java.util.Properties;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Implements FragmentMutualListener itself with an empty body, yet onAttach also requires the host
 * activity to implement it, and JavaScript calls are forwarded to that activity.
 */
public class HomeFragment extends WECBaseFragment implements FragmentMutualListener {
    private WebView webView;
    private Dialog mDialog;
    private TextView mHint;
    private Dialog mH5Dialog;
    private TextView mH5Hint;
    private Button mCancelBtn;
    private Button mH5CancelBtn;
    private Versions mVersions;// 版本实体类。
    private boolean mExiting = false;
    private String versionInfo; // 版本号
    private HtmlInfo mHtmlInfo; // H5更新信息。

    /**
     * Filled from the saved config inside mHandler, not from mHtmlInfo, so extraction uses
     * whatever paths were last saved.
     */
    private String fileName, downloadAddress, zipAddress, deleteFile;

    /**
     * One Properties instance receives every put in this fragment and is passed whole to each
     * saveConfig call, so keys put earlier travel with later saves.
     */
    private Properties prop = new Properties();// 存储配置信息

    /**
     * 定位
     **/
    LocationClient mLocClient;
    /**
     * Filled with latitude, longitude, radius and direction by MyLocationListenner on the first
     * non-null fix.
     */
    LocationData locData = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    private String jd, wd;
    /**
     * Assigned in onAttach by casting the host activity; openFind from the page calls through it.
     */
    FragmentMutualListener mMutualListener; // 模块间数据传递

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.layout_wec_webview, null);

        DemoApplication app = (DemoApplication) getActivity().getApplication();
        // The map engine is initialised only once per application; later view creations reuse it.
        if (app.mBMapManager == null) {
            app.initEngineManager(getActivity());
        }
        mLocClient = new LocationClient(getActivity().getApplicationContext());
        locData = new LocationData();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The listener stops the client after its first non-null result, so location is gathered
        // once per onCreateView.
        option.setScanSpan(0);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
        // requestLocation is issued only when the client reports itself started right after
        // start().
        boolean isst = mLocClient.isStarted();
        if (mLocClient != null && isst) {
            mLocClient.requestLocation();
        }
        // A single Toast is reused for every message here by changing its text before show().
        final Toast toast = ToastUtil.showToast(getActivity(), "");

        final OtherApi otherApi = new OtherApi();

        // 获取版本号
        PackageManager manager = getActivity().getPackageManager();
        try {
            // If the package lookup fails, versionInfo stays null and is sent that way to
            // getVersions and isUpateHtml.
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            versionInfo = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // H5更新提示框
        mH5Dialog = new Dialog(getActivity(), R.style.CustomDialog);
        mH5Dialog.setContentView(R.layout.layout_custom_dialog);
        mH5Hint = (TextView) mH5Dialog.findViewById(R.id.text_hint);
        mH5CancelBtn = (Button) mH5Dialog.findViewById(R.id.dialog_button_ok);

        // Only invoked through isUpateHtml, which is called from the version listener, so the H5
        // check waits for the version answer.
        otherApi.setOnIsUpdateHtmlListener(new OnDataListener<HtmlInfo>() {

            @Override
            public void onData(boolean isSuccess, HtmlInfo data, int errorCode, String errorReason) {

                if (isSuccess && data != null) {

                    // 不允许取消窗体消失
                    if (data.isUpdate.equals("1")) {
                        // isUpdate "1" marks a forced H5 update: touching outside no longer
                        // dismisses the dialog and its cancel button is hidden.
                        mH5Dialog.setCanceledOnTouchOutside(false);
                        mH5CancelBtn.setVisibility(View.GONE);
                    }

                    // 为2时直接下载，不弹出提示框
                    if (data.isUpdate.equals("2")) {
                        // isUpdate "2" skips the dialog: the config is saved and the zip is
                        // fetched to external storage root + downloadAddress + fileName, e.g.
                        // "/sdcard" + "/dl/" + "h5.zip" gives "/sdcard/dl/h5.zip".
                        mHtmlInfo = data;
                        prop.put("htmlCode", mHtmlInfo.htmlCode);
                        prop.put("downloadAddress", Environment.getExternalStorageDirectory().toString() + mHtmlInfo.downloadAddress);
                        prop.put("zipAddress", Environment.getExternalStorageDirectory().toString() + mHtmlInfo.zipAddress);
                        prop.put("upadeStatus", "0");
                        // linkPath is re-put with its currently saved value so this save carries
                        // it unchanged.
                        prop.put("linkPath", PropertiesConfig.getProperties(getActivity(), "linkPath"));
                        prop.put("fileName", mHtmlInfo.fileName);
                        prop.put("deleteFile", mHtmlInfo.deleteFile);
                        PropertiesConfig.saveConfig(getActivity(), prop);
                        // 执行下载并解压
                        downLoadFile(mHtmlInfo.url,
                                Environment.getExternalStorageDirectory().toString()
                                        + mHtmlInfo.downloadAddress + mHtmlInfo.fileName, mHandler);
                    } else {

                        // Any other isUpdate value, including "1", keeps the data for the confirm
                        // button and shows its content in the dialog.
                        mHtmlInfo = data;
                        mH5Hint.setText(data.content);
                        mH5Dialog.show();
                    }
                }
            }

            // H5 check errors are ignored; the page keeps its current linkPath.
            @Override
            public void onError(ErrorCode code) {

            }
        });

        // 版本更新提示框
        mDialog = new Dialog(getActivity(), R.style.CustomDialog);
        mDialog.setContentView(R.layout.layout_custom_dialog);
        mHint = (TextView) mDialog.findViewById(R.id.text_hint);
        mCancelBtn = (Button) mDialog.findViewById(R.id.dialog_button_ok);

        otherApi.setOnGetVersionsListener(new OnDataListener<Versions>() {
            @Override
            public void onData(boolean isSuccess, Versions data, int errorCode, String errorReason) {

                if (isSuccess && data != null) {

                    mVersions = data;
                    mHint.setText(data.updateContent);

                    // 是否弹出框
                    if (data.isNewest.equals("0")) {
                        mDialog.show();
                    } else {
                        otherApi.isUpateHtml(PropertiesConfig.getProperties(getActivity(), "htmlCode"),
                                versionInfo, CommonData.getInstance().getChannelNum(),
                                CommonData.getInstance().getChannel());
                    }

                    // 不允许取消窗体消失
                    if (data.isNewest.equals("0") && data.isCompel.equals("1")) {
                        // A compulsory update ("1") with a newer APK blocks the back key and
                        // outside touches and hides the cancel button, leaving only the update
                        // button.
                        mDialog.setCancelable(false);
                        mDialog.setCanceledOnTouchOutside(false);
                        mCancelBtn.setVisibility(View.GONE);
                    }
                } else {
                    // Error code 8 shows the reason sent by the server. Every unsuccessful answer
                    // still continues with the H5 check.
                    if (errorCode == 8) {
                        toast.setText(errorReason);
                        toast.show();
                    }

                    otherApi.isUpateHtml(PropertiesConfig.getProperties(getActivity(), "htmlCode"),
                            versionInfo, CommonData.getInstance().getChannelNum(),
                            CommonData.getInstance().getChannel());
                }
            }

            @Override
            public void onError(ErrorCode code) {
                // Only these three codes produce a toast. This path does not start the H5 check.
                if (code.equals(ErrorCode.DataError)) {
                    toast.setText("数据错误");
                    toast.show();
                } else if (code.equals(ErrorCode.NetworkError)) {
                    toast.setText("网络错误");
                    toast.show();
                } else if (code.equals(ErrorCode.ServerError)) {
                    toast.setText("服务器错误");
                    toast.show();
                }
            }
        });

        // Starts the update chain; both listeners must be set before this call.
        otherApi.getVersions(versionInfo, CommonData.getInstance().getChannel());

        // H5更新按钮：保存配置并下载H5资源
        mH5Dialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same save and download as the isUpdate "2" path. mHtmlInfo was set before the
                // dialog was shown, so it is non-null here.
                prop.put("htmlCode", mHtmlInfo.htmlCode);
                prop.put("downloadAddress", Environment.getExternalStorageDirectory().toString() + mHtmlInfo.downloadAddress);
                prop.put("zipAddress", Environment.getExternalStorageDirectory().toString() + mHtmlInfo.zipAddress);
                prop.put("upadeStatus", "0");
                prop.put("linkPath", PropertiesConfig.getProperties(getActivity(), "linkPath"));
                prop.put("fileName", mHtmlInfo.fileName);
                prop.put("deleteFile", mHtmlInfo.deleteFile);
                PropertiesConfig.saveConfig(getActivity(), prop);
                downLoadFile(mHtmlInfo.url,
                        Environment.getExternalStorageDirectory().toString()
                                + mHtmlInfo.downloadAddress + mHtmlInfo.fileName, mHandler);
                mH5Dialog.cancel();
            }
        });

        // Closes the H5 dialog without saving or downloading; when hidden for a forced update it
        // cannot be reached.
        mH5CancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mH5Dialog.cancel();
            }
        });


        // 更新按钮：下载新版本安装包
        mDialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The APK goes through the system DownloadManager into the public Downloads folder
                // as zjsz.apk, with a notification shown while running and after completion.
                DownloadManager dManager = (DownloadManager) getActivity()
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(mVersions.renewUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "zjsz.apk");
                request.setDescription("指尖苏州新版本更新");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setMimeType("application/vnd.android.package-archive");
                // 设置为可被媒体扫描器找到
                request.allowScanningByMediaScanner();
                // 设置为可见和可管理
                request.setVisibleInDownloadsUi(true);
                // enqueue returns the ID of the new download.
                long refernece = dManager.enqueue(request);
                // 把当前下载的ID保存起来
                SharedPreferences sPreferences = getActivity().getSharedPreferences(
                        "downloadcomplete", 0);
                // The ID is stored under "refernece" in the "downloadcomplete" preferences so it
                // outlives this fragment; commit writes synchronously.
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


        // Reads the cached user record from private storage asynchronously; on success it becomes
        // the current loginer in CommonData, and on failure nothing changes.
        String userInfo = FileUtils.getPrivatePath(getActivity(), "userInfo.json");

        OnDataListener userInfoListener = new OnDataListener<UserInfo>() {
            @Override
            public void onData(boolean isSuccess, UserInfo data, int errorCode, String errorReason) {
                if (isSuccess && data != null) {
                    CommonData.getInstance().setLoginer(data);
                }
            }

            @Override
            public void onError(ErrorCode code) {

            }
        };
        AsyncFileAccessor.read(userInfo, UserInfo.class, false, userInfoListener);

        String phoneModel = Build.MODEL;
        // Spaces are removed from the model name, e.g. "Model X 1" becomes "ModelX1".
        phoneModel = phoneModel.replaceAll(" ", "");
        CommonData.getInstance().setPhoneModel(phoneModel);
        final LinearLayout linear_loading = (LinearLayout) view.findViewById(R.id.linear_loading);
        final View loading_html = view.findViewById(R.id.loading_html);
        final View loading_error = view.findViewById(R.id.loading_error);

        webView = (WebView) view.findViewById(R.id.web_wec);
        // With no network the user is only warned; the load below still runs and may be served
        // from cache.
        if (!isNetWorkAvailable(getActivity())) {
            toast.setText("无可用网络!");
            toast.show();
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Cached content is used even when stale, and the network is used only when nothing is
        // cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView instead of an outside browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Errors and page starts show linear_loading, and only onPageFinished hides it.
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
        // Exposed to page scripts as the object "load". Bridge methods are not called on the UI
        // thread, so each one posts its view work to the WebView.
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

            @JavascriptInterface
            public void openFind() {
                webView.post(new Runnable() {

                    @Override
                    public void run() {
                        // Lets the page trigger transfermsg on the host activity.
                        mMutualListener.transfermsg();
                    }
                });
            }

        }, "load");
        htmlView(webView);
        // Retries the page only when a network is connected; otherwise the error view stays
        // visible.
        loading_error.findViewById(R.id.img_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetWorkAvailable(getActivity())) {
                    toast.setText("无可用网络!");
                    toast.show();
                    loading_error.setVisibility(View.VISIBLE);
                } else {
                    loading_error.setVisibility(View.GONE);
                    webView.loadUrl(PropertiesConfig.getProperties(getActivity(), "linkPath") + "page/layout.html");
                }
            }
        });
        webView.loadUrl(PropertiesConfig.getProperties(getActivity(), "linkPath") + "page/layout.html");
        return view;
    }

    /**
     * Required by the interface; this fragment does nothing with the message.
     */
    @Override
    public void transfermsg() {

    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result asks for another fix and leaves the earlier values unchanged.
            if (location == null) {
                mLocClient.requestLocation();
                return;
            } else {
                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();
                locData.accuracy = location.getRadius();
                locData.direction = location.getDerect();
                jd = String.valueOf(location.getLongitude());
                wd = String.valueOf(location.getLatitude());
                if (mLocClient != null && jd != null) {

                    // Stores "longitude,latitude", e.g. "120.6,31.3", together with the city, then
                    // stops the client so no further fixes arrive.
                    CommonData.getInstance().setXY(jd + "," + wd);
                    CommonData.getInstance().setCityName(location.getCity());
                    mLocClient.stop();
                    return;
                }
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }

    }

    @Override
    public void onDestroy() {
        // Stops location updates if the view was created and the client is still running.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
    }

    /**
     * upadeStatus为2时重新加载H5页面，然后把配置改回0。
     */
    @Override
    public void onResume() {
        super.onResume();

        // Status "2" means an extracted bundle still needs loading, so the page is reloaded from
        // the saved linkPath and the status is set back to "0" so it loads only once.
        if (PropertiesConfig.getProperties(getActivity(), "upadeStatus").equals("2")) {
            webView.loadUrl(PropertiesConfig.getProperties(getActivity(), "linkPath")
                    + "page/layout.html");

            prop.put("upadeStatus", "0");
            PropertiesConfig.saveConfig(getActivity(), prop);
        }

        // Resumes the WebView and its JavaScript timers, undoing onPause.
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    /**
     * 网络是否连接
     */
    public boolean isNetWorkAvailable(Context context) {
        // Returns true as soon as any network reports CONNECTED. A missing manager, a null array
        // or an empty array all give false.
        boolean result = false;
        ConnectivityManager connectManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectManager != null) {
            NetworkInfo[] networkInfo = connectManager.getAllNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.length > 0) {
                    for (int i = 0; i < networkInfo.length; i++) {
                        if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 下载文件，完成后向mHandler发送消息1
     */
    public void downLoadFile(String filePath, String target, final Handler mHandler) {
        // Only onSuccess sends a message. On failure no message is sent, so upadeStatus stays "0"
        // and nothing is extracted.
        FinalHttp fh = new FinalHttp();
        fh.download(filePath, target, false, new AjaxCallBack<File>() {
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

    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {

                if (msg.what == 1) {
                    prop.put("upadeStatus", "1");
                    PropertiesConfig.saveConfig(getActivity(), prop);
                    // 解压缩
                    zipAddress = PropertiesConfig.getProperties(getActivity(), "zipAddress");
                    fileName = PropertiesConfig.getProperties(getActivity(), "fileName");
                    downloadAddress = PropertiesConfig.getProperties(getActivity(), "downloadAddress");
                    deleteFile = PropertiesConfig.getProperties(getActivity(), "deleteFile");
                    ZipExtractorTask task = new ZipExtractorTask(downloadAddress + fileName, zipAddress, deleteFile,
                            getActivity(), true, mHandler);
                    task.execute();
                } else if (msg.what == 2) {
                    // 加载解压后的本地H5
                    zipAddress = PropertiesConfig.getProperties(getActivity(), "zipAddress");
                    prop.put("upadeStatus", "2");
                    prop.put("linkPath", "file://" + zipAddress);
                    PropertiesConfig.saveConfig(getActivity(), prop);
                    // The saved status is read back and the page is reloaded at once, then reset
                    // to "0" so onResume does not load it again.
                    if (PropertiesConfig.getProperties(getActivity(), "upadeStatus").equals("2")) {
                        webView.loadUrl(PropertiesConfig.getProperties(getActivity(), "linkPath")
                                + "page/layout.html");
                        prop.put("upadeStatus", "0");
                        PropertiesConfig.saveConfig(getActivity(), prop);
                    }
                }
            } catch (Exception e) {
                // Any exception in either stage is printed and dropped, leaving upadeStatus at its
                // last saved value.
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host activity that does not implement FragmentMutualListener fails here with a
            // ClassCastException naming the activity.
            mMutualListener = (FragmentMutualListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + "must implement mMutualListener");
        }
    }

}
