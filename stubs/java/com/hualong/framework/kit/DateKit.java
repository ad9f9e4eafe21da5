/* Stand-in for the hualong framework's DateKit: date parsing/formatting by pattern and the Chinese weekday name. */
package com.hualong.framework.kit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateKit {

	private static final String[] DAYS = { "日", "一", "二", "三", "四", "五", "六" };

	/** Null when the text does not match the pattern. */
	public static Date parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** Weekday name for a Calendar.DAY_OF_WEEK value (1 = Sunday = "日"). */
	public static String getDay(int dayOfWeek) {
		return DAYS[(dayOfWeek - 1 + 7) % 7];
	}
}
