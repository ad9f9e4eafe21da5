/*
 * Turns each raw response body into a JsonResult, reading the fields IsSuccess, ReturnValue,
 * ErrorCode and ErrorMessage, and passes it with the raw text to onResult for subclasses to route.
 * handleData then converts ReturnValue with Jackson into a single object or a list, depending on
 * whether the listener is an OnHtmlDataListener or an OnHtmlListListener. A body that is not a
 * JSON object, or a ReturnValue that does not fit clazz, is reported as DataError. All of this
 * runs on the Handler's thread.
 */
package com.velbelia.zjsz.html.api;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.html.listener.OnHtmlDataListener;
import com.velbelia.zjsz.html.listener.OnHtmlErrorListener;
import com.velbelia.zjsz.html.listener.OnHtmlListListener;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public  class HtmlJsonHttpHelper extends HtmlHttpHelper{

	private static final String TAG = "szrx/JsonHttpHelper";
	private static final boolean DEBUG = true;
	
	protected void onResult(int event, JsonResult result, HtmlHttp htmlHttp, String jsonString) {
	}
	
	@Override
	protected void onData(int event, String result, HtmlHttp htmlHttp) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			JsonResult jsonResult = new JsonResult();
			
			// A missing IsSuccess reads as false, and missing ErrorCode and ErrorMessage read as 0
			// and "".
			jsonResult.isSuccess = jsonObject.optBoolean("IsSuccess");
			if (jsonResult.isSuccess) {
				jsonResult.returnValue =  jsonObject.optString("ReturnValue");
				jsonResult.errorCode = jsonObject.optInt("ErrorCode");
				jsonResult.errorReason = jsonObject.optString("ErrorMessage");
			} else {
				jsonResult.errorCode = jsonObject.optInt("ErrorCode");
				jsonResult.errorReason = jsonObject.optString("ErrorMessage");				
			}
			onResult(event, jsonResult, htmlHttp,result);
		} catch (JSONException e) {
			// Reached when the body is not a JSON object, for example an HTML error page served
			// with status 200.
			onError(event, ErrorCode.DataError, htmlHttp);
		}
	}
	
	@SuppressWarnings("unchecked")
	protected <T> void  handleData(JsonResult jsonResult, Class<T> clazz, OnHtmlErrorListener listener, HtmlHttp htmlHttp,String jsonString) {
		if (listener == null) {
			Log.d(TAG, "the listener not used.");
			return;
		}
		// On failure the listener gets success false, null data and the server's code and message;
		// a listener of neither type gets nothing.
		if (!jsonResult.isSuccess) {
			if (listener instanceof OnHtmlDataListener<?>) {
				((OnHtmlDataListener<T>) listener).onData(false, null, jsonResult.errorCode,jsonResult.errorReason,htmlHttp,jsonString);
			} else if (listener instanceof OnHtmlListListener<?>) {
				((OnHtmlListListener<T>) listener).onList(false, null, jsonResult.errorCode,jsonResult.errorReason,htmlHttp,jsonString);
			}			
			return;
		}
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			if (listener instanceof OnHtmlDataListener<?>) {
				Object dataObject = null;
				if (clazz.getSimpleName().equals("String")) { // String类型直接返回原始值
					dataObject = jsonResult.returnValue;
				} else {
					// ReturnValue must be JSON text matching clazz, for example {"id":1} for a
					// class with an id field.
					dataObject = objectMapper.readValue(jsonResult.returnValue, clazz);
				}
				((OnHtmlDataListener<T>) listener).onData(true, (T) dataObject, jsonResult.errorCode,jsonResult.errorReason,htmlHttp,jsonString);
			} else if (listener instanceof OnHtmlListListener<?>) {
				// List listeners need ReturnValue to be a JSON array whose elements map to clazz.
				List<T> dataList = objectMapper.readValue(jsonResult.returnValue,
						TypeFactory.defaultInstance().constructCollectionType(List.class, clazz));
				((OnHtmlListListener<T>) listener).onList(true, dataList, jsonResult.errorCode,jsonResult.errorReason,htmlHttp,jsonString);
			}
		} catch (IOException e) {
			// Jackson parse failures go to the listener's onError instead of onData/onList.
			listener.onError(ErrorCode.DataError, htmlHttp);
		}		
	}
	

}
