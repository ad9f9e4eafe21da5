/* Stand-in for the hualong framework's Logger: writes through android.util.Log; d/i only while Config debug is on. */
package com.hualong.framework.log;

import android.util.Log;

import com.hualong.framework.Config;

public class Logger {

	public static void d(String tag, String msg) {
		if (Config.isDebug()) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (Config.isDebug()) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
