/* Stand-in for the Quavador speech SDK's Logger: writes through android.util.Log. */
package com.quavador.common;

import android.util.Log;

public class Logger {

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
