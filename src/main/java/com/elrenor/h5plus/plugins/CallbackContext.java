/*
 * Pairs a webview with a callback id so plugin code can return results to the page's JavaScript.
 * The success methods send their value with the OK status and the error methods with the ERROR
 * status, each through JSUtil.execCallback with the same final flag.
 */
package com.elrenor.h5plus.plugins;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONObject;

public class CallbackContext {

	private IWebview webview;
	private String callbackId;

	public CallbackContext(){}

	public CallbackContext(IWebview webview,String callbackId){
		this.webview = webview;
		this.callbackId = callbackId;
	}


	public void success(JSONObject success) {
		JSUtil.execCallback(webview, callbackId,success, JSUtil.OK, false);
	}

	public void success(String success) {
		JSUtil.execCallback(webview, callbackId,success, JSUtil.OK, false);
	}

	public void error(JSONObject error) {
		JSUtil.execCallback(webview, callbackId, error, JSUtil.ERROR, false);
	}

	public void error(String error) {
		JSUtil.execCallback(webview, callbackId, error, JSUtil.ERROR, false);
	}
}
