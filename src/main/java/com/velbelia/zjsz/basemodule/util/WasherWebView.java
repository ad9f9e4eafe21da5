/*
 * Shows a web page in a WebView at an address fetched through OtherApi from the device location.
 * onCreate starts the location client and wires up the UI. Each location fix in
 * MyLocationListenner calls getELinkUrl with the logged-in user's phone and name, the device id
 * and the coordinates, and the listener set on mApi loads the returned URL. The back key and the
 * menu back view step back through page history before closing the activity, and onDestroy stops
 * the location client.
 */
package com.velbelia.zjsz.basemodule.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

/**
 * 洗衣宝
 */
public class WasherWebView extends Activity {
	/**
	 * Created in onCreate and stopped in onDestroy; the listener also uses it to ask again when a
	 * fix is null.
	 */
	LocationClient mLocClient;
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private String mName;
	private String phone;
	private String imei;
	/**
	 * wd and jd hold the latitude and longitude of the latest fix as strings, which are passed to
	 * getELinkUrl.
	 */
	private String wd;
	private String jd;
	private OtherApi mApi;
	private WebView webView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_e_surfing_linkurl);
		// Toast with empty text, reused by the error callback below, which sets the message before
		// showing it.
		final Toast toast = ToastUtil.showToast(WasherWebView.this, "");
		// 定位初始化
		DemoApplication app = (DemoApplication) this.getApplication();
		// Initializes the application's map manager only if nothing has done so yet.
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}

		mLocClient = new LocationClient(getApplicationContext());
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(0);
		option.setAddrType("all");

		mLocClient.setLocOption(option);
		mLocClient.start();
		boolean isst = mLocClient.isStarted();
		// A request is sent only when start has left the client running.
		if (mLocClient != null && isst) {
			mLocClient.requestLocation();
		}

		findViewById(R.id.text_menuback).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (webView.canGoBack()) {
							// 返回上一页面
							webView.goBack();
						} else {
							finish();
						}
					}
				});

		TextView text_name = (TextView) findViewById(R.id.text_name);
		text_name.setText("洗衣宝");

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		imei = tm.getDeviceId();
		// Without a login, phone and mName stay null and are sent as null. mName is taken from
		// truename, and only when the name field is non-empty.
		if (CommonData.getInstance().isLogined()) {
			if (!CommonData.getInstance().getLoginer().name.equals(""))
				mName = CommonData.getInstance().getLoginer().truename;
			phone = CommonData.getInstance().getLoginer().tel;
		}

		final LinearLayout linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
		final ProgressBar progress_pro = (ProgressBar) findViewById(R.id.progress_pro);
		final TextView text_pro = (TextView) findViewById(R.id.text_pro);
		final TextView text_img = (TextView) findViewById(R.id.text_img);
		webView = (WebView) findViewById(R.id.web_esurfing);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Cached pages are used whenever they are present, even if stale; the network is used only
		// when no cache exists.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebChromeClient(new WebChromeClient());
		mApi = new OtherApi();
		mApi.setOnGetELinkUrlListener(new OnDataListener<String>() {

			@Override
			public void onData(boolean isSuccess, String data, int count,
					String netCount) {
				if (isSuccess) {
					// An empty URL leaves the current page as it is.
					if (!data.equals("")) {
						webView.loadUrl(data);
					}
				}
			}

			@Override
			public void onError(ErrorCode e) {
				// Other error codes show nothing.
				if (e.equals(ErrorCode.DataError)) {
					toast.setText("数据错误");
					toast.show();
				} else if (e.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				} else if (e.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Turns the loading overlay into an error notice by hiding the progress bar and
				// image and showing the message.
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
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Back first walks the WebView history; the key is consumed only in that case.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			// 返回上一页面
			webView.goBack();

			b = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

			// With no history, the activity finishes and false reports the key as not consumed.
			b = false;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * 定位监听，获取到位置后请求链接地址
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix triggers another request instead of a URL lookup.
			if (location == null)
				mLocClient.requestLocation();
			else {
				// Every non-null fix overwrites locData and the coordinate strings and sends a new
				// link request, whose reply reloads the page.
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				// 更新定位数据
				wd = String.valueOf(location.getLatitude());
				jd = String.valueOf(location.getLongitude());
				// 请求链接地址
				mApi.getELinkUrl(phone, mName, imei, jd, wd);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onDestroy() {
		// Stops location updates before the activity is torn down.
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
	}
}
