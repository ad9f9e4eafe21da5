package com.elrenor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用方法
 */
public class FunctionUtil {

	/**
	 * @return -1 无网络，0 wifi，1 3G，2 2G，3 4G
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 0;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return 2;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return 3;
		default:
			return 1;
		}
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str) || "null".equals(str);
	}

	/**
	 * 解析 "k=v&k2=v2"（值里的 & 写作 "(*.*)"，由调用方还原）
	 */
	public static Map<String, String> getMapFromAndString(String str) {
		Map<String, String> map = new HashMap<String, String>();
		if (str == null) {
			return map;
		}
		for (String pair : str.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}
}
