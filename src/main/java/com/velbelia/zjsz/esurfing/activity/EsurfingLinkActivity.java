/*
 * Shows the external link passed in the intent inside a WebView. It has a loading and error panel,
 * a back button that walks page history before closing, and a refresh button that rechecks
 * connectivity and reloads the link. onCreate reads the modelId, name and linkUrl extras,
 * configures the WebView and starts loading. It then reads a token from the private tokenInfo.json
 * file asynchronously and posts a click record through OtherApi. The identifier that record call
 * returns is kept in serinum and sent back with the same token and modelId in onStop as an exit
 * record, while the WebView's own lifecycle is paused, resumed and torn down alongside the
 * activity's.
 */
package com.velbelia.zjsz.esurfing.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.OtherApi;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.wec.activity.WECBaseActivity;

public class EsurfingLinkActivity extends WECBaseActivity {

    private WebView webView;
    private FrameLayout fram_web;
    private String modelId;
    /**
     * Identifier returned by the click-record call; it stays null until that callback succeeds and
     * is passed as is to the exit record in onStop.
     */
    private String serinum;
    private String linkUrl;
    /**
     * Filled by the asynchronous file read in onCreate; saveModelClickRecord and
     * updateModelClickRecord each send whatever value it holds at the moment they run.
     */
    private String mToken;
    private OtherApi otherApi;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_e_surfing_linkurl);

        final Toast toast = ToastUtil.showToast(EsurfingLinkActivity.this, "");

        modelId = getIntent().getStringExtra("modelId");
        String name = getIntent().getStringExtra("name");
        linkUrl = getIntent().getStringExtra("linkUrl");

        //标题
        TextView textName = (TextView) findViewById(R.id.text_name);
        // When the name extra is empty, the title view keeps its layout default text.
        if(!name.equals("")){
            textName.setText(name);
        }

        //没得到外链地址不做
        if(linkUrl.equals("")){
            // finish() only schedules the close, so onCreate returns with webView and otherApi
            // still null; the lifecycle methods that null-check those fields then skip their work.
            toast.setText("获取外链地址失败");
            toast.show();
            finish();
        } else{
            //点击返回键
            findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors onKeyDown: step back through the WebView history first, and close
                    // the activity only when there is no history left.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });

            //动态设定标题高度
            RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
            DensityUtil.headHeight(this, headView);

            //加载网页
            fram_web = (FrameLayout) findViewById(R.id.fram_web);
            final LinearLayout linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
            final View loading_error = findViewById(R.id.loading_error);
            final ProgressBar progress_pro = (ProgressBar) findViewById(R.id.progress_pro);
            final TextView text_pro = (TextView) findViewById(R.id.text_pro);
            final TextView text_img = (TextView) findViewById(R.id.text_img);

            webView = (WebView) findViewById(R.id.web_esurfing);

            //判断网络
            if(!isNetWorkAvailable(EsurfingLinkActivity.this)){
                toast.setText("无可用网络!");
                toast.show();
                // Configuration and loading below still go ahead without a network; this panel
                // stays shown with its refresh button so the user can retry.
                loading_error.setVisibility(View.VISIBLE);
            }

            // 使得WebView支持JavaScript脚本
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setDomStorageEnabled(true);//启用DOM存储
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
            webView.getSettings().setDefaultTextEncodingName("utf-8");//设置字符编码
            // The image block stays on until onPageFinished lifts it, so the page text can render
            // before its network images.
            webView.getSettings().setBlockNetworkImage(true);//页面加载时图片不加载
            webView.setWebChromeClient(new WebChromeClient());
            //加载网页
            webView.loadUrl(linkUrl);

            // 重写WebView回调方法
            webView.setWebViewClient(new WebViewClient() {
                // Reset per page in onPageStarted and raised by onReceivedError; onPageFinished
                // still fires after an error, and this flag is what keeps it from hiding the
                // poor-network message.
                private boolean loadFailed;

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 当有新连接跳转的时候就在本WebView里面加载，而不是调用默认浏览器
                    return false;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    // Turns the loading panel into an error message: the spinner and the image
                    // text are hidden and the label shows a poor-network text.
                    progress_pro.setVisibility(View.INVISIBLE);
                    text_pro.setText("网络不给力");
                    text_pro.setVisibility(View.VISIBLE);
                    text_img.setVisibility(View.GONE);
                    linear_loading.setVisibility(View.VISIBLE);
                    loadFailed = true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hides the panel unless the load failed, and lifts the image block set before
                    // the first load.
                    if (!loadFailed) {
                        linear_loading.setVisibility(View.GONE);
                    }
                    webView.getSettings().setBlockNetworkImage(false);
                }

                @Override
                @SuppressWarnings("deprecation")
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Reset here so that a failure on an earlier page does not keep the panel up
                    // for this one.
                    loadFailed = false;
                    linear_loading.setVisibility(View.VISIBLE);
                }
            });

            //手机网页判断
            htmlView(webView);

            //刷新网页
            loading_error.findViewById(R.id.img_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A successful retry reloads the original linkUrl rather than the page the
                    // WebView last reached.
                    if(!isNetWorkAvailable(EsurfingLinkActivity.this)){
                        toast.setText("无可用网络!");
                        toast.show();
                        loading_error.setVisibility(View.VISIBLE);
                    }else{
                        loading_error.setVisibility(View.GONE);
                        webView.loadUrl(linkUrl);
                    }
                }
            });

            //获得token
            String tokenInfo = FileUtils.getPrivatePath(this, "tokenInfo.json");
            // The read is asynchronous and errors are ignored, so mToken changes only when onData
            // arrives, and it stores data whatever isSuccess reports.
            AsyncFileAccessor.read(tokenInfo, String.class, false, new OnDataListener<String>() {
                @Override
                public void onError(ErrorCode code) {

                }

                @Override
                public void onData(boolean isSuccess, String data, int errorCode, String errorReason) {
                    mToken = data;
                }
            });

            //点击记录
            otherApi = new OtherApi();
            // The listener is registered before saveModelClickRecord so the reply is caught; only
            // a successful, non-null result replaces serinum.
            otherApi.setOnSaveModelClickRecordListener(new OnDataListener<String>() {
                @Override
                public void onError(ErrorCode code) {

                }

                @Override
                public void onData(boolean isSuccess, String data, int errorCode, String errorReason) {
                    if(isSuccess && data != null){
                        serinum = data;
                        Log.i("---------EsurfingLinkActivity:标识码---------", serinum);
                    }
                }
            });
            // Sent right after the token read is started, with "0" plus the modelId and the
            // version, IMEI and channel number from CommonData.
            otherApi.saveModelClickRecord(mToken, CommonData.getInstance().getVersionInfo(),
                    "0", modelId, CommonData.getInstance().getIMEI(),
                    CommonData.getInstance().getChannelNum());
        }
    }

    /**
    * 按返回键处理
    */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the WebView has history; otherwise the default key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // 返回前一个页面
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Teardown order: blank the page and stop loading, drop both clients so no callback
            // touches the views, detach from fram_web, destroy, then clear the field so the other
            // null checks skip it.
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            fram_web.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // resumeTimers undoes pauseTimers from onPause, which halts JavaScript timers for all
            // WebViews in the process, not just this one.
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        //退出记录
        if (otherApi != null) {
            // Runs on every stop, not only when finishing, so stopping again after a return from
            // the background sends another exit record with the current serinum.
            otherApi.updateModelClickRecord(mToken, CommonData.getInstance().getVersionInfo(), "0",
                    modelId, serinum, CommonData.getInstance().getChannelNum());
        }
    }

    //判断网络连接
    public boolean isNetWorkAvailable(Context context) {
        // Returns true as soon as any entry from getAllNetworkInfo is CONNECTED; a missing
        // ConnectivityManager or an empty array gives false.
        boolean blnRtn = false;
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectMgr != null) {
            NetworkInfo[] networkInfo = connectMgr.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        blnRtn = true;
                        break;
                    }
                }
            }
        }
        return blnRtn;
    }
}
