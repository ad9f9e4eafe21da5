package com.velbelia.zjsz.basemodule.util;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient that exposes the file chooser callbacks of <input type="file"> as
 * openFileChooser(...) for subclasses, and passes every other callback to the wrapped client.
 */
public class TestWebChromeClient extends WebChromeClient {

    private WebChromeClient mWrapped;

    public TestWebChromeClient(WebChromeClient wrapped) {
        mWrapped = wrapped;
    }

    /**
     * Android 3.0以下
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
    }

    /**
     * Android 3.0+
     */
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        openFileChooser(uploadMsg);
    }

    /**
     * Android 4.1+
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    /**
     * Android 5.0+ only calls this one; it is routed to openFileChooser with a single-file callback.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        String acceptType = "";
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0) {
            acceptType = fileChooserParams.getAcceptTypes()[0];
        }
        openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
            }
        }, acceptType, "");
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mWrapped.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        mWrapped.onReceivedTitle(view, title);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return mWrapped.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return mWrapped.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        return mWrapped.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return mWrapped.onConsoleMessage(consoleMessage);
    }
}
