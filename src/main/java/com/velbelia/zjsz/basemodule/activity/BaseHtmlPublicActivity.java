/*
 * Hosts the web page named by the "linkUrl" intent extra in a WebView and links it to native
 * events. Link clicks load in the same view and update refreshUrl, which onResume checks before
 * asking the custom page to reload user info. The back key and accelerometer shakes are passed to
 * the page as JavaScript calls, and a "load" interface lets the page show or hide a native
 * spinner. A click record is saved in onCreate, and the id it returns into serinum is sent back in
 * the update made in onStop.
 */
package com.velbelia.zjsz.basemodule.activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.OtherApi;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.view.ChannelAppView;
import com.velbelia.zjsz.wec.activity.WECBaseActivity;

@SuppressLint("NewApi")
public class BaseHtmlPublicActivity extends WECBaseActivity implements SensorEventListener {

	private WebView webView;
	/**
	 * Last URL navigated to; it starts as the launch URL and is tested in onResume for the custom
	 * page path.
	 */
	private String refreshUrl = "";
	private ChannelAppView channelAppView = new ChannelAppView();
	private SensorManager sensorManager = null;
	private Vibrator       vibrator     = null;
	private String mToken;
	private String url;
	private String modelId;
	/**
	 * Record id from the saveModelClickRecord listener; it stays null until that listener gets a
	 * successful, non-null reply.
	 */
	private String serinum;
	private OtherApi otherApi;

	@Override
	protected void onCreate ( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wec_webview);
		// Keeps the keyboard hidden on open and resizes the page when it appears, so inputs near
		// the bottom stay in view.
		getWindow().setSoftInputMode((WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE));
		//注册传感器服务
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

		modelId = getIntent().getStringExtra ( "modelId" );
		url = getIntent().getStringExtra("linkUrl");
		refreshUrl = url;
		final LinearLayout linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
		final View loading_html = findViewById(R.id.loading_html);

		webView = (WebView)findViewById(R.id.web_wec);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setGeolocationEnabled(true);

