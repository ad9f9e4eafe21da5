/*
 * Shows the sign-up page for the activity passed under "activ" inside a WebView. The address is
 * built once in onCreate from CommonData's base url plus query parameters: the activity id, the
 * logged-in user's phone, the URL-encoded name and a random number. A WebViewClient keeps every
 * navigation inside the view and switches a loading panel between spinner, error text and hidden.
 * A JavaScript object exposed as "cancelA" lets the page close the screen.
 */
package com.velbelia.zjsz.activ.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.velbelia.zjsz.activ.bean.Activ;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SignLinkUrlActivity extends Activity {
	/**
	 * Set in onCreate before the page loads; the url parameters of the WebViewClient callbacks
	 * shadow this field.
	 */
	private String url="";
	/**
	 * Created with the activity on the main thread; clickOnClose is called by the WebView on a
	 * background thread and uses this handler to run finish() on the main thread.
	 */
	private Handler mHandler=new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_apply_activ_linkurl);
		
		final Activ activ=(Activ) getIntent().getSerializableExtra("activ");
		
		String phone="";
		String name="";
		// When nobody is logged in, phone and name stay empty and are sent as empty parameters.
		if(CommonData.getInstance().isLogined()){
			if(!CommonData.getInstance().getLoginer().truename.equals("null")){
				name=CommonData.getInstance().getLoginer().truename;
			}
			
			phone=CommonData.getInstance().getLoginer().tel;
		}
		
		String strName="";
		// Only the name is encoded; the id and phone are concatenated as they are. If encoding
		// fails, strName stays empty and the name is left out.
		try {
			strName = URLEncoder.encode(name,"utf8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// six-digit random value appended as the Rnd parameter
		int numcode = (int) ((Math.random() * 9 + 1) * 100000);
		// numcode lies between 100000 and 999999. For example, a random value of 0.5 gives
		// (0.5*9+1)*100000 = 550000. Because a new value is drawn each time the screen is created,
		// the query string differs between visits.
		url=CommonData.getInstance().getUrl()+"?eid="+activ.id+"&phone="+phone+"&uname="+strName+"&Rnd="+numcode;
		
		findViewById(R.id.text_menuback).setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) { 
				finish();
			}
		});
		
		RelativeLayout head_menu=(RelativeLayout)findViewById(R.id.title);
		DensityUtil.headHeight(this, head_menu); 
		
		final LinearLayout linear_loading=(LinearLayout) findViewById(R.id.linear_loading);
		final ProgressBar progress_pro=(ProgressBar) findViewById(R.id.progress_pro);
		final TextView text_pro=(TextView) findViewById(R.id.text_pro);
		
		WebView web_activ_apply=(WebView) findViewById(R.id.web_activ_apply);
		web_activ_apply.getSettings().setJavaScriptEnabled(true);
		web_activ_apply.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		web_activ_apply.getSettings().setAllowFileAccess(true);
		web_activ_apply.getSettings().setDomStorageEnabled(true);
		// Cached copies are used whenever they exist, even if they have expired; the network is
		// used only when nothing is cached.
		web_activ_apply.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		web_activ_apply.getSettings().setDefaultTextEncodingName("utf-8");
		web_activ_apply.setWebChromeClient(new WebChromeClient());
 		web_activ_apply.loadUrl(url);
 		web_activ_apply.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Reuses the loading panel as an error banner by hiding only the spinner; the next
				// onPageStarted brings back the spinner and the loading text.
				progress_pro.setVisibility(View.INVISIBLE);
				text_pro.setText("网络不给力");
				linear_loading.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				linear_loading.setVisibility(View.GONE);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progress_pro.setVisibility(View.VISIBLE);
				text_pro.setText("努力加载中");
				linear_loading.setVisibility(View.VISIBLE);
			} 
 		});
 		
 		// Page scripts call window.cancelA.clickOnClose(). From API 17 on, only methods annotated
 		// with @JavascriptInterface can be reached from scripts.
 		web_activ_apply.addJavascriptInterface(new Object(){

 			@JavascriptInterface
 			public void clickOnClose(){
 				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						finish();
					}
				});
 			}
 			
 		}, "cancelA");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page start recorded here is matched by onPageEnd in onPause, keyed by the class
		// name.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
}
