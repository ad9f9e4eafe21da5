/*
 * Stores app settings and login state in one private SharedPreferences file named by SHAREDNAME,
 * with typed helpers layered on plain get and set calls. Login info is kept as Gson JSON under
 * KEY_LOGININFO. Its token is copied separately under KEY_TOKEN, so getToken needs no parsing.
 */
package com.elrenor.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elrenor.bean.LoginInfo;
import com.google.gson.Gson;

public class SharedPreferencesUtil {
	public static final String SHAREDNAME = "FingertipSZ";
	public static final String KEY_LOGININFO = "loginInfo";
	public static final String KEY_TOKEN = "token";
	public static final String KEY_CHANNELID = "ChannelID";
	

	public static void setString(Context context, String key, String msg) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context.getSharedPreferences(SHAREDNAME, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString(key, msg);
			// commit writes synchronously before returning, so a read right after it sees the
			// value.
			editor.commit();
		}
	}

	public static String getString(Context context, String key, String defaultValue) {
		if (context == null) {
			// A null context yields "" rather than defaultValue.
			return "";
		} else {
			SharedPreferences mySharedPreferences = context.getSharedPreferences(SHAREDNAME, Activity.MODE_PRIVATE);
			return mySharedPreferences.getString(key, defaultValue);
		}
	}
	
	
	/**
	 * Same effect as setString, including skipping a null context.
	 */
	public static void setStringValue(Context context,String key,String vaule){
		if(context!=null){
			SharedPreferences sp=context.getSharedPreferences(SHAREDNAME,Activity.MODE_PRIVATE);
			SharedPreferences.Editor et=sp.edit();
			et.putString(key, vaule);
			et.commit();
		}
	}
	
	public static String getStringValue(Context context,String key,String defaultVaule){
		SharedPreferences sp=context.getSharedPreferences(SHAREDNAME, Activity.MODE_PRIVATE);
		String result= "";
		if(sp!=null){
			result=sp.getString(key, defaultVaule);
		}
		return result;
	}

	public static void setBoolean(Context context, String key, Boolean value) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(SHAREDNAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBoolean(Context context, String key, boolean value) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(SHAREDNAME, Activity.MODE_PRIVATE);
		return mySharedPreferences.getBoolean(key, value);
	}
	
	public static void setLoginInfo(Context context,LoginInfo loginInfo){
		if(loginInfo != null){
			setString(context, KEY_LOGININFO, new Gson().toJson(loginInfo));
			// The token is mirrored from getM(); when getM() is null the stored token is cleared,
			// so no token remains from an earlier login.
			if (loginInfo.getM() != null) {
				setString(context, KEY_TOKEN, loginInfo.getM().getToken());
			} else {
				// putString with null removes the key, so getToken then falls back to "".
				setString(context, KEY_TOKEN, null);
			}
		} else {
			// A null loginInfo removes all three keys, including the channel ID that a non-null
			// loginInfo leaves untouched.
			setString(context, KEY_LOGININFO, null);
			setString(context, KEY_TOKEN, null);
			setString(context, KEY_CHANNELID, null);
		}
	}
	
	public static LoginInfo  getLoginInfo(Context context){
		if(context == null){
			return null;
		} else {
			String loginfoString = getString(context, KEY_LOGININFO, "");
			LoginInfo info = null;
			// An absent key reads as "" and yields null without calling Gson.
			if(!TextUtils.isEmpty(loginfoString)){
				info = new Gson().fromJson(loginfoString, LoginInfo.class);
			}
			return info;
		}
	}
	
	public static String getToken(Context context){
		return getString(context, KEY_TOKEN, "");
	}
	
	public static void setToken(Context context,String token){
		setString(context, KEY_TOKEN, token);
	}

	public static String getChannelID(Context context){
		return getString(context, KEY_CHANNELID, "");
	}
	
	public static void setChannelID(Context context,String ChannelID){
		setString(context, KEY_CHANNELID, ChannelID);
	}
}
