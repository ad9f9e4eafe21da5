package com.elrenor.util;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;

/**
 * 全局提示、等待框与设备标识（用当前界面或应用的 Context）
 */
public class ContentUtil {
	private static Context appContext;
	private static Activity current;
	private static ProgressDialog waiting;
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void init(Application app) {
		appContext = app;
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				current = activity;
			}

			public void onActivityDestroyed(Activity activity) {
				if (current == activity) {
					current = null;
				}
			}

			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public static void showToast(final String msg) {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showWaiting() {
		handler.post(new Runnable() {
			public void run() {
				if (current != null && !current.isFinishing() && (waiting == null || !waiting.isShowing())) {
					waiting = ProgressDialog.show(current, null, "请稍候...", true, true);
				}
			}
		});
	}

	public static void hideWaiting() {
		handler.post(new Runnable() {
			public void run() {
				if (waiting != null && waiting.isShowing()) {
					waiting.dismiss();
				}
				waiting = null;
			}
		});
	}

	public static HashMap<String, String> getDeviceId(Context context) {
		HashMap<String, String> ids = new HashMap<String, String>();
		ids.put("imei", UIUtil.getDeviceImei(context));
		ids.put("imsi", UIUtil.getDeviceImsi(context));
		ids.put("mac", UIUtil.getMacAddress(context));
		return ids;
	}
}
