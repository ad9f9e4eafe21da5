/*
 * Shows a web page whose link, title and module id come from the launching intent, but loads it
 * only after one location fix arrives. The location listener stores the coordinates in CommonData,
 * stops the location client and then loads url into the webView field. File inputs on the page
 * open a system content picker, and onActivityResult hands the chosen Uri back to the page's
 * pending callback. On create it reads a stored token asynchronously and sends a click record
 * through OtherApi; the serial that comes back is sent with an update call each time the activity
 * stops.
 */
package com.velbelia.zjsz.basemodule.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.wec.activity.WECBaseActivity;

public class WebViewUploadFile extends WECBaseActivity {
    /**
     * Request code used by every openFileChooser variant and checked in onActivityResult; the
     * page's callback waits in mUploadMessage between the two.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Set when a picker is launched and cleared after one result is delivered, so a result
     * arriving with no pending request is dropped.
     */
    private ValueCallback<Uri> mUploadMessage;
    LocationClient mLocClient;
    LocationData locData = null;
    private String longitude,latitude;
    public MyLocationListenner myListener = new MyLocationListenner();
    private String url = "";
    /**
     * serinum is filled only by the save-record callback; until that arrives it stays null and is
     * sent as such from onStop.
     */
    private String modelId,mToken,serinum;
    private WebView webView;
    private OtherApi otherApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.layout_e_surfing_linkurl);

        DemoApplication app = (DemoApplication) this.getApplication();
        // The map engine is initialised once per application; later activities reuse the existing
        // manager.
        if (app.mBMapManager == null) {
            app.initEngineManager(this);
        }
        mLocClient = new LocationClient(getApplicationContext());
        locData = new LocationData();
        mLocClient.registerLocationListener(myListener); // 注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // An interval of 0 is passed; the listener also stops the client after the first usable
        // fix, so only one position is taken.
        option.setScanSpan(0);// 设置定时定位的时间间隔。单位ms
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
        boolean isst = mLocClient.isStarted();
        if (mLocClient != null && isst) {
            mLocClient.requestLocation();
        }
        final Toast toast = ToastUtil.showToast(this, "");
        modelId=getIntent().getStringExtra("modelId");
        String name = getIntent().getStringExtra("name");
        // Math.random() is in [0,1), so (r*9+1)*100000 falls in [100000,1000000) and the cast
        // yields a six-digit value, e.g. r=0.5 gives 550000.
        int linkCustId = (int) ((Math.random() * 9 + 1) * 100000);
        String linkUrl = getIntent().getStringExtra("linkUrl");

        if(linkUrl.indexOf("?")!=-1){
            url=linkUrl;
        }else {
            url=linkUrl;
        }

        TextView textName = (TextView) findViewById(R.id.text_name);
        if (!name.equals("")) {
            textName.setText(name);
        }
        // With an empty link the activity finishes here, and webView and otherApi are never
        // assigned, which is why onStop checks otherApi for null.
        if (linkUrl.equals("")) {
            toast.setText("获取外链地址失败");
            toast.show();
            finish();
        } else {
            findViewById(R.id.text_menuback).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
            RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
            DensityUtil.headHeight(this, headView);
            final LinearLayout linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
            final ProgressBar progress_pro = (ProgressBar) findViewById(R.id.progress_pro);
            final TextView text_pro = (TextView) findViewById(R.id.text_pro);
            final TextView text_img = (TextView) findViewById(R.id.text_img);
            final WebView webView = (WebView) findViewById(R.id.web_esurfing);
            // the location listener loads the url into this field
            this.webView = webView;
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setDomStorageEnabled(true);
            // A cached copy is served whenever one exists, even if stale; the network is used only
            // on a cache miss.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // This plain client is replaced by the one set below, since a WebView keeps only the
            // last chrome client.
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    // On error the loading panel stays visible, with the spinner hidden and a
                    // network message shown in its place.
                    progress_pro.setVisibility(View.INVISIBLE);
                    text_pro.setText("网络不给力");
                    text_pro.setVisibility(View.VISIBLE);
                    text_img.setVisibility(View.GONE);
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
            // Each overload stores the page callback and opens a chooser; the one- and
            // three-argument forms accept only images, the two-argument form any type.
            webView.setWebChromeClient(new TestWebChromeClient(new WebChromeClient()) {

                @Override
                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(i, "File Chooser"),
                            FILECHOOSER_RESULTCODE);
                }

                public void openFileChooser(ValueCallback uploadMsg,
                                            String acceptType) {
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    startActivityForResult(
                            Intent.createChooser(i, "File Browser"),
                            FILECHOOSER_RESULTCODE);
                }

                @Override
                public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                            String acceptType, String capture) {
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(i, "File Chooser"),
                            FILECHOOSER_RESULTCODE);

                }
            });
            htmlView(webView);
            //保存点击记录
            String f="tokenInfo.json";
            String tokenPath= FileUtils.getPrivatePath(WebViewUploadFile.this, f);
            // The token arrives on a callback, so mToken holds only what has been delivered by the
            // time it is used; read errors leave it unchanged.
            AsyncFileAccessor.read(tokenPath, String.class, false, new OnDataListener<String>() {
                @Override
                public void onData(boolean isSuccess, String data, int errorCode, String errorReason) {
                    mToken=data;
                }
                @Override
                public void onError(ErrorCode code) {
                }
            });
            otherApi=new OtherApi();
            otherApi.setOnSaveModelClickRecordListener(new OnDataListener<String>() {
                @Override
                public void onData(boolean isSuccess, final String data, int errorCode, String errorReason) {
                    if (isSuccess) {
                        if(data!=null){
                            serinum=data;
                            Log.i("---------WebViewUploadFile:标识码---------", serinum);
                        }
                    }
                }

                @Override
                public void onError(ErrorCode code) {

                }
            });
            // Sends the click record with the token, version, "0", module id, IMEI and channel;
            // the listener above stores the returned serial for the update in onStop.
            otherApi.saveModelClickRecord(mToken, CommonData.getInstance().getVersionInfo(),"0",modelId, CommonData.getInstance().getIMEI(),CommonData.getInstance().getChannelNum());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null)
                return;
            // Cancelling or getting no data still sends null, so the page's pending file request
            // is answered and a new one can follow.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocClient != null) {
            // Stops the client in case no fix ever arrived and the listener never stopped it.
            mLocClient.stop();
        }
        super.onDestroy();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // otherApi is not created when the activity finishes early without a link
        if (otherApi != null) {
            // Runs on every stop, not only at finish, sending the serial from the save callback so
            // the server can match this update to that record.
            otherApi.updateModelClickRecord(mToken, CommonData.getInstance().getVersionInfo(), "0", modelId, serinum, CommonData.getInstance().getChannelNum());
        }
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                // A null location triggers another request, so the listener keeps asking until a
                // real fix arrives.
                mLocClient.requestLocation();
            } else {
                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();
                // 如果不显示定位精度圈，将accuracy赋值为0即可
                locData.accuracy = location.getRadius();
                locData.direction = location.getDerect();
                longitude=String.valueOf(location.getLongitude());
                latitude=String.valueOf(location.getLatitude());
                if (mLocClient != null) {
                    if (longitude != null) {
                        // Stored as "longitude,latitude", e.g. 120.1,30.2 becomes "120.1,30.2";
                        // stopping the client afterwards ends further updates.
                        CommonData.getInstance().setXY(longitude+","+latitude);
                        mLocClient.stop();
                    }
                }
                // The page is first loaded only here, so without a location fix the WebView stays
                // empty.
                webView.loadUrl(url);
            }
        }
    }
}
