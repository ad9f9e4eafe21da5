/*
 * Hosts one web page in a WebView and exposes a JavaScript bridge object named FMJsBridge, through
 * which the page asks for native work. That work covers toolbar changes, sharing, QR capture,
 * contacts, location, stored key/value data, picture picking and upload, and starting a payment
 * order. Each bridge call arrives as a function name plus string arguments and is dispatched in
 * runFunctionWithCallBack. Most replies go back by evaluating a named JavaScript function through
 * javascriptCallBack. Several flows share the mCallback field, so the latest request that sets it
 * decides which page function gets the next reply from onActivityResult, the location listener or
 * the upload handler. UI work started by the bridge is moved to the main thread through handler,
 * webView.post or mHandler.
 */
package com.elrenor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galtaria.app.PaymentTask;
import com.elrenor.bean.BestPayInfo;
import com.elrenor.bean.HttpResult;
import com.elrenor.bean.LoginInfo;
import com.elrenor.bean.Member;
import com.elrenor.bestpay.CryptTool;
import com.elrenor.bestpay.TestConstant;
import com.elrenor.bestpay.Util;
import com.elrenor.fragment.SelectPicPopupWindow;
import com.elrenor.h5plus.plugins.CommonPlugin;
import com.elrenor.share.UmengShareUtil;
import com.elrenor.util.ContentUtil;
import com.elrenor.util.FileHelp;
import com.elrenor.util.FunctionUtil;
import com.elrenor.util.HttpUtil;
import com.elrenor.util.ImageUtil;
import com.elrenor.util.JSInterface;
import com.elrenor.util.MD5Security;
import com.elrenor.util.ReWebChomeClient;
import com.elrenor.util.SharedPreferencesUtil;
import com.elrenor.util.TitleBar;
import com.elrenor.util.UIUtil;
import com.elrenor.util.UploadUtil;
import com.google.gson.Gson;
import com.google.zxing.CaptureActivity;
import com.velbelia.zjsz.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Also acts as the chrome client's file-chooser callback, so a page file input leads to
 * openFileChooserCallBack and the 100/101 request codes.
 */
@SuppressLint("HandlerLeak")
public class WebSiteActivity extends BaseActivity implements ReWebChomeClient.OpenFileChooserCallBack{

    private NotificationManager notificationManager;
    private static final int notification_id = 0;
    /**
     * Toolbar; hidden at start when the intent passes titleVisible "0", and shown or hidden later
     * by the showToolbar bridge call.
     */
    TitleBar title;
    LinearLayout ll_main;
    /**
     * Address loaded into the WebView; onReceivedError overwrites it with the failing URL, so
     * tapping the offline view reloads the page that failed.
     */
    private String url;
    private WebView webView;
    private Handler handler;
    /**
     * Message codes for mHandler; they share one switch with ORDER_SUCCESS (0) and ORDER_FAIL
     * (-1), so all five values must stay distinct.
     */
    static final int SHOWWAITING = 1;
    static final int HIDEWAITING = 2;
    static final int SHOWTOAST = 3;
    public static final int requsetCode_my = 1003;
    /**
     * Request code for the system contact picker; its result is read in getcontact.
     */
    public static final int RequestCode = 1002;
    RemoteViews contentView;
    /**
     * Page function to call on back press, set by the goBack bridge call; consulted only after
     * canGoBack has become false.
     */
    public String callBackForBackKey;

    JSInterface.FunctionInterFace funinterface;
    ValueCallback<Uri> mUploadMessage;
    private View withoutNetwork;
    private View normalView;
    private String topTitle;
    private String topVisible;
    /**
     * Upload settings stored by the uploadimg bridge call. A non-empty uploadUrl makes
     * onPictureChoosed upload the image instead of returning its path, and UploadRunable clears
     * the url and token after each upload.
     */
    private String uploadUrl = "";
    private String uploadType = "";
    private String uploadmodToken = "";
    private String uploadShowMask = "";

