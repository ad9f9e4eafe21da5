package com.velbelia.zjsz.basemodule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.OtherApi;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;

/**
 * 启动页：收集渠道、版本、设备与网络信息，显示启动图片，2秒后进入首页
 */
public class SplashActivity extends Activity {

	private static final String CHANNEL = "zjsz";
	private static final String CHANNEL_NUM = "0";
	private static final long SPLASH_DELAY = 2000;

	private ImageView mSplash;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);
		mSplash = (ImageView) findViewById(R.id.img_splash);

		CommonData data = CommonData.getInstance();
		data.setChannel(getChannel());
		data.setChannelNum(CHANNEL_NUM);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			data.setVersionInfo(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		data.setMac(getMac());
		data.setIp(getIp());
		data.setNetworkState(getNetworkState());

		String imsi = null;
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			data.setIMEI(tm.getDeviceId());
			imsi = tm.getSubscriberId();
		} catch (Exception e) {
			// 无读取手机状态权限
		}
		String operator = tm.getSimOperator();
		// 中国电信 46003/46005/46011
		data.setEsurfing("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator));

		OtherApi otherApi = new OtherApi();
		otherApi.setOnGetPhoneNoListener(new OnDataListener<String>() {
			@Override
			public void onData(boolean isSuccess, String phone, int errorCode, String errorReason) {
				if (isSuccess && phone != null && !phone.equals("")) {
					CommonData.getInstance().setPhone(phone);
					CommonData.getInstance().setGetPhone(true);
				}
			}

			@Override
			public void onError(ErrorCode code) {
			}
		});
		if (imsi != null) {
			otherApi.getPhone(imsi);
		}
		otherApi.setOnGetSplashUrlListener(new OnDataListener<String>() {
			@Override
			public void onData(boolean isSuccess, String url, int errorCode, String errorReason) {
				if (isSuccess && url != null && url.startsWith("http")) {
					loadSplash(url);
				}
			}

			@Override
			public void onError(ErrorCode code) {
			}
		});
		otherApi.getSplashUrl();

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, HomeHtmlActivity.class));
				finish();
			}
		}, SPLASH_DELAY);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 渠道：清单meta-data UMENG_CHANNEL，没有时用默认渠道
	private String getChannel() {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return CHANNEL;
	}

	private String getMac() {
		try {
			WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	private String getIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// 网络类型："2"、"3"、"4"、"wifi"、"unknown"
	private String getNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "unknown";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return "3";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4";
			default:
				return "unknown";
		}
	}

	// 下载启动图片，失败时保留默认图片
	private void loadSplash(final String url) {
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream in = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mSplash.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
}