		//HTML启用webview缓存
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCacheMaxSize(8*1024*1024); //设置缓冲大小，我设的是8M
		String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
		webView.getSettings().setDatabasePath(cacheDirPath);
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAllowFileAccess(true);
		// LOAD_DEFAULT here replaces the LOAD_CACHE_ELSE_NETWORK set above, so cached pages are
		// used only under normal HTTP cache rules.
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT );
		webView.getSettings().setAppCacheEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(new WebChromeClient(){

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage)
			{
				// The page handles back presses through callOSBackKey. If the page has no such
				// function, its console error (such as "callOSBackKey is not defined") is caught
				// here and the back step is done natively: go back in history if possible, else
				// close the activity.
				if (consoleMessage.message().indexOf("callOSBackKey is not") >= 0)
				{
					if (webView.canGoBack())
					{
						webView.goBack();
					}else
					{
						BaseHtmlPublicActivity.this.finish();
					}
				}
				return super.onConsoleMessage(consoleMessage);
			}

			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				super.onConsoleMessage(message, lineNumber, sourceID);
			}
		});
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Returning true stops the WebView from handling the URL itself, so tel: links are
				// not loaded at all, while every other URL loads in this same view.
				if (url.indexOf("tel:") < 0)
				{
					view.loadUrl(url);
				}
				// Recorded even for tel: links, so the custom page check in onResume sees the
				// latest target.
				refreshUrl = url;
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The loading overlay also shows on error, and only onPageFinished hides it again.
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
		// Exposed to page scripts under the name "load". Its methods are called off the UI thread,
		// so each one posts its visibility change to the WebView's thread.
		webView.addJavascriptInterface(new Object(){
			//load开始回调
			@JavascriptInterface
			public void beginLoad(){
				webView.post(new Runnable() {
					@Override
					public void run() {
						loading_html.setVisibility(View.VISIBLE);
					}
				});

			}
			//load结束回调
			@JavascriptInterface
			public void endLoad(){
				webView.post(new Runnable() {
					@Override
					public void run() {
						loading_html.setVisibility(View.GONE);
					}
				});

			}
		},"load");
		channelAppView.channelDialog ( this, webView );
		htmlView(webView);
		webView.loadUrl(url);
		//token
		String path = FileUtils.getPrivatePath(BaseHtmlPublicActivity.this, "tokenInfo.json");
		// The token file is read asynchronously, so mToken gets its value only when this callback
		// runs.
		AsyncFileAccessor.read(path, String.class, false, new OnDataListener<String>() {
			@Override
			public void onData(boolean isSuccess, String data, int errorCode, String errorReason)
			{
				mToken = data;
			}

			@Override
			public void onError(ErrorCode code) {

			}
		});
		//标识码
		otherApi = new OtherApi();
		otherApi.setOnSaveModelClickRecordListener( new OnDataListener<String>() {
			@Override
			public void onData(boolean isSuccess, String data, int errorCode, String errorReason) {
				if (isSuccess && data != null) {
					serinum = data;
					Log.i("---------BaseHtmlPublicActivity:标识码---------",serinum);
				}
			}

			@Override
			public void onError(ErrorCode code) {

			}
		});
		// Saves a click record for modelId with "0" as a fixed argument; the listener above keeps
		// the returned id for the update in onStop.
		otherApi.saveModelClickRecord(mToken, CommonData.getInstance().getVersionInfo(),"0",modelId,CommonData.getInstance().getIMEI(),CommonData.getInstance().getChannelNum());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK)
		{
			return super.onKeyDown(keyCode, event);
		}
		// Back is handed to the page instead of closing the activity; returning false without
		// calling super keeps the default back action from running here.
		webView.loadUrl("javascript:callOSBackKey();");//回调html返回键事件
		return false;
	}
	@Override
	protected void onPause ()
	{
		super.onPause();
		if (webView != null)
		{
			webView.onPause();
			webView.pauseTimers();
		}
		sensorManager.unregisterListener(this);

	}

	@Override
	protected void onResume ()
	{
		super.onResume();
		// The user info refresh runs once per flag. The flag is reset to "0" before getUserInfo is
		// called, so later resumes skip it until the flag is set to "1" again.
		if (refreshUrl.indexOf("/page/custom/index.html") != -1 && CommonData.getInstance().getUpdateUser().equals("1"))
		{
			CommonData.getInstance().setUpdateUser("0");
			webView.loadUrl("javascript:getUserInfo();");
		}
		if (webView != null)
		{
			webView.onResume();
			webView.resumeTimers();
		}
		// Registered here and unregistered in onPause, so shake detection runs only while the
		// activity is in the foreground.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Sends the update with the serinum from the save made in onCreate; this runs on every
		// stop, not only when the screen is left for good.
		otherApi.updateModelClickRecord(mToken, CommonData.getInstance().getVersionInfo(),"0", modelId,serinum,CommonData.getInstance().getChannelNum());
	}

	@Override
	protected void onDestroy ()
	{
		super.onDestroy();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		//获取到传感器的类型.
		int sensorType = event.sensor.getType();
		//得到X, Y ,Z轴的加速度值
		float[] values = event.values ;
		//判断手机是不是摇动
		if ( sensorType == Sensor.TYPE_ACCELEROMETER )
		{
			if (!CommonData.getInstance().getIsShake().equals("0"))
			{
				// Any axis above 17 m/s² counts as a shake. A phone lying still reads about 9.8 on
				// one axis from gravity and does not trigger, while a reading of 18 on x does.
				if ( Math.abs(values[0]) > 17 || Math.abs( values[1]) > 17  || Math.abs( values[2]) > 17)
				{
					Log.i("----------","检测到摇动") ;
					vibrator.vibrate( 500 );
					Log.i("-------是否可摇动--------",CommonData.getInstance().getIsShake());
					// Any value other than "0" vibrates, but only "1" also notifies the page; for
					// example, "2" vibrates without calling callJsRock.
					if (CommonData.getInstance().getIsShake().equals("1"))
					{
						webView.loadUrl("javascript:callJsRock();");//回调html摇晃事件
						Log.i("---------------","回调成功！");
					}
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
