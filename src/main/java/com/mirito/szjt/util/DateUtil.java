/*
 * Date text helpers built on DateKit; each one parses one fixed input pattern and produces Chinese
 * month-and-day text.
 */
package com.mirito.szjt.util;

import com.hualong.framework.kit.DateKit;

import java.util.Calendar;
import java.util.Date;

public class DateUtil extends DateKit{

	private static final String TAG = DateUtil.class.getSimpleName();

	/**
	 * 将以 yyyy-MM-dd 格式的日期字符串转换为 M月d日 星期X 的格式
	 * 
	 * @param date
	 * @return
	 */
	public static String getMDStr(String date){  
		Date dateD = DateKit.parse(date, "yyyy-MM-dd");  
		Calendar cal = Calendar.getInstance();  
		cal.setTime(dateD);  
		// Calendar.MONTH counts from 0, hence the +1; DAY_OF_WEEK runs from 1 for Sunday to 7 for
		// Saturday and is passed to getDay.
		int month = cal.get(Calendar.MONTH) + 1;  
		int day_in_week = cal.get(Calendar.DAY_OF_WEEK);
		String day = getDay(day_in_week);
		return month + "月" + cal.get(Calendar.DATE) + "日" + " 星期" + day;
	}
	
	//将以yyyyMMddHHmmss格式的字符型日期数据转为----【MM月dd日】
	public static String getMDStr2(String date){
		String date_format = "yyyyMMddHHmmss";
		Date dateD  = DateKit.parse(date, date_format);
		date_format = "MM月dd日";
		// MM and dd keep two digits, so a single-digit month or day is zero-padded.
		date = DateKit.format(dateD, date_format);
		return date;
	}
	
}
