/*
 * Static helpers that build query-string fragments and login descriptors for HTML pages from the
 * CommonData singleton or the current time. Most methods catch exceptions, print the stack trace
 * and return a fallback ("", "null" or "false|null"), so callers receive a string instead of an
 * exception.
 */
package com.velbelia.zjsz.html.util;

import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.util.DataDirection;
import com.velbelia.zjsz.basemodule.util.SimpleDes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class HtmlGetParameter {

	public static String getParameter() {
		String result = "";
		String preKey = "YOUR_HTML_KEY";
		String modeCode = "100203";
		String clickTime = "";
		int type = 1;
		// The click time is a 14-digit yyyyMMddHHmmss stamp fixed to UTC+8 whatever the device
		// time zone, so one instant gives the same stamp on every phone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		Date curDate = new Date(System.currentTimeMillis());
		clickTime = formatter.format(curDate);

		// The key's characters are interleaved with the time stamp before encryption, so the
		// encrypted value changes every second.
		String key = mixTure(preKey, clickTime);
		
		// If encryption throws, the result stays empty rather than partly built.
		try {
			result = "html_channel=" + modeCode + "&html_key="
					+ SimpleDes.encrypt(key, DataDirection.TO_SERVER)
					+ "&html_type=" + type;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns "" when nobody is logged in, and the literal "null" when the logged-in tel is empty
	 * or reading it throws.
	 */
	public static String getPhone() {
		String result = "";
		if (CommonData.getInstance().isLogined()) {
			try {
				result = CommonData.getInstance().getLoginer().tel;
				if (result.equals("")) {
					result = "null";
				}
			} catch (Exception e) {
				result = "null";
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * The result comes only from CommonData.getXY(), or is "" if that call throws.
	 */
	public static String getXY(String jd, String wd) {
		String result = "";
		try {
			result = CommonData.getInstance().getXY();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getNew(String clickTime, String modeCode) {
		String result = "";
		try {
			result = "html_time=" + clickTime + "&html_code=" + modeCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Interleaves the characters of the two strings one at a time and appends the longer string's
	 * tail, so "ab" and "123" give "a1b23"; two empty strings give "".
	 */
	public static String mixTure(String pos1, String pos2) {
		String pos = "";
		int length1 = pos1.split("").length;
		int length2 = pos2.split("").length;
		int length = (length1 > length2) ? length1 : length2;
		for (int i = 0; i < length; i++) {
			if (length1 > i) {
				pos += pos1.split("")[i];
			}
			if (length2 > i) {
				pos += pos2.split("")[i];
			}
		}
		return pos;
	}

	/**
	 * Builds a pipe-separated descriptor: "true|tel|password" when logged in, "false|phone" when
	 * logged out but CommonData holds a phone, and "false|null" when the value is empty or
	 * anything throws.
	 */
	public static String getLoginer() {
		String user = "";
		try {
			if (CommonData.getInstance().isLogined()) {
				user = CommonData.getInstance().getLoginer().tel;
				String password = CommonData.getInstance().getLoginer().password;
				if (user.equals("")) {
					user = "false|null";
				} else {
					user = "true" + "|" + user + "|" + password;
				}
			} else {
				user = CommonData.getInstance().getPhone();
				if (user.equals("")) {
					user = "false|null";
				} else {
					user = "false|" + user;
				}
			}
		} catch (Exception e) {
			user = "false|null";
			e.printStackTrace();
		}
		return user;
	}

}
