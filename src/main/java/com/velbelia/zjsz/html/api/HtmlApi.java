/*
 * Sends a caller-supplied set of JSON key/value parameters to a named server action and routes the
 * reply to one registered string listener. openRecord parses the JSON into a map, adds the channel
 * number, and packs the action name, showload and actionHtml into an HtmlHttp carrier. It then
 * starts the POST through beginRequest under event EVENT_TOKEN_PHONE. The parent helpers later
 * call onResult or onError, which forward to mOnTokenByPhoneListener, so that listener must be set
 * before the reply arrives or the reply is dropped.
 */
package com.velbelia.zjsz.html.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.html.listener.OnHtmlDataListener;

import java.util.HashMap;
import java.util.Map;

public class HtmlApi extends HtmlJsonHttpHelper {

	private static final String HOST_SITE = "http://api.service.example:8089/api-v8.0.1/";

	private static final String URL_TOKEN_PHONE = HOST_SITE
			+ "ws/usermanage/getIndexModelInfo";

	private static final int EVENT_ACCOUNT_API_BASE = 2000;
	/**
	 * Event id 2001 (2000 + 1), and the only id either switch handles, so every openRecord reply
	 * reaches the same listener.
	 */
	private static final int EVENT_TOKEN_PHONE = EVENT_ACCOUNT_API_BASE + 1;	
	private OnHtmlDataListener<String> mOnTokenByPhoneListener;
	

	// 回调方法
	@Override
	protected void onResult(int event, JsonResult result, HtmlHttp htmlHttp, String jsonString) {
		switch (event) {
		case EVENT_TOKEN_PHONE:
			// Passing String.class makes handleData hand over the ReturnValue text as is, without
			// Jackson parsing.
			handleData(result, String.class, mOnTokenByPhoneListener, htmlHttp, jsonString);
			break;
		}
	}

	@Override
	protected void onError(int event, ErrorCode errorCode, HtmlHttp htmlHttp) {
		switch (event) {
		case EVENT_TOKEN_PHONE:
			if (mOnTokenByPhoneListener != null) {
				mOnTokenByPhoneListener.onError(errorCode, htmlHttp);
			}
			break;

		}
	}

	public void setOnTokenByPhoneListener(
			OnHtmlDataListener<String> listener) {
		mOnTokenByPhoneListener = listener;
	}

	/*******************************************************************
	 * 将JSON键值对参数提交到actionName对应的接口
	 * 
	 * @param actionName
	 * @param keyValuePairString
	 * @param showload
	 * @param actionHtml
	 */
	@SuppressWarnings("unchecked")
	public void openRecord(String actionName, String keyValuePairString,String showload,String actionHtml) {
		Gson gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params = gson.fromJson(keyValuePairString,
				new TypeToken<Map<String, String>>() {
				}.getType());
		// Added after parsing, so it overrides any channel_num in the JSON; beginRequest sends
		// this key unencrypted.
		params.put("channel_num", CommonData.getInstance().getChannelNum());
		HtmlHttp htmlHttp=new HtmlHttp();
		htmlHttp.setKey(actionName);
		htmlHttp.setShowload(showload);
		htmlHttp.setActionHtml(actionHtml);
		// actionName is appended straight to the host, so it must be a relative path such as the
		// one in URL_TOKEN_PHONE.
		beginRequest(EVENT_TOKEN_PHONE, HOST_SITE + actionName, params, htmlHttp);
	}

}
