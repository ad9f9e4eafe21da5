package com.elrenor.util;

import android.os.Looper;

import com.elrenor.bean.HttpResult;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 会员接口（返回 {code, msg, data}）
 */
public class HttpUtil {
	public static final String BASE_URL = "http://data.example:8090/finger-login/ws/member/";

	private static AsyncHttpClient client = new AsyncHttpClient();

	/** 不关心结果的请求 */
	public static AsyncHttpResponseHandler newAsyncHttpResponseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		}
	};

	/** 在无 Looper 的线程上建的回调（网页接口线程）在主线程上收到结果，排在调用方其后的操作（如显示等待框）之后 */
	private static void post(String method, RequestParams params, final AsyncHttpResponseHandler handler) {
		client.post(BASE_URL + method, params, !handler.getUseSynchronousMode() ? handler
				: new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						handler.onSuccess(statusCode, headers, responseBody);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						handler.onFailure(statusCode, headers, responseBody, error);
					}
				});
	}

	public static void shortLogin(String token, String macAddress, String imei, String imsi, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("macAddress", macAddress);
		params.put("imei", imei);
		params.put("imsi", imsi);
		post("shortLogin", params, handler);
	}

	public static void codeLogin(String phone, String code, String macAddress, String imei, String imsi, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("code", code);
		params.put("macAddress", macAddress);
		params.put("imei", imei);
		params.put("imsi", imsi);
		post("codeLogin", params, handler);
	}

	/**
	 * @param type 1 注册，2 找回密码，3 换绑手机，4 验证码登录
	 */
	public static void getVerificationCode(String phone, int type, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("type", String.valueOf(type));
		post("getVerificationCode", params, handler);
	}

	public static void validateCode(String phone, String code, int type, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("code", code);
		params.put("type", String.valueOf(type));
		post("validateCode", params, handler);
	}

	public static void updatePhone(String token, String phone, String code, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("phone", phone);
		params.put("code", code);
		post("updatePhone", params, handler);
	}

	public static void getMemberInfo(String token, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		post("getMemberInfo", params, handler);
	}

	public static void list(AsyncHttpResponseHandler handler) {
		post("list", new RequestParams(), handler);
	}

	public static void pushSetting(String token, int pushStatus, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("pushStatus", String.valueOf(pushStatus));
		post("pushSetting", params, handler);
	}

	public static void updateChannel(String token, String channelId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("channelId", channelId);
		post("updateChannel", params, handler);
	}

	public static void insertModule(String memberId, String modToken, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("modToken", modToken);
		post("insertModule", params, handler);
	}

	public static void insertMessage(String modToken, String memberkey, String title, String content, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("modToken", modToken);
		params.put("memberkey", memberkey);
		params.put("title", title);
		params.put("content", content);
		post("insertMessage", params, handler);
	}

	public static HttpResult getHttpResult(byte[] responseBody) {
		HttpResult result = new HttpResult();
		try {
			JSONObject json = new JSONObject(new String(responseBody, "UTF-8"));
			result.setCode(json.optInt("code", -1));
			result.setMsg(json.optString("msg"));
			result.setData(json.opt("data"));
		} catch (Exception e) {
			result.setCode(-1);
			result.setMsg("数据解析失败");
		}
		return result;
	}

	public static Object getResultBean(HttpResult result, Class<?> cls) {
		if (result.getData() == null || result.getData() == JSONObject.NULL) {
			return null;
		}
		return new Gson().fromJson(result.getData().toString(), cls);
	}
}
