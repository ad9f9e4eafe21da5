package com.elrenor.h5plus.plugins.http;

import com.elrenor.h5plus.plugins.CallbackContext;

import io.dcloud.common.DHInterface.StandardFeature;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件 HTTP 请求的公共部分：地址、参数、请求头、选项与结果回调
 */
public abstract class CordovaHttp {
	private String urlString;
	private Map<String, Object> params;
	private Map<String, String> headers;
	private Map<String, Object> options;
	private CallbackContext callbackContext;
	private StandardFeature feature;
	private String tag;

	public CordovaHttp(String urlString, Map<String, Object> params, Map<String, String> headers, Map<String, Object> options) {
		this.urlString = urlString;
		this.params = params;
		this.headers = headers;
		this.options = options;
	}

	public CordovaHttp(String urlString, Map<String, Object> params, Map<String, String> headers, CallbackContext callbackContext, StandardFeature feature, String tag) {
		this(urlString, params, headers, new HashMap<String, Object>(), callbackContext, feature, tag);
	}

	public CordovaHttp(String urlString, Map<String, Object> params, Map<String, String> headers, Map<String, Object> options, CallbackContext callbackContext, StandardFeature feature, String tag) {
		this(urlString, params, headers, options);
		this.callbackContext = callbackContext;
		this.feature = feature;
		this.tag = tag;
	}

	protected String getUrlString() {
		return urlString;
	}

	protected Map<String, Object> getParams() {
		return params;
	}

	protected Map<String, String> getHeaders() {
		return headers;
	}

	protected Map<String, Object> getOptions() {
		return options;
	}

	protected CallbackContext getCallbackContext() {
		return callbackContext;
	}

	/** 只用 http，无证书设置 */
	protected HttpRequest setupSecurity(HttpRequest request) {
		return request;
	}

	protected void addResponseHeaders(HttpRequest request, JSONObject response) throws JSONException {
		JSONObject parsed = new JSONObject();
		for (Map.Entry<String, List<String>> e : request.headers().entrySet()) {
			if (e.getKey() != null && !e.getValue().isEmpty()) {
				parsed.put(e.getKey(), e.getValue().get(0));
			}
		}
		response.put("headers", parsed);
	}

	protected void respondWithError(int status, String msg) {
		try {
			JSONObject response = new JSONObject();
			response.put("status", status);
			response.put("error", msg);
			if (callbackContext != null) {
				callbackContext.error(response);
			}
		} catch (JSONException e) {
			if (callbackContext != null) {
				callbackContext.error(msg);
			}
		}
	}

	protected void respondWithError(String msg) {
		respondWithError(500, msg);
	}
}
