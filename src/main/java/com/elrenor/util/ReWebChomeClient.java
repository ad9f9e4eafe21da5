package com.elrenor.util;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页标题与 &lt;input type=file&gt; 选择
 */
public class ReWebChomeClient extends WebChromeClient {

	public interface OpenFileChooserCallBack {
		void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

		void setTitle(String title);
	}

	private OpenFileChooserCallBack mCallBack;

	public ReWebChomeClient(Activity activity, OpenFileChooserCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		mCallBack.setTitle(title);
	}

	// Android 3.0+
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		mCallBack.openFileChooserCallBack(uploadMsg, acceptType);
	}

	// Android < 3.0
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		openFileChooser(uploadMsg, "");
	}

	// Android 4.1+
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		openFileChooser(uploadMsg, acceptType);
	}

	// Android 5.0+
	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
		openFileChooser(new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
			}
		}, "");
		return true;
	}
}
