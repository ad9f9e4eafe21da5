package com.velbelia.zjsz.coach.activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期加减：yyyy-MM-dd 格式的前一天、后一天
 */
public class DateAlterUtil {

	public static String beforeDate(String date) {
		return addDays(date, -1);
	}

	public static String afterDate(String date) {
		return addDays(date, 1);
	}

	private static String addDays(String date, int days) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(formatter.parse(date));
		} catch (ParseException e) {
			return date;
		}
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return formatter.format(calendar.getTime());
	}
}
