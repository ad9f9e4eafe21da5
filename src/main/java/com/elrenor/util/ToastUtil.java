/*
 * Builds toasts from the custom mytoast_layout and shows short ones, keeping the most recent toast
 * in a static field.
 */
package com.elrenor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;

public class ToastUtil extends Toast {
	private static Toast mToast;

	public ToastUtil(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	public static Toast makeText(Context context, CharSequence text,
			int duration) {

		// Null text returns null instead of a toast, and showToast checks for that.
		if (text == null) {
			return null;
		}
		Toast result = new Toast(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so this view becomes the toast's whole content, with the
		// message set in R.id.message.
		View layout = inflater.inflate(R.layout.mytoast_layout, null);
		TextView textView = (TextView) layout.findViewById(R.id.message);
		textView.setText(text);
		result.setView(layout);
		result.setDuration(duration);
		return result;
	}

	public static void showToast(Context context, String content) {
		mToast = ToastUtil.makeText(context, content, Toast.LENGTH_SHORT);
		// makeText returns null for null content
		if (mToast != null) {
			mToast.show();
		}
	}
}