    @Override
    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // A network type of -1 means no connection, the same code getNetworkStatus maps to its
        // offline text.
        if (FunctionUtil.getNetworkType(this) == -1) {
            showToast("网络不通，请检查网络！");
            finishActivity();
        }
        // Intent extras: url is the page to load, titleVisible "0" hides the toolbar, and title
        // replaces the page title in the toolbar until initWebView clears it.
        url = getIntent().getStringExtra("url");
        if(getIntent().hasExtra("titleVisible")){
            topVisible = getIntent().getStringExtra("titleVisible");
        }
        topTitle = getIntent().getStringExtra("title");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        title = (TitleBar) findViewById(R.id.webview_title);
        // Any value other than "0", including an absent extra (null), keeps the toolbar visible.
        title.setVisibility(TextUtils.equals(topVisible, "0")?View.GONE:View.VISIBLE);
        title.setParentActivity(this);
        title.setBackEvent(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                moveBackStep();
            }
        });
        title.setShareEvent(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Shares the page shown now. Its content description is the share text when set,
                // otherwise the page title; the title and current URL are always used.
                WebView webview = getWebView();
                if (webview != null) {
                    String content = null;
                    if (webview.getContentDescription() != null) {
                        content = webview.getContentDescription().toString();
                    } else {
                        content = webview.getTitle();
                    }
                    String title = webview.getTitle();
                    String url = webview.getUrl();
                    UmengShareUtil instance = UmengShareUtil.getInstance(WebSiteActivity.this, title, content, url,
                            "http://m.portal.example:8090/assets/images/logo.png");
                    instance.doShare(WebSiteActivity.this);
                }
            }
        });
        webView = (WebView) findViewById(R.id.webview_wv);
        withoutNetwork = findViewById(R.id.ll_without_network);
        // A tap on the offline placeholder is handled in onClick, which reloads url.
        withoutNetwork.setOnClickListener(this);
        normalView = findViewById(R.id.flt_container);
        // Shows either the content container or the offline placeholder, depending on the current
        // network type.
        networkEnable();
        initWebView();
    }

    private boolean networkEnable() {
        boolean enable = false;
        if (FunctionUtil.getNetworkType(this) == -1) {
            normalView.setVisibility(View.GONE);
            withoutNetwork.setVisibility(View.VISIBLE);
        } else {
            normalView.setVisibility(View.VISIBLE);
            withoutNetwork.setVisibility(View.GONE);
            enable = true;
        }
        return enable;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The payment task is made here because mHandler calls task.pay when an order succeeds.
        // handler is built on the main thread, so runnables that bridge calls post to it run
        // there.
        task = new PaymentTask(this);
        handler = new Handler();
        // JavaScript and DOM storage serve the bridge and the page scripts; LOAD_NO_CACHE makes
        // each load fetch from the network instead of the HTTP cache.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setHorizontalScrollbarOverlay(false); // 水平不显示
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Geolocation permission data is kept in an app-private directory named database.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);

        // The chrome client gets this activity as its file-chooser callback.
        webView.setWebChromeClient(new ReWebChomeClient(this,this));

        // 加载javascript
        funinterface = functionInterface();
        // Registers the bridge under the name pages use to call native code; onDestroy removes the
        // same name.
        webView.addJavascriptInterface(new JSInterface(funinterface, this), "FMJsBridge");
        fixDirPath();
        // 设置webViewClient

        WebViewClient webViewc = new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Remembers the failing address and swaps in the offline view; a tap on that view
                // reloads this address.
                url = failingUrl;
                normalView.setVisibility(View.GONE);
                withoutNetwork.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("Grahor webview", "-------url-----" + url);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Links with a scheme other than http or https, such as tel:, go to the system
                    // through ACTION_VIEW and are not loaded here. A URL with no scheme falls
                    // through to the default handling, as does any exception, such as no activity
                    // matching the intent.
                    Uri uri = Uri.parse(url);
                    // 非 http/https 协议交给系统处理
                    if (uri.getScheme() != null && !"http".equals(uri.getScheme())
                            && !"https".equals(uri.getScheme())) {
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        // The location client is started before the first load, so a getlocation call from the
        // page has a running client to query.
        initLocation();
        webView.setWebViewClient(webViewc);
        webView.loadUrl(url);
        // Clearing the intent title after the first load means later setTitle calls show the
        // page's own title.
        topTitle="";
    }

    public static WebSiteActivity getInstance() {
        if (instance == null) {
            instance = new WebSiteActivity();
        }
        return instance;
    }

    private static WebSiteActivity instance;

    /**
     * Builds the bridge handler. Every call is routed to runFunctionWithCallBack, where funName
     * picks the action and callBack names the page function for the reply (for jumpToWebView it is
     * the URL). runFunction passes the function name itself as the callback.
     */
    public JSInterface.FunctionInterFace functionInterface() {
        funinterface = new JSInterface.FunctionInterFace() {
            @Override
            public void runFunction(String funName, String... args) {
                runFunctionWithCallBack(funName, funName, args);
            }

            @Override
            public void runFunctionWithCallBack(final String funName,
                                                String callBack, final String... args) {
                // Arguments are positional and their count is not checked. For example, shared
                // needs four entries (title, content, url, image URL), and getpic takes the
                // callback in args[0] and the width in args[1].
                if (funName.equals("submit")) {
                    getUserInfo(args[0]);

                } else if (funName.equals("exit")) {
                    exit();

                } else if (funName.equals("showToolbar")) {
                    // showToolbar: only a Key of "1" shows the toolbar; any other value, including
                    // a missing key, hides it. Bridge calls do not run on the main thread, so the
                    // change is posted to handler.
                    Map<String, String> msg = FunctionUtil.getMapFromAndString(args[0]);
                    String show = msg.get("Key");
                    if ("1".equals(show)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                title.setVisibility(View.VISIBLE);
                            }
                        });

                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                title.setVisibility(View.GONE);
                            }
                        });
                    }

                } else if (funName.equals("capture")) {
                    capture(args[0]);
                } else if (funName.equals("shared")) {
                    share(args[0], args[1], args[2], args[3]);

                } else if (funName.equals("getpic")) {

                    getLocalPicture(Integer.parseInt(args[1]), args[0]);

                } else if (funName.equals("getNetStatus")) {
                    getNetworkStatus(callBack);

                } else if (funName.equals("sendMessageID")) {
                    Map<String, String> msg = FunctionUtil.getMapFromAndString(args[0]);
                    sendMsg(msg);
                } else if(funName.equals("uploadimg")){
                    Map<String, String> msg = FunctionUtil.getMapFromAndString(args[0]);
                    String width = msg.get("width");
                    // uploadimg: every (*.*) in the url value is replaced with &, e.g.
                    // up?a=1(*.*)b=2 becomes up?a=1&b=2. The settings stay in fields for
                    // onPictureChoosed, then the picker opens with the given width.
                    uploadUrl=msg.get("url").replace("(*.*)", "&");
                    uploadType = msg.get("type");
                    uploadmodToken = msg.get("modToken");
                    uploadShowMask= msg.get("showMask");
                    getLocalPicture(Integer.parseInt(width), callBack);

                } else if (funName.equals("exitWebView")) {
                    finish();
                } else if (funName.equals("gotoLogin")) {
                    startActivityForResult(new Intent(WebSiteActivity.this, LoginActivity.class), 200);
                } else if (funName.equals("goBack")) {
                    // goBack hands the back key to the page: moveBackStep stops using WebView
                    // history from now on. canGoBack is never set back to true in this class.
                    callBackForBackKey = callBack;
                    canGoBack = false;
                } else if (funName.equals("saveData")) {
                    Map<String, String> msg = FunctionUtil.getMapFromAndString(args[0]);
                    // saveData and getData use the shared-preference store keyed by the map's Key
                    // field; getData replies with a single space when the key is absent.
                    SharedPreferencesUtil.setString(WebSiteActivity.this, msg.get("Key"), msg.get("Value"));
                } else if (funName.equals("getlocation")) {
                    // 获取当前地理位置信息
                    if (null != locationClient) {
                        mCallback = callBack;
                        locationClient.requestLocation();
                    }
                } else if (funName.equals("getData")) {
                    Map<String, String> msg = FunctionUtil.getMapFromAndString(args[0]);
                    String getData = SharedPreferencesUtil.getString(WebSiteActivity.this, msg.get("Key"), " ");
                    javascriptCallBack(callBack, getData);
                } else if (funName.equals("goPay")) {
                    // goPay: each (*.*) in payJson is replaced with & before Gson parses it into
                    // the payment fields.
                    Map<String, String> data = FunctionUtil.getMapFromAndString(args[0]);
                    String payinfojson = data.get("payJson");
                    payinfojson = payinfojson.replace("(*.*)", "&");
                    Gson gson = new Gson();
                    BestPayInfo payinfo = gson.fromJson(payinfojson, BestPayInfo.class);
                    goPay(payinfo);
                } else if (funName.equals("getUserInfo")) {
                    // With login info and a token, the stored member is sent as JSON. With login
                    // info but no token, Gson serialises null and the page gets the text null.
                    // With no login info, it gets an object with an empty memberKey.
                    LoginInfo loginInfo = SharedPreferencesUtil.getLoginInfo(WebSiteActivity.this);
                    String token = SharedPreferencesUtil.getToken(WebSiteActivity.this);
                    Member member = null;
                    if (loginInfo != null) {
                        if (!TextUtils.isEmpty(token)) {
                            member = loginInfo.getM();
                        }
                        javascriptCallBack(callBack, new Gson().toJson(member));
                    } else {
                        javascriptCallBack(callBack, "{\"memberKey\":\"\"}");
                    }
                } else if (funName.equals("getMobileInfo")) {
                    HashMap<String, String> ids = ContentUtil.getDeviceId(WebSiteActivity.this);
                    javascriptCallBack(callBack, new Gson().toJson(ids));
                } else if (funName.equals("getaddressbook")) {
                    // getaddressbook takes its callback name from args[0], not callBack; the
                    // picked contact is answered in getcontact.
                    mCallback = args[0];
                    //启动Android系统的联系人列表
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, RequestCode);
                } else if (TextUtils.equals(funName, "jumpToWebView")) {
                    // Opens a new instance of this activity, using callBack as the URL, args[0] as
                    // titleVisible and args[1] as the title.
                    Intent intent = new Intent(WebSiteActivity.this, WebSiteActivity.class);
                    intent.putExtra("url", callBack);       //url
                    intent.putExtra("titleVisible", args[0]);  // 0： no, 1: yes
                    intent.putExtra("title", args[1]);      // topTitle
                    startActivity(intent);
                } else if ((funName.equals("showWaiting")) || (funName.equals("hideWaiting")) || (funName.equals("showToast"))) {
                    // The waiting and toast actions become messages to mHandler, so dialog and
                    // toast code runs on the main thread. For showToast the first five characters
                    // of args[0] are dropped, e.g. "abcdeHello" shows "Hello".
                    thread = new Thread(new Runnable() {
                        public void run() {
                            if (funName.equals("showWaiting")) {
                                Message message = new Message();
                                message.what = SHOWWAITING;
                                mHandler.sendMessage(message);
                            } else if (funName.equals("hideWaiting")) {
                                Message message = new Message();
                                message.what = HIDEWAITING;
                                mHandler.sendMessage(message);
                            } else if (funName.equals("showToast")) {
                                Message message = new Message();
                                message.what = SHOWTOAST;
                                message.obj = args[0].substring(5);
                                mHandler.sendMessage(message);
                            }
                        }
                    });

                    thread.start();
                }
            }

        };
        return funinterface;
    }

    PaymentTask task;
    Thread thread;

    // 定义Handler对象
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        // 当有消息发送出来的时候就执行Handler的这个方法
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ORDER_SUCCESS:
                    // On success obj holds the same parameter string that was sent with the order
                    // request; it is handed on to the payment task.
                    task.pay((String) msg.obj);
                    // 处理UI
                    break;
                case ORDER_FAIL:
                    showToast("下单失败");
                    // 处理UI
                    break;
                case SHOWWAITING:
                    // handler实现异步处理UI操作
                    showInteractingProgressDialog();
                    break;
                case HIDEWAITING:
                    dismissInteractingProgressDialog();
                    break;
                case SHOWTOAST:
                    // handler实现异步处理UI操作
                    ContentUtil.showToast(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };
    static final int ORDER_SUCCESS = 0;
    static final int ORDER_FAIL = -1;
    LocationClient locationClient;

    /**
     * Sets up the location client with GPS on, bd09ll coordinates and a scan span of 0. Fixes are
     * requested through requestLocation from the getlocation bridge call and arrive at the
     * listener below.
     */
    private void initLocation() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setPriority(2);
        option.setProdName("zjsz");// 设置产品线名称
        option.setScanSpan(0);// 设置定时定位的时间间隔。单位ms
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                if (null != location) {
                    // Null fixes are dropped, so in that case the page gets no reply.
                    showLocation(location, mCallback);
                }
            }
        });
        locationClient.start();
    }

    /**
     * Replies with latitude and longitude as strings in a JSON object, e.g.
     * {"latitude":"30.1","longitude":"120.2"}; key order follows HashMap iteration.
     */
    private void showLocation(BDLocation location, String callBack) {
        Map<String, String> locationMap = new HashMap<String, String>();
        locationMap.put("latitude", location.getLatitude() + "");
        locationMap.put("longitude", location.getLongitude() + "");
        String locationStr = new Gson().toJson(locationMap);
        javascriptCallBack(callBack, locationStr);
    }

    /**
     * Sends a message through HttpUtil with the modToken, memberkey, title and content fields of
     * the bridge map. On success it toasts the server's message, otherwise a failure text. The
     * waiting indicator is shown once the request is queued, and the later callbacks hide it.
     */
    private void sendMsg(Map<String, String> msg) {
        HttpUtil.insertMessage(msg.get("modToken"), msg.get("memberkey"), msg.get("title"), msg.get("content"), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                ContentUtil.hideWaiting();
                if (arg2 != null) {
                    HttpResult httpResult = HttpUtil.getHttpResult(arg2);
                    showToast(httpResult.getMsg());
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, java.lang.Throwable arg3) {
                UIUtil.dismissWaitDlg();
                showToast("消息发送失败！");
            }
        });
        ContentUtil.showWaiting();
    }

    /**
     * Builds and submits a payment order from the parsed payment info. Two strings come from the
     * same fields: a signing string ending in the merchant key, hashed with MD5, and the request
     * parameter string, which carries that hash as SIGN with SIGNTYPE MD5. The signature covers
     * only the fields of the first string, in that order. SUBJECT is filled with the product
     * description in both strings.
     */
    private void goPay(BestPayInfo payinfo) {
        final String service;
        final String merchantId, merchantPwd, submerchantid, orderseq, orderTime, ordervalidityTime, productdesc, customerid, userip, productid, productamount, attachamount, backmerchanturl, attach, divdetails, accountid, busitype, sessionkey, orderammount, orderTranseq;
        service = payinfo.getSERVICE();
        accountid = payinfo.getACCOUNTID();
        merchantId = payinfo.getMERCHANTID();
        merchantPwd = payinfo.getMERCHANTPWD();
        orderammount = payinfo.getORDERAMOUNT();
        productamount = payinfo.getPRODUCTAMOUNT();
        backmerchanturl = payinfo.getBACKMERCHANTURL();
        submerchantid = payinfo.getSUBMERCHANTID();
        productdesc = payinfo.getPRODUCTDESC();
        customerid = payinfo.getCUSTOMERID();
        attachamount = payinfo.getATTACHAMOUNT();
        attach = payinfo.getATTACH();
        productid = payinfo.getPRODUCTID();
        userip = payinfo.getUSERIP();
        divdetails = payinfo.getDIVDETAILS();
        busitype = payinfo.getBUSITYPE();
        sessionkey = payinfo.getSESSIONKEY();
        orderTranseq = payinfo.getORDERREQTRANSEQ();
        orderseq = payinfo.getORDERSEQ();
        ordervalidityTime = payinfo.getORDERVALIDITYTIME();
        orderTime = payinfo.getORDERTIME();
        TestConstant.CKEY = "YOUR_BESTPAY_KEY";
        // Signing string: key=value pairs joined by &, with currency fixed to RMB, SWTICHACC to
        // true, and KEY last.
        StringBuffer md5Buffer = new StringBuffer();
        md5Buffer.append("SERVICE=").append(service).append("&MERCHANTID=")
                .append(merchantId).append("&MERCHANTPWD=")
                .append(merchantPwd).append("&SUBMERCHANTID=")
                .append(submerchantid).append("&BACKMERCHANTURL=")
                .append(backmerchanturl).append("&ORDERSEQ=")
                .append(orderseq).append("&ORDERREQTRANSEQ=")
                .append(orderTranseq).append("&ORDERTIME=").append(orderTime)
                .append("&ORDERVALIDITYTIME=").append(ordervalidityTime)
                .append("&CURTYPE=").append("RMB").append("&ORDERAMOUNT=")
                .append(orderammount).append("&SUBJECT=").append(productdesc)
                .append("&PRODUCTID=").append(productid)
                .append("&PRODUCTDESC=").append(productdesc)
                .append("&CUSTOMERID=").append(customerid)
                .append("&SWTICHACC=").append("true").append("&KEY=").append(TestConstant.CKEY);

        // If hashing throws, sign stays null and the parameter string carries SIGN=null.
        String sign = null;
        try {
            sign = CryptTool.md5Digest(md5Buffer.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // 拼接请求参数
        final String paramsStr = new StringBuilder()
                .append("MERCHANTID=").append(merchantId)
                .append("&SUBMERCHANTID=").append(submerchantid)
                .append("&MERCHANTPWD=").append(merchantPwd)
                .append("&ORDERSEQ=").append(orderseq).append("&ORDERAMOUNT=")
                .append(orderammount).append("&ORDERTIME=").append(orderTime)
                .append("&ORDERVALIDITYTIME=").append(ordervalidityTime)
                .append("&PRODUCTDESC=").append(productdesc)
                .append("&CUSTOMERID=").append(customerid)
                .append("&PRODUCTAMOUNT=").append(productamount)
                .append("&ATTACHAMOUNT=").append(attachamount).append("&CURTYPE=").append("RMB")
                .append("&BACKMERCHANTURL=").append(backmerchanturl)
                .append("&ATTACH=").append(attach).append("&PRODUCTID=")
                .append(productid).append("&USERIP=").append(userip)
                .append("&DIVDETAILS=").append(divdetails).append("&ACCOUNTID=")
                .append(accountid).append("&BUSITYPE=").append(busitype).append("&ORDERREQTRANSEQ=").append(orderTranseq)
                .append("&SERVICE=").append(service).append("&SIGNTYPE=")
                .append("MD5").append("&SIGN=").append(sign)
                .append("&SUBJECT=").append(productdesc)
                .append("&SWTICHACC=").append("true")
                .append("&SESSIONKEY=").append(sessionkey).toString();
        // The order request runs off the main thread. A reply whose first &-separated field is 00
        // counts as success, e.g. 00&x sends ORDER_SUCCESS, while 01&x or a null reply sends
        // ORDER_FAIL.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String orderResult = Util.order(paramsStr);
                if (orderResult != null) {
                    String[] orderResultArr = orderResult.split("&");
                    if ("00".equals(orderResultArr[0])) {
                        Message msg = new Message();
                        msg.what = ORDER_SUCCESS;
                        msg.obj = paramsStr;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(ORDER_FAIL);
                    }
                } else {
                    mHandler.sendEmptyMessage(ORDER_FAIL);
                }
            }
        }).start();
    }


    /**
     * Reads the contact picked in the system picker: the first row of the returned URI gives the
     * display name and ID, then the phone table is queried for that ID. Each loop pass overwrites
     * result, so with several numbers the last one is sent; with none the page gets an empty
     * string.
     */
    public void getcontact(Intent data) {
        ContentResolver reContentResolverol = getContentResolver();
        //URI
        Uri contactData = data.getData();
        //查询就是输入URI等参数,返回一个Cursor对象
        Cursor cursor = managedQuery(contactData, null, null, null, null);
        cursor.moveToFirst();

        String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

        String result = "";
        //使用ContentResolver查找联系人数据
        Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
        //取得电话号码(可能存在多个号码)
        while (phone.moveToNext()) {
            String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            result = "{\"phone\":\"" + usernumber + "\",\"fullname\":\"" + username + "\"}";
        }
        javascriptCallBack(mCallback, result);
    }

    public void jump2Acivity(String key, String params, String callBack) {

    }

    /**
     * Replies with the MD5 hash of the fixed text user, whatever account is logged in.
     */
    public void getUserInfo(String callBack) {
        String str = MD5Security.getMD5("user");
        javascriptCallBack(callBack, str);
    }

    /**
     * Starts the QR scanner with request code 300. onActivityResult passes its cap_result extra to
     * sendcapture, which replies to the callback stored here.
     */
    public void capture(String callback) {
        Intent intent; // 声明新Intent
        intent = new Intent(this, CaptureActivity.class); // 获得Intent对象
        startActivityForResult(intent, 300);
        mCallback = callback;
    }

    public void sendcapture(String url) {
        javascriptCallBack(mCallback, url);
    }

    /**
     * Maps the network code to text: -1 the offline text, 0 wifi, 1 3G, 2 2G, 3 4G; any other code
     * replies with an empty string.
     */
    public void getNetworkStatus(String callback) {
        int status = FunctionUtil.getNetworkType(this);
        String result = "";
        switch (status) {
            case -1:
                result = "网络不通";
                break;
            case 0:
                result = "wifi";
                break;
            case 1:
                result = "3G";
                break;
            case 2:
                result = "2G";
                break;
            case 3:
                result = "4G";
                break;

            default:
                break;
        }
        javascriptCallBack(callback, result);

    }

    public void share(final String title, final String content, final String url, final String imgUrl) {
        // Posted to the main-thread handler because bridge calls arrive on another thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                UmengShareUtil instance = UmengShareUtil.getInstance(WebSiteActivity.this, title, content, url,
                        imgUrl);
                instance.doShare(WebSiteActivity.this);
            }
        });

    }

    /**
     * Calls a page function with one string argument by loading a javascript: URL on the WebView's
     * thread. The text is escaped for a single-quoted JS literal, backslashes first so the escapes
     * added after them are not doubled: it's plus a newline becomes it\'s\n. A null msg is
     * concatenated as the word null. Nothing is sent when the WebView is gone or the name is
     * empty.
     */
    public void javascriptCallBack(final String callBack, final String msg) {
        if (webView != null && !TextUtils.isEmpty(callBack)) {
            // 转义后放入单引号 JS 字符串
            final String safeMsg = msg == null ? null : msg.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + callBack + "('" + safeMsg + "')");
                }
            });

        }
    }

    /**
     * Same as above but calls the page function with no argument; used for the upload mask and the
     * page's back handler.
     */
    public void javascriptCallBack(final String callBack) {

        if (webView != null && !TextUtils.isEmpty(callBack)) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + callBack + "()");
                }
            });

        }
    }

    /**
     * Cleared by the goBack bridge call; while true, back steps through WebView history or leaves
     * the activity.
     */
    private boolean canGoBack = true;

    /**
     * Leaves the payment page by loading the payment-failed page on the WebView's thread;
     * moveBackStep uses this for the first payment title marker.
     */
    private void cancelPayment() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("http://data2.portal.example:8090/bestpayTicket_front/paymentProcess/payFailed?aliPay=1");
            }
        });
    }

    public void exit() {

        // Posted so that finish runs on the main thread even when called from the bridge.
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });

    }

    /**
     * Reloads url on the WebView's thread; does nothing when url is empty.
     */
    public void refreshRequest() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    private long firstTime = 0;

    /**
     * Double-press exit guard. The first press, or any press more than 5000 ms after the last
     * prompt, shows a prompt and restarts the window; a press within 5000 ms exits. E.g. presses
     * at t=0 and t=3000 exit, while presses at t=0 and t=6000 prompt twice.
     */
    public void showToast() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 5000) {// 如果两次按键时间间隔大于5秒，则不退出
            UIUtil.showShortToast(this, "再按一次退出程序");
            firstTime = secondTime;// 更新firstTime
        } else {// 两次按键不超过5秒时，退出应用
            exit();
        }
    }

    /**
     * Stores the reply callback and sets the compression target: width as given, height scaled by
     * the screen's height-to-width quotient. Then it shows the camera/gallery popup at the bottom.
     * uploadType goes to this popup and is reset afterwards, so it applies to one popup only.
     */
    public void getLocalPicture(int width, String callback) {
        mCallback = callback;
        // 根据屏幕比例设置图片宽高
        mChoosePhotoReqWidth = width;
        mChoosePhotoReqHeight = (UIUtil.getScreenHeight(this) / UIUtil.getScreenWidth(this)) * width;
        handler.post(new Runnable() {
            @Override
            public void run() {
                sPopWindow = new SelectPicPopupWindow(
                        WebSiteActivity.this, itemsOnClick,uploadType);
                sPopWindow.showAtLocation(
                        webView,
                        Gravity.BOTTOM
                                | Gravity.CENTER_HORIZONTAL, 0, 0);
                uploadType = "";
            }
        });

    }

    SelectPicPopupWindow sPopWindow;
    /**
     * Take photo goes to launchCamera (result code 1000) and pick photo to launchPictureChoose
     * (1001); the popup is dismissed first.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            sPopWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    launchCamera();
                    dissmissPopup();
                    break;
                case R.id.btn_pick_photo:

                    launchPictureChoose();
                    dissmissPopup();
                    break;
                default:
                    break;
            }
        }
    };


    private void dissmissPopup() {
        if (sPopWindow != null) {
            if (sPopWindow.isShowing()) {
                sPopWindow.dismiss();
            }
        }
    }

    /**
     * The camera writes its image to the fixed camera path, after the directory is created.
     * onCameraResult reads that same path, so the output URI here and the path read there must
     * match.
     */
    protected void launchCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断图片临时文件路径是否存在，不存在则创建
            FileHelp.checkOrCreateDirectory(getCameraSaveFilePath());

            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(getCameraSaveFilePath())));
            startActivityForResult(intent, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片获取失败");
        }
    }

    /**
     * Deletes any earlier pick cache before opening the gallery, so a cache file found in
     * onPictureChooseResult can only come from this pick.
     */
    protected void launchPictureChoose() {
        try {

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // 判断图片临时文件路径是否存在，不存在则创建
            FileHelp.checkOrCreateDirectory(FileHelp
                    .getPictureChooseFilePath(this));
            FileHelp.deleteFile(FileHelp.getPictureChooseFilePath(this));
            startActivityForResult(intent, 1001);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compression settings for picked images; width and height are overwritten by getLocalPicture
     * before each pick.
     */
    protected boolean mIsChoosePhotoCompression = true;// 选取照片是否进行压缩
    protected int mChoosePhotoReqWidth = 300;// 压缩宽度
    protected int mChoosePhotoReqHeight = 300;// 压缩高度

    protected String getCameraSaveFilePath() {
        return FileHelp.getCameraSaveFilePath(this);
    }

    /**
     * Compresses the captured file in place to the target size and reports it; the returned intent
     * is not read because the image is at the fixed path.
     */
    public void onCameraResult(Intent data) {
        String path = getCameraSaveFilePath();
        FileHelp.compressBitmapFile(path, path, mChoosePhotoReqWidth, mChoosePhotoReqHeight);
        onPictureChoosed(path, null);
    }

    /**
     * Name of the page function that gets the next asynchronous reply. Capture, contacts,
     * location, picture picking and upload all share it, so a later request replaces an earlier
     * pending one.
     */
    String mCallback = "";

    /**
     * Turns the gallery result into a local file, trying in order: an existing pick cache file; a
     * content URI queried for display name and file path; a file URI; or a bitmap in the data
     * extra. With compression on, the compressed copy is reported from the pick cache path;
     * otherwise the original path is used. A null intent does nothing.
     */
    public void onPictureChooseResult(Intent data) {
        if (data != null) {
            // 获取图片缓存文件对象
            File file = new File(FileHelp.getPictureChooseFilePath(this));
            if (file.exists()) {
                onPictureChoosed(FileHelp.getPictureChooseFilePath(this), null);
            } else {
                Uri uri = data.getData();
                if (uri != null && ("" + uri).startsWith("content")) {
                    Cursor cursor = this.getContentResolver().query(
                            uri,
                            new String[]{"_display_name", "_data",
                                    MediaStore.Images.Media.DATA}, null, null, null);

                    try {
                    if (cursor != null && cursor.moveToFirst()) {
                        String displayName = cursor.getString(cursor
                                .getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        String picPath = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        if (picPath == null) {
                            picPath = cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        }
                        // The provider gave no file path, so the image is loaded as a bitmap,
                        // saved to the pick cache at quality 90 and compressed there. Any failure
                        // becomes a NullPointerException, which onActivityResult catches.
                        if (picPath == null) {
                            try {
                                picPath = FileHelp
                                        .getPictureChooseFilePath(this);
                                Bitmap bitmap = MediaStore.Images.Media
                                        .getBitmap(this.getContentResolver(), uri);

                                FileHelp.saveBitmapToFile(picPath, bitmap, 90);
                                FileHelp.compressBitmapFile(picPath, picPath,
                                        mChoosePhotoReqWidth, mChoosePhotoReqHeight);
                                onPictureChoosed(picPath, displayName);
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw new NullPointerException("从相册获取图片失败");
                            }
                        } else {
                            if (mIsChoosePhotoCompression) {

                                FileHelp.compressBitmapFile(
                                        FileHelp.getPictureChooseFilePath(this),
                                        picPath, mChoosePhotoReqWidth, mChoosePhotoReqHeight);
                                onPictureChoosed(
                                        FileHelp.getPictureChooseFilePath(this),
                                        displayName);
                            } else {
                                onPictureChoosed(picPath, displayName);
                            }
                        }
                    }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (uri != null && uri.toString().startsWith("file")) {
                    // A file URI is used directly when the file exists; its name becomes the
                    // display name.
                    File file2 = new File(uri.getPath());
                    if (file2.exists()) {
                        FileHelp.compressBitmapFile(
                                FileHelp.getPictureChooseFilePath(this),
                                file2.getPath(), mChoosePhotoReqWidth, mChoosePhotoReqHeight);
                        onPictureChoosed(
                                FileHelp.getPictureChooseFilePath(this),
                                file2.getName());
                    }
                } else {
                    // Some pickers return only a bitmap in the data extra; it is saved to the pick
                    // cache, compressed when enabled, and reported from there.
                    Parcelable obj = data.getParcelableExtra("data");
                    if (obj != null) {
                        if (obj instanceof Bitmap) {
                            Bitmap bmp = (Bitmap) obj;

                            FileHelp.saveBitmapToFile(
                                    FileHelp.getPictureChooseFilePath(this),
                                    bmp);// 保持缓存备份
                            if (mIsChoosePhotoCompression) {
                                FileHelp.compressBitmapFile(
                                        FileHelp.getPictureChooseFilePath(this),
                                        FileHelp.getPictureChooseFilePath(this),
                                        mChoosePhotoReqWidth, mChoosePhotoReqHeight);
                            }
                            onPictureChoosed(
                                    FileHelp.getPictureChooseFilePath(this),
                                    null);
                        }
                    }
                }
            }
        }
    }

    /**
     * With an upload URL set, the file is uploaded on a new thread and the page's uploadShowMask
     * function is called right away with no argument; the upload result reaches mCallback later
     * through uploadHandler. Without one, mCallback gets the local file path. An empty path shows
     * a failure toast.
     */
    protected void onPictureChoosed(String filePath, String displayName) {
        if (!TextUtils.isEmpty(filePath)) {
            if (!TextUtils.isEmpty(uploadUrl)) {
                mFile = new File(filePath);
                new Thread(new UploadRunable()).start();
                javascriptCallBack(uploadShowMask);
            } else {
                javascriptCallBack(mCallback, filePath);
            }

        } else {
            showToast("图片获取失败");
        }
    }

    @Override
    public void onBackPressed() {
        moveBackStep();
    }

    public void moveBackStep() {
        // Normal mode: step back in WebView history, or finish and ask the index webview to reload
        // its top page when there is no history.
        if (canGoBack) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finishActivity(new Intent());
                if (CommonPlugin.indexWebview != null)
                    CommonPlugin.indexWebview.executeScript("try{plus.webview.getTopWebview().reload();}catch(e){}");
            }
        } else {
            // Page-handled mode after goBack. With no callback it finishes the same way. If the
            // title holds the first payment marker it loads the payment-failed page. Otherwise it
            // shows the toolbar when the title holds the order-payment marker and calls the page's
            // back function.
            if (TextUtils.isEmpty(callBackForBackKey)) {

                finishActivity(new Intent());
                if (CommonPlugin.indexWebview != null)
                    CommonPlugin.indexWebview.executeScript("try{plus.webview.getTopWebview().reload();}catch(e){}");
            } else if (webView != null && webView.getTitle().contains("支付宝")) {
                cancelPayment();
            } else {
                if (webView != null && webView.getTitle().contains("订单支付")) {//处理支付页面可后退。
                    if (title.getVisibility() != View.VISIBLE) {
                        title.setVisibility(View.VISIBLE);
                    }
                }

                javascriptCallBack(callBackForBackKey);
            }
        }
    }

    /**
     * Only RESULT_OK results are handled, and each feature accepts its own code or a second fixed
     * code. 200 is the login screen (reload), 300 the scanner, RequestCode the contacts, 1000 the
     * camera, 1001 the gallery, and 100/101 the WebView file chooser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                webView.reload();
            } else if (requestCode == 300
                    || requestCode == 65836) {
                String url = data.getStringExtra("cap_result");
                sendcapture(url);
            } else if (requestCode == RequestCode
                    || requestCode == 66538) {
                getcontact(data);
            } else if (requestCode == 1000
                    || requestCode == 66536) {// 相机返回
                onCameraResult(data);

            } else if (requestCode == 1001
                    || requestCode == 66537) {// 相册获取返回
                try {
                    onPictureChooseResult(data);
                } catch (Exception e) {
                }
            }
            else if (requestCode == REQUEST_CODE_PICK_IMAGE
                    || requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
                // From Choose Picture
                try {
                    // File-chooser path: the image path is found from the launching intent and the
                    // result, wrapped in a file URI and passed to the page's pending file request.
                    if (mUploadMsg != null) {
                        String sourcePath = ImageUtil.retrievePath(
                                WebSiteActivity.this, mSourceIntent, data);
                        if (TextUtils.isEmpty(sourcePath)
                                || !new File(sourcePath).exists()) {
                            Log.w(TAG, "sourcePath empty or not exists.");
                        }

                        Uri uri = Uri.fromFile(new File(sourcePath));
                        mUploadMsg.onReceiveValue(uri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * File handed from onPictureChoosed to UploadRunable.
     */
    File mFile;
    /**
     * Uploads mFile to uploadUrl with the mod token, then clears both so the next pick returns a
     * path unless uploadimg runs again, and sends the server result to uploadHandler.
     */
    class UploadRunable implements Runnable{

        @Override
        public void run() {
            String result = UploadUtil.SubmitPost(mFile.getAbsolutePath(), uploadUrl, uploadmodToken);
            uploadUrl = "";
            uploadmodToken = "";
            Message msg = new Message();
            msg.obj = result;
            uploadHandler.sendMessage(msg);
        }
    }

    /**
     * Created with the activity on the main thread, so the reply to mCallback is sent from there.
     */
    Handler uploadHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            javascriptCallBack(mCallback, msg.obj.toString());
        };
    };

    /**
     * Creates the image directory given by ImageUtil, with any missing parents, if it does not
     * exist yet; called once during WebView setup.
     */
    private void fixDirPath() {
        String path = ImageUtil.getDirPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Shows topTitle when set, else the page title. Titles of 9 or more characters are cut to
     * their first 8 plus an ellipsis, so a 12-character title shows 8 characters and ….
     */
    @Override
    public void setTitle(String titlename) {
        if (titlename.length() < 9) {
            title.setCenterText(TextUtils.isEmpty(topTitle) ? titlename
                    : topTitle);
        } else {
            title.setCenterText(TextUtils.isEmpty(topTitle) ? (titlename
                    .substring(0, 8) + "…") : topTitle);

        }

    }

    private Intent mSourceIntent;

    private ValueCallback<Uri> mUploadMsg;

    /**
     * Called by the chrome client when a page file input opens; it keeps the value callback and
     * shows the source dialog.
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
        mUploadMsg = uploadMsg;
        showOptions();
    }

    /**
     * Item 0 picks from the gallery and any other item takes a photo. The launching intent is kept
     * in mSourceIntent because ImageUtil.retrievePath needs it to find the image.
     */
    public void showOptions() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog
                .setOnCancelListener(new ReOnCancelListener());
        alertDialog.setTitle("操作");
        alertDialog
                .setItems(
                        R.array.options,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (which == 0) {
                                    mSourceIntent = ImageUtil.choosePicture();
                                    startActivityForResult(mSourceIntent,
                                            REQUEST_CODE_PICK_IMAGE);
                                } else {
                                    mSourceIntent = ImageUtil.takeBigPicture();
                                    startActivityForResult(mSourceIntent,
                                            REQUEST_CODE_IMAGE_CAPTURE);
                                }
                            }

                        });
        alertDialog.show();
    }

    /**
     * Cancelling the dialog answers the pending file request with null and drops it, so the page
     * is not left waiting.
     */
    private class ReOnCancelListener implements
            android.content.DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
        }
    }
    /**
     * Codes for the page file-chooser flow, kept apart from the 1000/1001 codes of the bridge
     * picture flow.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 101;
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Retry from the offline view: reloads url, which may be the last failing address, and
        // shows the content again.
        if (v.getId() == R.id.ll_without_network) {
            webView.loadUrl(url);
            normalView.setVisibility(View.VISIBLE);
            withoutNetwork.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and removes the bridge before the WebView is destroyed.
        locationClient.stop();
        if (webView != null) {
            webView.removeJavascriptInterface("FMJsBridge");
            webView.destroy();
        }
    }

    private String TAG="WebSiteFragment";
    /**
     * Used by the share button to read the current page's title, URL and description.
     */
    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public static void main(String[] args) {
        try {
            System.out.println(new String("%E6%88%91%E5%AE%B6".getBytes("ISO-8859-1"),"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
	}

}
