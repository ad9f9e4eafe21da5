package com.elrenor.util;

import android.content.Context;

import com.badger.ShortcutBadger;

/**
 * 桌面图标角标
 */
public class BadgeUtil {

	public static void setBadgeCount(Context context, int count) {
		if (count > 0) {
			ShortcutBadger.add(context, count);
		} else {
			ShortcutBadger.clear(context);
		}
	}
}
