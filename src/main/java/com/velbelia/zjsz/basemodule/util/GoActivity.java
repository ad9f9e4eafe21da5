/*
 * Opens a screen described by a link type, a target and a key=value parameter string. Link "1"
 * loads the target as a class name and passes each parameter as a string extra. Link "2" treats
 * the target as a URL, appends the ordinary parameters to its query and picks a web screen from
 * zjsz_page. The parsed parameters stay in the static dataList after the call.
 */
package com.velbelia.zjsz.basemodule.util;

import android.content.Context;
import android.content.Intent;

import com.velbelia.zjsz.basemodule.activity.BaseHtmlPublicActivity;
import com.velbelia.zjsz.basemodule.activity.TrainticketWebActivity;
import com.velbelia.zjsz.basemodule.activity.VideoWebActivity;
import com.velbelia.zjsz.basemodule.activity.WebModelActivity;
import com.velbelia.zjsz.esurfing.activity.EsurfingLinkActivity;

import java.util.HashMap;
import java.util.Map;

public class GoActivity {
	private static Map<String,String> dataList = new HashMap<String, String>();

	public static void activityInfo(Context context,String link,String url,String data) {

		Intent intent = new Intent();
		// The two checks are separate ifs, so any link other than "1" or "2" starts nothing.
		if(link.equals("1")){
			Class<?> cls = null;
			try {
				cls = Class.forName(url);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return;
			}
			intent = new Intent(context, cls);
			// data must not be null; the literal text "null" means there are no parameters.
			if(!data.equals("null")){
				dataList = name(data);
				for (String key: dataList.keySet()){
					String value = dataList.get(key);
					intent.putExtra(key, value);
				}
			}
			context.startActivity(intent);
		}
		if (link.equals("2")){
			String linkUrl = url;
			// Sets up the separator so parameters can be appended as key=value&. It adds "?" when
			// the URL has no query, "&" after an existing query, and nothing when the URL already
			// ends with "?".
			if (linkUrl.indexOf("?")==-1) {
				linkUrl = linkUrl+"?";
			}else if (linkUrl.indexOf("?")<linkUrl.length()-1) {
				linkUrl = linkUrl+"&";
			}
			String page="";
			String name = "";
			String modelId = "";
			if(!data.equals("null")){
				dataList = name(data);
				for (String key: dataList.keySet()){
					if (key.equals("zjsz_page")) {
						page = dataList.get(key);
					}else if (key.equals("zjsz_name")) {
						name = dataList.get(key);
					}else if (key.equals("modelId")) {
						modelId = dataList.get(key);
					}else {
						linkUrl +=key+"="+ dataList.get(key)+"&";
					}
				}
			}
			linkUrl = linkUrl.substring(0, linkUrl.length()-1);
			if (page.equals("")){
				intent = new Intent(context, BaseHtmlPublicActivity.class);
				intent.putExtra("modelId", modelId);
				intent.putExtra("linkUrl", linkUrl);
				context.startActivity(intent);
			}else {
				goWebView(context,Integer.parseInt(page),name, modelId,linkUrl);
			}
		}
	}

	// 解析 "key=value|key=value" 形式的参数串
	private static Map<String,String> name(String data){
		Map<String,String> mapList = new HashMap<String, String>();
		String[] list;
		String[] ary = data.split("\\u007C");
		for (int i = 0; i < ary.length; i++) {
			// A limit of 2 keeps any further "=" in the value, so a=b=c gives a -> b=c, and a
			// piece with no "=" maps to an empty string.
			list = ary[i].split("\\=",2);
			mapList.put(list[0], list.length > 1 ? list[1] : "");
		}
		return mapList;
	}

	private static void goWebView(Context context,int page,String name,String modelId,String linkUrl){
		Intent intent = new Intent();
		// Pages 1 to 5 each receive the same three extras; any other number starts nothing.
		switch (page) {
		case 1:
			intent = new Intent(context, TrainticketWebActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("modelId", modelId);
			intent.putExtra("linkUrl", linkUrl);
			context.startActivity(intent);
			break;
		case 2:
			intent = new Intent(context, EsurfingLinkActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("modelId", modelId);
			intent.putExtra("linkUrl", linkUrl);
			context.startActivity(intent);
			break;
		case 3:
			intent = new Intent(context, VideoWebActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("modelId", modelId);
			intent.putExtra("linkUrl", linkUrl);
			context.startActivity(intent);
			break;
		case 4:
			intent = new Intent(context, WebViewUploadFile.class);
			intent.putExtra("name", name);
			intent.putExtra("modelId", modelId);
			intent.putExtra("linkUrl", linkUrl);
			context.startActivity(intent);
			break;
		case 5:
			intent = new Intent(context, WebModelActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("modelId", modelId);
			intent.putExtra("linkUrl", linkUrl);
			context.startActivity(intent);
			break;
		}
	}
}
