package com.elrenor.util;

import com.elrenor.h5plus.plugins.http.CordovaHttpPost;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 表单请求
 */
public class Utils {

	/**
	 * 把 body 的各字段作为表单 POST，在新线程上执行
	 */
	public static void post(String url, JSONObject body, HttpResponseHandler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		Iterator<String> keys = body.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			params.put(key, body.opt(key));
		}
		new Thread(new CordovaHttpPost(url, params, new HashMap<String, String>(), new HashMap<String, Object>(), handler)).start();
	}

	public static void validateCode(String phone, String code, int type, AsyncHttpResponseHandler handler) {
		HttpUtil.validateCode(phone, code, type, handler);
	}
}
