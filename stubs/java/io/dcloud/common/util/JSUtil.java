/* Stand-in for the DCloud H5+ runtime's JSUtil: JS value wrapping; execCallback hands the callback to the page
 * (plus.bridge.callbackFromNative(id, {status, message, keepCallback}) run in its web view), records the last one in
 * public static fields (lastCallbackId/Message/Status/Keep) and logs it. */
package io.dcloud.common.util;

import android.util.Log;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSUtil {

	public static final int OK = 1;
	public static final int ERROR = 2;

	public static IWebview lastCallbackWebview;
	public static String lastCallbackId;
	public static String lastCallbackMessage;
	public static int lastCallbackStatus;
	public static boolean lastCallbackKeep;

	public static void execCallback(IWebview webview, String callbackId, JSONObject message, int status, boolean keep) {
		record(webview, callbackId, String.valueOf(message), String.valueOf(message), status, keep);
	}

	public static void execCallback(IWebview webview, String callbackId, JSONArray message, int status, boolean keep) {
		record(webview, callbackId, String.valueOf(message), String.valueOf(message), status, keep);
	}

	public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keep) {
		record(webview, callbackId, message, JSONObject.quote(message), status, keep);
	}

	private static synchronized void record(IWebview webview, String callbackId, String message, String value, int status,
			boolean keep) {
		lastCallbackWebview = webview;
		lastCallbackId = callbackId;
		lastCallbackMessage = message;
		lastCallbackStatus = status;
		lastCallbackKeep = keep;
		Log.i("JSUtil", "callback " + callbackId + " status=" + status + " keep=" + keep + " message=" + message);
		if (webview != null) {
			webview.executeScript("plus.bridge.callbackFromNative(" + JSONObject.quote(callbackId) + ",{status:" + status
					+ ",message:" + value + ",keepCallback:" + keep + "})");
		}
	}

	public static String wrapJsVar(int value) {
		return String.valueOf(value);
	}

	public static String wrapJsVar(String value) {
		return JSONObject.quote(value);
	}

	public static String wrapJsVar(JSONObject value) {
		return String.valueOf(value);
	}
}
