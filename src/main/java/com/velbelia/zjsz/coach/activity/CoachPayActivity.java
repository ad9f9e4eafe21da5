/*
 * Shows the coach payment page in a WebView and reports its outcome back to the caller. When a
 * non-empty orderId is passed in, onCreate builds the page address from the order id and price and
 * loads it. A WebViewClient shows, hides or turns into a network-error notice the loading panel
 * that covers the view. The page ends the screen through two JavaScript bridges: paySuccess
 * returns RESULT_OK with the order id, and payFail just closes.
 */
package com.velbelia.zjsz.coach.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ApiConfig;
import com.velbelia.zjsz.basemodule.util.DensityUtil;

public class CoachPayActivity extends Activity {
	private String url="";
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_coach_wing_pay);

		findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final String orderId = getIntent().getStringExtra("orderId");
		final String orderPrice = getIntent().getStringExtra("orderPrice");
		// Without an order id nothing is loaded, and only the back button works.
		if (orderId != null && orderId.length() != 0) {
			// The order id and price go into the query string as given: an orderId of A1 and a
			// price of 90 end the address with ?orderNo=A1&money=90.
			url = "http://" + ApiConfig.host("203.0.113.10") + ":8090/api-website/web/pay/buspay?orderNo=" + orderId
					+ "&money=" + orderPrice;
			// 头部高度自适应
			RelativeLayout headView = (RelativeLayout)findViewById(R.id.title);
			DensityUtil.headHeight(CoachPayActivity.this, headView);

			final LinearLayout linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
			final ProgressBar progress_pro = (ProgressBar) findViewById(R.id.progress_pro);
			final TextView text_pro = (TextView) findViewById(R.id.text_pro);
			final TextView text_img = (TextView) findViewById(R.id.text_img);

			WebView webView = (WebView) findViewById(R.id.train_wing_pay);
			// JavaScript and DOM storage must stay on for the payment page to run and for the
			// bridges added below to be callable.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

			webView.getSettings().setDefaultTextEncodingName("utf-8");// 设置默认的字符集为UTF-8
			webView.setWebChromeClient(new WebChromeClient()); // 用于JS弹出一个的时候,在当前页面是不会跳转的,即以AlertDialog的方式展示
			webView.loadUrl(url);
			webView.setWebViewClient(new WebViewClient() {
				// Set when a load reports an error and cleared when the next page starts, so
				// onPageFinished, which also runs after a failed load, leaves the error notice
				// visible.
				private boolean loadFailed;

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading every link in this same WebView and returning true keeps navigation
					// inside this screen, where the two bridges remain registered.
					view.loadUrl(url); // 目标url
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					progress_pro.setVisibility(View.INVISIBLE);
					text_pro.setText("网络不给力");
					text_pro.setVisibility(View.VISIBLE);
					text_img.setVisibility(View.INVISIBLE);
					linear_loading.setVisibility(View.VISIBLE);
					loadFailed = true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// the notice of a failed load stays
					if (!loadFailed) {
						linear_loading.setVisibility(View.GONE);
					}
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					loadFailed = false;
					linear_loading.setVisibility(View.VISIBLE);
				}
			});

			// The name passed with each object becomes the global the page calls, such as
			// paySuccess.clickOnClose() in JavaScript; both objects expose the same method name.
			webView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void clickOnClose() {
					// WebView calls bridge methods on a background thread, so setResult and finish
					// are posted to mHandler, which was created with the activity on the main
					// thread.
					mHandler.post(new Runnable() {
						public void run() {
							Intent intent = new Intent();
							intent.putExtra("orderId", orderId);
							CoachPayActivity.this.setResult(RESULT_OK, intent);
							CoachPayActivity.this.finish();
						}
					});
				}
			}, "paySuccess");

			webView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void clickOnClose() {
					mHandler.post(new Runnable() {
						public void run() {
							// A failed payment closes without calling setResult, so the caller
							// receives RESULT_CANCELED.
							CoachPayActivity.this.finish();
						}
					});
				}
			}, "payFail");
		}
	}
}
