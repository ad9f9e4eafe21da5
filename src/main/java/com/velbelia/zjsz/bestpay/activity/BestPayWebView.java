package com.velbelia.zjsz.bestpay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

/**
 * 翼支付网页支付：把 payData（以"</>"连接的网关字段）交给翼支付网页收银台
 */
public class BestPayWebView extends Activity {

	/** 翼支付网页收银台 */
	public static final String WEBPAY_URL = "http://webpay.galtaria.example:8080/bestpay/webpay";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new WebViewClient());
		try {
			webView.loadUrl(WEBPAY_URL + "?payData=" + URLEncoder.encode(getIntent().getStringExtra("payData"), "UTF-8"));
		} catch (Exception e) {
			finish();
		}
	}
}
