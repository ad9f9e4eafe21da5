/* Stand-in for the hualong framework's MyToast: a short Toast from a string or a string resource. */
package com.hualong.framework.view;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
