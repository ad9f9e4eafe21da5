package com.elrenor.h5plus.plugins.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil {

	private static String DEFAULT_KEY = "YOUR_SIGN_KEY";
	
	public static String postRequest(String actionUrl, String timeout, String commendContent, boolean encriypt, boolean sign) throws Exception {
        return postRequest(actionUrl, timeout, commendContent, encriypt, sign, DEFAULT_KEY);
	}
	
	/**
	 * 请求 Map<String, Object> params， 包含一个String para
	 * 返回 String服务器返回值，请求出错时返回 null
	 */
	public static String postRequest(String actionUrl, String timeout, String commendContent, boolean encriypt, boolean sign, String strKey) throws Exception {
		Map<String, Object> options = new HashMap<String, Object>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("para", commendContent);
		Map<String, String> headers = new HashMap<String, String>();
		CordovaHttpPost cp = new CordovaHttpPost(actionUrl, params, headers, options);
		try {
			HttpRequest request = HttpRequest.post(actionUrl);
			cp.setupSecurity(request);
			request.acceptCharset("UTF-8");
			request.headers(cp.getHeaders());
			request.form(cp.getParams());
			request.initOptions(cp.getOptions());
			
			request.code();
			return request.body("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 按日志级别输出日志，开关关闭时不输出
	 */
	public static void commonLog(int logType, String logTag, String logContent) {
		boolean isDebuggable = false;
		
		if (isDebuggable) {
			if (logTag == null || "".equals(logTag)) {
				logTag = "TYSH";
			}

			switch (logType) {
			case Log.VERBOSE:
				Log.v(logTag, logContent);
				break;
			case Log.DEBUG:
				Log.d(logTag, logContent);
				break;
			case Log.INFO:
				Log.i(logTag, logContent);
				break;
			case Log.WARN:
				Log.w(logTag, logContent);
				break;
			case Log.ERROR:
				Log.e(logTag, logContent);
				break;
			default:
				break;
			}
		}
	}

	public static void inserCode(final String params) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpUtil.postRequest("http://" + com.velbelia.zjsz.basemodule.api.ApiConfig.host("203.0.113.1") + ":80/jszt/message/uploadUserInfo", "30000", params, true, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

    /**判断网络连接状态
     * false: no network available
     * true:  network available
     * */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

}
