package com.velbelia.zjsz.basemodule.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.velbelia.zjsz.R;

/**
 * 桌面快捷方式：创建（可在图标上显示未读数）与删除
 */
public class AppShortCutUtil {

	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	/**
	 * 创建带数字的快捷方式，先删除旧的快捷方式
	 */
	public static void addNumShortCut(Context context, Class<?> clazz, boolean isShowNum, String num, boolean isStroke) {
		deleteShortCut(context, clazz);
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
		if (isShowNum && num != null && !num.equals("") && !num.equals("0")) {
			icon = drawNum(context, icon, num, isStroke);
		}
		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, clazz));
		context.sendBroadcast(shortcut);
	}

	/**
	 * 删除快捷方式
	 */
	public static void deleteShortCut(Context context, Class<?> clazz) {
		Intent shortcut = new Intent(ACTION_UNINSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, clazz));
		context.sendBroadcast(shortcut);
	}

	private static Intent launchIntent(Context context, Class<?> clazz) {
		Intent intent = new Intent(context, clazz);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		return intent;
	}

	// 在图标右上角画红色圆点和数字
	private static Bitmap drawNum(Context context, Bitmap icon, String num, boolean isStroke) {
		int size = DensityUtil.dip2px(context, 48);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (icon != null) {
			canvas.drawBitmap(Bitmap.createScaledBitmap(icon, size, size, true), 0, 0, null);
		}
		float radius = size / 5f;
		float cx = size - radius;
		float cy = radius;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (isStroke) {
			paint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, radius, paint);
			radius -= size / 40f;
		}
		paint.setColor(Color.RED);
		canvas.drawCircle(cx, cy, radius, paint);
		if (num.length() > 2) {
			num = "99+";
		}
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setColor(Color.WHITE);
		text.setTypeface(Typeface.DEFAULT_BOLD);
		text.setTextSize(radius * (num.length() > 2 ? 0.8f : 1.2f));
		text.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(num, cx, cy - (text.descent() + text.ascent()) / 2, text);
		return bitmap;
	}
}
