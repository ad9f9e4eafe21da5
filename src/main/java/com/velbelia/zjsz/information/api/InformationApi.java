/*
 * Fetches one city's weather from the server and passes it to a single registered OnDataListener.
 * getWeatherList starts a request tagged with the weather event code, and onResult and onError
 * switch on that code. Successes are parsed into CityWeather through handleData, and error codes
 * go to the listener. Other event codes are ignored.
 */
package com.velbelia.zjsz.information.api;

import com.velbelia.zjsz.basemodule.api.ApiConfig;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonHttpHelper;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.information.bean.CityWeather;

import java.util.HashMap;
import java.util.Map;

public class InformationApi extends JsonHttpHelper {

	private static final int EVENT_ACCOUNT_API_BASE = 1000;
	/**
	 * Base URL on port 8089; the weather path is appended to it.
	 */
	private static final String HOST_SITE = "http://" + ApiConfig.host("203.0.113.10") + ":8089/";
	private static final String URL_ZJSZ_WEATHER = HOST_SITE + "api/ws/message/getCityWeather";
	/**
	 * 1000 + 1 = 1001, the tag shared by the request and both callbacks.
	 */
	private static final int EVENT_ZJSZ_WEATHER = EVENT_ACCOUNT_API_BASE + 1;

	@Override
	protected void onResult(int event, JsonResult result) {

		switch (event) {
		case EVENT_ZJSZ_WEATHER:
			handleData(result, CityWeather.class, mOnGetWeatherListener);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onError(int event, ErrorCode code) {

		switch (event) {
		case EVENT_ZJSZ_WEATHER:
			// With no listener set, the error is dropped.
			if (mOnGetWeatherListener != null) {
				mOnGetWeatherListener.onError(code);
			}
			break;
		default:
			break;
		}
	}

	private OnDataListener<CityWeather> mOnGetWeatherListener;

	public void setOnGetWeatherListener(OnDataListener<CityWeather> lisrener) {

		mOnGetWeatherListener = lisrener;
	}

	public void getWeatherList(String city) {

		Map<String, String> params = new HashMap<String, String>();
		// The city goes to the server as the "cityname" parameter.
		params.put("cityname", city);
		beginRequest(EVENT_ZJSZ_WEATHER, URL_ZJSZ_WEATHER, params);
	}

}
