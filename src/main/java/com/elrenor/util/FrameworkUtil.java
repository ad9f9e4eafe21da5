package com.elrenor.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 框架接口（返回 TSR_RESULT）
 */
public class FrameworkUtil {
	private static final String WELCOME_URL = "http://data.example:8090/finger-login/framework/welcomeImage";

	public static void welcomeImage(String token, final ResponseHandler handler) {
		JSONObject object = new JSONObject();
		try {
			object.put("para", "tokenId=" + token);
		} catch (JSONException e) {
		}
		Utils.post(WELCOME_URL, object, new HttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				try {
					handler.onSuccess(new JSONObject(result));
				} catch (JSONException e) {
					handler.onError(new JSONObject());
				}
			}

			@Override
			public void onError(String error) {
				handler.onError(new JSONObject());
			}
		});
	}
}
