/*
 * Extends the HTTP helper so raw response text is parsed as a JSON envelope before reaching
 * subclasses. onData reads IsSuccess and either ReturnValue or ErrorCode and ErrorMessage into a
 * JsonResult and passes it to onResult, turning unparsable text into onError with DataError.
 * handleData, for subclasses, maps a JsonResult's ReturnValue with Jackson into one object or a
 * list and hands it, or the failure code and reason, to an OnDataListener or OnListListener.
 */
package com.velbelia.zjsz.basemodule.api;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnErrorListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class JsonHttpHelper extends HttpHelper {
	
	private static final String TAG = "szrx/JsonHttpHelper";
	
	private static final boolean DEBUG = true;

	/**
	 * 在onData基础之上加工返回JSON格式的结果。
	 */
	@Override
	protected void onData(int event, String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			JsonResult jsonResult = new JsonResult();
			// optBoolean gives false when IsSuccess is missing, so such a reply is treated as a
			// failure with error code 0 and an empty reason.
			jsonResult.isSuccess = jsonObject.optBoolean("IsSuccess");
			if(jsonResult.isSuccess) {
				jsonResult.returnValue = jsonObject.optString("ReturnValue");
			} else {
				jsonResult.errorCode = jsonObject.optInt("ErrorCode");
				jsonResult.errorReason = jsonObject.optString("ErrorMessage");
			}
			onResult(event, jsonResult);
		} catch (JSONException e) {
			// Text that isn't a JSON object skips onResult and goes to onError as DataError.
			onError(event, ErrorCode.DataError);
		}
	}
	
	/**
	 * 接收解析后的JSON结果
	 * 
	 * @param event
	 * @param jsonResult
	 */
	protected void onResult(int event, JsonResult jsonResult) {
	}
	
    /**
     * 该方法用于辅助JsonHttpHelper的子类去匹配返回数据。
     * @param jsonResult
     * @param clazz
     * @param listener
     */
    protected <T> void handleData(JsonResult jsonResult, Class<T> clazz, OnErrorListener listener) {
        if(null == listener) {
            if(DEBUG)
                Log.d(TAG,"the listener not used.");
        } else {
            if(!jsonResult.isSuccess) {
                if(listener instanceof OnDataListener) {
                    ((OnDataListener<T>)listener).onData(false,null, jsonResult.errorCode, jsonResult.errorReason);
                } else if(listener instanceof OnListListener) {
                    ((OnListListener<T>)listener).onList(false,null, jsonResult.errorCode, jsonResult.errorReason);
                }
            } else {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    if(listener instanceof OnDataListener){
                        // For a class whose simple name is String, ReturnValue is passed as is;
                        // any other class is parsed from it by Jackson.
                        T t = clazz.getSimpleName().equals("String") ? (T)jsonResult.returnValue : mapper.readValue(jsonResult.returnValue, clazz);
                        ((OnDataListener<T>)listener).onData(true,t,0, null);
                    } else if(listener instanceof OnListListener) {
                        List<T> ts = mapper.readValue(jsonResult.returnValue,TypeFactory.defaultInstance().constructCollectionType(List.class,clazz));
                        ((OnListListener<T>)listener).onList(true,ts,0, null);
                    }
                } catch (IOException e) {
                    // A Jackson parse failure reports DataError through the listener's onError
                    // instead of onData or onList.
                    listener.onError(ErrorCode.DataError);
                }
            }
        }
    }

}
