/* Stand-in for the hualong framework's PreferenceKit: values in the app's default SharedPreferences. */
package com.hualong.framework.kit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceKit {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
