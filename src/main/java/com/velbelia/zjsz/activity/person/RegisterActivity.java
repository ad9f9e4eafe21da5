/*
 * Hosts a registration page from the app's assets in a WebView and bridges it to Api through a
 * JavaScript object named "register". The page calls tel to prefill the phone number passed in the
 * launching Intent, authcode to request a verification code, and creation to submit the form.
 * Registration also sends a token that is read asynchronously from tokenInfo.json. On success, the
 * user and token are stored in CommonData and in both private files, and the activity finishes
 * with RESULT_OK. The back key is passed to the page's callOSBackKey, with native back navigation
 * as the fallback.
 */
package com.velbelia.zjsz.activity.person;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;

public class RegisterActivity extends Activity {
    private WebView webView;
    /**
     * Set only when the asynchronous read of tokenInfo.json delivers; until then, and after a
     * failed read, it is null and creation sends null.
     */
    private String mToken;
    private Api mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_html);
        final Toast toast = ToastUtil.showToast(this, "");
        final String phone = getIntent().getStringExtra("phone");
        final String tokenInfo = FileUtils.getPrivatePath(this, "tokenInfo.json");
        // Read errors are ignored, so a missing or unreadable file simply leaves mToken unset.
        AsyncFileAccessor.read(tokenInfo, String.class, false, new OnDataListener<String>() {
            @Override
            public void onData(boolean successful, String content, int code, String message) {
                mToken = content;
            }

            @Override
            public void onError(ErrorCode code) {

            }
        });
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The device identifier is sent with registration; on Android, getDeviceId requires the
        // phone-state permission.
        final String imei = tm.getDeviceId();
        final LinearLayout linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
        webView = (WebView) findViewById(R.id.web_login);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // App cache limit: 1024 * 1024 * 8 = 8,388,608 bytes.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setDatabasePath(appCachePath);
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        // Overrides the LOAD_CACHE_ELSE_NETWORK mode set earlier, because the last setCacheMode
        // call wins.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // If the page has no callOSBackKey function, the failed call from onKeyDown logs
                // an error such as "callOSBackKey is not defined". In that case the history steps
                // back, or the activity closes when there is no history.
                if (consoleMessage.message().indexOf("callOSBackKey is not") >= 0) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        RegisterActivity.this.finish();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The loading overlay is shown while a page starts or after a load error, and
                // hidden when loading finishes.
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
        mApi = new Api();
        // Exposed to page scripts as window.register; only the methods marked @JavascriptInterface
        // can be called from JavaScript.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void creation(String phone, String passwd, String auth, String code) {//执行注册
                // auth is parsed with Integer.valueOf, so non-numeric or empty text throws
                // NumberFormatException; the Api argument order differs from the JavaScript order
                // (auth before passwd).
                mApi.register(mToken, phone, Integer.valueOf(auth), passwd, imei, code);
            }

            @JavascriptInterface
            public void authcode(String phone) {//获取验证码
                // Passes 0 as the second argument, whereas ResetPasswordActivity passes 1 to the
                // same call.
                mApi.getAuthCode(phone, 0);
            }

            @JavascriptInterface
            public String tel() {
                // Returns the "phone" extra from the launching Intent, which is null if the caller
                // did not set it.
                return phone;
            }
        }, "register");
        webView.loadUrl("file:///android_asset/page/custom/register.html");
        mApi.setOnRegisterListener(new OnDataListener<UserInfo>() {
            @Override
            public void onData(boolean success, UserInfo content, int code, String message) {
                if (success && content != null) {
                    toast.setText("注册成功！");
                    toast.show();
                    // The new user and token are stored both in memory (CommonData) and in the
                    // private files, so a later launch can restore them.
                    CommonData.getInstance().setLoginer(content);
                    String userstr = FileUtils.getPrivatePath(RegisterActivity.this, "userInfo.json");
                    AsyncFileAccessor.write(userstr, content);
                    AsyncFileAccessor.write(tokenInfo, content.token);
                    CommonData.getInstance().setToken(content.token);
                    setResult(RESULT_OK);
                    finish();
                } else if (code == 11) {
                    toast.setText("验证码错误或是已过期");
                    toast.show();
                } else {
                    toast.setText(message);
                    toast.show();
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                if (errorCode.equals(ErrorCode.DataError)) {
                    toast.setText("数据错误");
                    toast.show();
                } else if (errorCode.equals(ErrorCode.NetworkError)) {
                    toast.setText("网络错误");
                    toast.show();
                } else if (errorCode.equals(ErrorCode.ServerError)) {
                    toast.setText("服务器错误");
                    toast.show();
                }
            }
        });
        mApi.setOnAuthCodeListener(new OnDataListener<Boolean>() {
            @Override
            public void onData(boolean success, Boolean content, int code, String message) {
                // content is a Boolean that is unboxed here, so this branch needs a non-null value
                // whenever success is true. Code 4 gets a fixed message, while code 8 and all
                // other codes show the server's message.
                if (success && content) {
                    toast.setText("验证码发送中……");
                    toast.show();
                } else if (code == 4) {
                    toast.setText("手机号格式错误");
                    toast.show();
                } else if (code == 8) {
                    toast.setText(message);
                    toast.show();
                } else {
                    toast.setText(message);
                    toast.show();
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                if (errorCode.equals(ErrorCode.DataError)) {
                    toast.setText("数据错误");
                    toast.show();
                } else if (errorCode.equals(ErrorCode.NetworkError)) {
                    toast.setText("网络错误");
                    toast.show();
                } else if (errorCode.equals(ErrorCode.ServerError)) {
                    toast.setText("服务器错误");
                    toast.show();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The JavaScript call runs asynchronously, so canGoBack is checked right away against
            // the current history. Returning true stops the system's default back handling from
            // also finishing the activity.
            webView.loadUrl("javascript:callOSBackKey();");
            if (!webView.canGoBack()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // pauseTimers pauses JavaScript timers for every WebView in the process, which is why
            // onResume calls resumeTimers.
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }
}
