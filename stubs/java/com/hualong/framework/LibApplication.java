/* Stand-in for the hualong framework's LibApplication: a plain Application keeping its instance, with network checks. */
package com.hualong.framework;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LibApplication extends Application {

	private static LibApplication instance;

	public LibApplication() {
		instance = this;
	}

	public static LibApplication getInstance() {
		return instance;
	}

	public boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** The ConnectivityManager type of the active network, or -1 when there is none. */
	public int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
