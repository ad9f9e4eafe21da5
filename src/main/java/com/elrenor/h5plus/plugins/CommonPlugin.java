/*
 * Exposes native features to JavaScript pages as a DCloud StandardFeature plugin. Each public
 * method takes the calling webview and a JSONArray of arguments, and the String-returning ones
 * hand back a value wrapped by JSUtil.wrapJsVar. The calls cover the version code, a download
 * progress notification, cache reads and writes, MainActivity navigation and tabs, a background
 * HTTP POST, a loading dialog and starting other activities. login, conNav, tabNav, post and
 * changeSystem overwrite the shared static callbackId and webview, and the static activityResult
 * answers whichever pair was stored last, so only one pending result can be reported at a time.
 */
package com.elrenor.h5plus.plugins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;

import com.elrenor.activity.LoginActivity;
import com.elrenor.activity.MainActivity;
import com.elrenor.activity.MyinfoActivity;
import com.elrenor.activity.SystemSettingActivity;
import com.elrenor.activity.WebSiteActivity;
import com.elrenor.bean.LoginInfo;
import com.elrenor.bean.Member;
import com.elrenor.h5plus.CacheUtil;
import com.elrenor.h5plus.plugins.http.CordovaHttpPost;
import com.elrenor.util.FunctionUtil;
import com.elrenor.util.SharedPreferencesUtil;
import com.elrenor.widget.LoadingDialog;
import com.velbelia.zjsz.R;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonPlugin extends StandardFeature{

	
	/**
	 * 返回版本号
	 */
	public int getVersionCode(IWebview pWebview,JSONArray array){
	// Yields 0 when the package lookup throws NameNotFoundException, because the catch leaves
	// versionCode at its initial value.
	PackageManager pm=	pWebview.getActivity().getPackageManager();
	int  versionCode = 0;
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(pWebview.getActivity().getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;	
	}
     
	/**
	 * These three fields are replaced on every progressNotification call, so no builder state
	 * carries over from one call to the next.
	 */
	Activity activity;
	NotificationManager manager;
	Notification.Builder builder;
	/**
	 * 下载进度
	 * @param pWebview
	 * @param array
	 */
	@SuppressLint("NewApi")
	public void progressNotification(IWebview pWebview,JSONArray array){
		try {
		// The first argument selects the action: 1 posts a titled notification, 2 updates
		// progress, 3 shows a finished title, and any other value cancels every notification this
		// app has posted.
		int tag =array.getInt(0);
		
		activity=pWebview.getActivity();
		
		manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The builder is created fresh each time, so a title set by tag 1 is not kept for tag 2,
		// which shows the default title set just below.
		builder =new Notification.Builder(activity);
		builder.setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT).setContentTitle("新版下载").setTicker("开始下载")
		.setSmallIcon(R.drawable.icon_notic)
		.setAutoCancel(true).setVibrate(null);
		switch (tag) {
		case 1:
			String mTitle=array.getString(1);
			String tikerTitle=array.getString(2);
			builder.setContentTitle(mTitle).setTicker(tikerTitle);
			// Every case uses id 1000, so each post replaces the same notification rather than
			// adding a new one.
			manager.notify(1000, builder.build());
			break;
          case 2:
			int incr=array.getInt(1);
        	// Progress is out of a maximum of 100, so an argument of 40 draws the bar 40 percent
        	// full; false makes the bar determinate.
        	builder.setProgress(100, incr, false);
   		    manager.notify(1000, builder.build());
        	break;
		case 3:
			String success=array.getString(1);
			// setProgress(0, 0, false) removes the progress bar from the finished notification.
			builder.setContentTitle(success).setProgress(0, 0, false);
   		    manager.notify(1000, builder.build());
			break;
		default:
			manager.cancelAll();
			break;
		}
		
		
		} catch (Exception e) {
		}
	}
	
	
	public void init(IWebview pWebview,JSONArray array){
		// Only the first webview passed in is kept; later calls leave indexWebview unchanged.
		if(indexWebview==null){
			indexWebview=pWebview;
		}
	}
	
	/**
	 * These request codes link startActivityForResult calls to the matching branch in
	 * activityResult.
	 */
	private static final int LOGIN_REQ_CODE=102; //登录
	private static final int GRXX_REQ_CODE=103; //个人信息
	private static final int XTSZ_REQ_CODE=104; //系统设置 
	/**
     * 登录
     * @param pWebview
     * @param array
     */
    public void login(IWebview pWebview,JSONArray array){
    	callbackId = array.optString(0);		
    	webview = pWebview;
    	
		Intent intent=new Intent(webview.getActivity(),LoginActivity.class);
		webview.getActivity().startActivityForResult(intent,LOGIN_REQ_CODE);
    }
    
    
    /**
     * 获取用户数据
     * @param pWebview
     * @param array
     * @return
     */
    public String getData(IWebview pWebview,JSONArray array){
    	
    	JSONObject json  = new JSONObject();
    	
    	try {
			// Cached values win; if no channelId is cached, the next step overwrites it with the
			// one stored in shared preferences.
			json.put("channelId", CacheUtil.getInstance().getString("channelId"));
			
			if(CacheUtil.getInstance().getString("channelId") ==null){
				json.put("channelId", SharedPreferencesUtil.getChannelID(CacheUtil.getContext()));
			}
			json.put("token", CacheUtil.getInstance().getString("token"));	
			json.put("phone", CacheUtil.getInstance().getString("phone"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return JSUtil.wrapJsVar(json);
    	
    }
    
    /**
     * 获取指定缓存数据
     * @param pWebview
     * @param array
     * @return
     */
    public String getDataByKey(IWebview pWebview, JSONArray array){
    	String key = null;
    	
    	if(array != null && array.length() > 0 ){
    		key = array.optString(0);
    	}
    	if(key != null){
    		String value = CacheUtil.getInstance().getString(key);
    		// optInt yields 0 when the second argument is missing, so the entry is removed only
    		// when 1 is passed explicitly; the value is read first, so it is still returned.
    		int flag = array.optInt(1); //默认为0不删除
    	if(flag ==1 ){
    		CacheUtil.getInstance().remove(key);
    	}
    		// An empty key with no cached value returns the stored channel ID; any other key with
    		// no cached value returns an empty string.
    		if(value == null && "".equals(key)){
        		return JSUtil.wrapJsVar(SharedPreferencesUtil.getChannelID(CacheUtil.getContext()));
        	}else if(value != null){
        		return JSUtil.wrapJsVar(value);
        	}else{
        		return JSUtil.wrapJsVar("");
        	}
    	}else{
    		return JSUtil.wrapJsVar("");
    	}
    }
    
    /**
     * 保存指定数据
     * @param pWebview
     * @param array
     */
    public void putDataByKey(IWebview pWebview,JSONArray array){
		String key = null;
		String value = null;
    	
    	if(array != null && array.length() > 0){
    		key = array.optString(0);
    		// optString yields an empty string for a missing argument, so a call with only a key
    		// stores an empty value under it.
    		value = array.optString(1);
    	}
    	if(key != null && value != null){
    		CacheUtil.getInstance().putString(key,value);
    	}
    }

	/**
	 * Shared by every instance and overwritten by each call that starts an activity or request;
	 * activityResult reads them.
	 */
	private static String callbackId;
	private static IWebview webview;
    
    /**
     * 导航栏、切换
     * @param pWebview
     * @param array
     * @return
     */
    public String conNav(IWebview pWebview,JSONArray array){
    	callbackId = array.optString(0);		
    	webview = pWebview;
    	
		int navStatus = array.optInt(1);
		int cacheNavStatus = CacheUtil.getInstance().getInt("common_navStatus");
		// A message goes to MainActivity only when the status changes. For example, if the cache
		// holds 0 and navStatus is 1, a message is sent and 1 is cached, and a repeat call with 1
		// sends nothing.
		if(cacheNavStatus != navStatus){
			Message msg = new Message();
			Bundle b =new Bundle();
			b.putInt("navStatus", navStatus);
			msg.setData(b);
			MainActivity.mainHanlder.sendMessage(msg);
			CacheUtil.getInstance().putInt("common_navStatus", navStatus) ;
		}
		return JSUtil.wrapJsVar("1");
    }
    
    public void tabNav(IWebview pWebview,JSONArray array){
    	callbackId = array.optString(0);		
    	webview = pWebview;
    	
    	int tag = array.optInt(1);
    	
		// Nothing happens if MainActivity has no instance. Tag 1 selects the mysz tab and tag 3
		// the today tab, each highlighted in the theme orange; any other tag changes nothing.
		if(MainActivity.instance != null){
			if(tag == 1){
				MainActivity.instance.resetmenu();
				MainActivity.instance.rg_menu.check(R.id.mian_rb_mysz);
				if(MainActivity.instance.getResources() != null){
					MainActivity.instance.rb_mysz.setTextColor(MainActivity.instance.getResources().getColor(R.color.theme_orange));
				}
			}else if(tag == 3){
				MainActivity.instance.resetmenu();
				MainActivity.instance.rg_menu.check(R.id.mian_rb_today);
				if(MainActivity.instance.getResources() != null){
					MainActivity.instance.rb_today.setTextColor(MainActivity.instance.getResources().getColor(R.color.theme_orange));
				}
			}
		}
	
    }
    
    /**
     * 网络检测
     */
    public String isConnectionAvailable(IWebview pWebview,JSONArray array){
    int networkType=FunctionUtil.getNetworkType(pWebview.getActivity());
    // A network type of -1 is reported as "0" and any other type as "1".
    if(networkType==-1){
    	return JSUtil.wrapJsVar("0");
    }else{
    	return JSUtil.wrapJsVar("1");
    }	
    }

    private static LoadingDialog dialog;
	public static IWebview indexWebview;
    
    public void post(IWebview pWebview,JSONArray array){
    	callbackId = array.optString(0);
    	webview = pWebview;
    	
    	try {
        	// Expects the arguments [callbackId, url, params, headers, options]; getString and
        	// getJSONObject throw when one is missing or of the wrong type, which reaches the
        	// error callback below.
        	String urlString = array.getString(1);
        	JSONObject jsonParams = array.getJSONObject(2);
        	JSONObject jsonHeaders = array.getJSONObject(3);
        	JSONObject jsonOptions = array.getJSONObject(4);
        	
        	HashMap<String, Object> options =getMapFromJSONObject(jsonOptions);	
        	
        	HashMap<String, Object> params =getMapFromJSONObject(jsonParams);	
        	
        	HashMap<String, String> headers =getStringMapFromJSONObject(jsonHeaders);	
        	
        	CordovaHttpPost httpPost = new CordovaHttpPost(urlString,params,headers,options,new CallbackContext(webview, callbackId),this,callbackId);
        	// The request runs on its own thread, so this method returns before the response,
        	// which is delivered through the CallbackContext.
        	new Thread(httpPost).start();
		} catch (JSONException e) {
			e.printStackTrace();
			JSUtil.execCallback(pWebview, array.optString(0), new JSONArray(), JSUtil.ERROR, false);
		}
    }
    /**
	 * 加载动画
	 */
	public String loading(IWebview pWebview,JSONArray array){
		// optInt yields 0 when no argument is given, which takes the dismiss branch.
		Integer type = array.optInt(0);
		if (type == 1) {
			// Any dialog still showing is dismissed before a new one replaces it, so at most one
			// dialog from this field is shown at a time.
			if (dialog != null && dialog.isShowing()) dialog.dismiss();
			dialog = new LoadingDialog(MainActivity.mainMainActivity,true, R.style.loadingDialog);
			dialog.show();
		} else {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		return JSUtil.wrapJsVar("1");
	}
	
	/**
	 * 打开二级webview 
	 * @param pWebview
	 * @param array
	 */
	public void openWebview(IWebview pWebview,JSONArray array){
		String url = array.optString(0);
		String title = array.optString(1);
		
		Intent intent = new Intent(pWebview.getActivity(), WebSiteActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		
		pWebview.getActivity().startActivity(intent);
	}
	
	
	/**
	 * 退出系统
	 * @param pWebview
	 * @param array
	 */
	public void exit(IWebview pWebview,JSONArray array){
		// Ends the whole process at once, with no activity lifecycle callbacks.
		System.exit(0);
	}
	
	/**
	 * 跳转系统相对应的 登录  个人信息  系统设置
	 * @param pWebview
	 * @param array
	 */
	public void changeSystem(IWebview pWebview,JSONArray array){
		callbackId = array.optString(0);
		webview = pWebview;
		
		String type = array.optString(1);
		if (type != null) {
			// An unrecognised type starts nothing, so no result comes back through activityResult
			// for this callbackId.
			switch (type) {
			case "DL"://登录
				Intent intent=new Intent(webview.getActivity(),LoginActivity.class);
				webview.getActivity().startActivityForResult(intent,LOGIN_REQ_CODE);
				break;
			case "GRXX"://个人信息
				Intent intent1=new Intent(webview.getActivity(),MyinfoActivity.class);
				webview.getActivity().startActivityForResult(intent1,GRXX_REQ_CODE);
				break;
			case "XTSZ"://系统设置
				Intent intent2=new Intent(webview.getActivity(),SystemSettingActivity.class);
				webview.getActivity().startActivityForResult(intent2,XTSZ_REQ_CODE);
				break;

			default:
				break;
			}
		}
		
	}
	
	/**
	 * 保存用户信息
	 * @param pWebview
	 * @param array
	 */
	public void setPersonInfo(IWebview pWebview,JSONArray array){
		try {
			// The user record must sit under "body" in the first argument; if either is missing,
			// getJSONObject throws and nothing is saved.
			JSONObject data = array.getJSONObject(0).getJSONObject("body");
			if(data != null){
				LoginInfo loginInfo = new  LoginInfo();
				Member m = new Member();
				// optString, optInt and optBoolean supply "", 0 and false for missing fields, so a
				// partial body still saves a complete Member.
				m.setAppVersion(data.optString("appVersion"));
				m.setEmail(data.optString("email"));
				m.setFlag(data.optInt("flag"));
				m.setGoldCoin(data.optInt("goldCoin"));
				m.setHeadPic(data.optString("headPic"));
				m.setMemberId(data.optInt("memberId"));
				m.setMemberKey(data.optString("memberKey"));
				m.setName(data.optString("name"));
				m.setNick(data.optString("nick"));
				m.setPassword(data.optString("password"));
				m.setPhone(data.optString("phone"));
				m.setPhoneModel(data.optString("phoneModel"));
				m.setPwdFlag(data.optBoolean("pwdFlag"));
				m.setSigninCnt(data.optInt("signinCnt"));
				m.setStatus(data.optInt("status"));
				m.setSystemVersion(data.optString("systemVersion"));
				m.setToken(data.optString("token"));
				loginInfo.setM(m);
				SharedPreferencesUtil.setLoginInfo(pWebview.getActivity(), loginInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 返回码
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void activityResult(int requestCode, int resultCode, Intent data) {
		// All three request codes answer the same way: RESULT_OK gives an OK callback and any
		// other result an ERROR callback, each with an empty array and without keeping the
		// callback. Other request codes are ignored.
		if (LOGIN_REQ_CODE == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				JSONArray newArray=new JSONArray();
				JSUtil.execCallback(webview, callbackId, newArray, JSUtil.OK, false);
			} else {
				JSONArray newArray=new JSONArray();
				JSUtil.execCallback(webview, callbackId, newArray, JSUtil.ERROR, false);
			}
		} else  if (GRXX_REQ_CODE == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				JSONArray newArray=new JSONArray();
				JSUtil.execCallback(webview, callbackId, newArray, JSUtil.OK, false);
			} else {
				JSONArray newArray=new JSONArray();
				JSUtil.execCallback(webview, callbackId, newArray, JSUtil.ERROR, false);
			}
		}else  if (XTSZ_REQ_CODE == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				JSONArray newArray=new JSONArray();
				JSUtil.execCallback(webview, callbackId, newArray, JSUtil.OK, false);
			} else {
				JSONArray newArray=new JSONArray();
				JSUtil.execCallback(webview, callbackId, newArray, JSUtil.ERROR, false);
			}
		}
	}
    
	private HashMap<String, String> getStringMapFromJSONObject(JSONObject obj) throws JSONException {

		HashMap<String, String> map = new HashMap<String, String>();
		@SuppressWarnings("unchecked")
		Iterator<String> i = obj.keys();
		String key = "";

		while (i.hasNext()) {

			key = i.next();

			// getString turns every value into its string form, so a header value of 5 becomes
			// "5".
			map.put(key, obj.getString(key));

		}

		return map;

	}
	
	

	private HashMap<String, Object> getMapFromJSONObject(JSONObject obj) throws JSONException {

		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<?> i = obj.keys();

		String key = "";

		while (i.hasNext()) {
			key = (String) i.next();

			// Values are kept as JSONObject returns them, so nested objects and arrays go through
			// unconverted.
			map.put(key, obj.get(key));

		}
		return map;
	}
}
