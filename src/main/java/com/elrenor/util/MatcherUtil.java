package com.elrenor.util;

/**
 * 格式校验
 */
public class MatcherUtil {

	public static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	public static boolean verifyPhoneNum(String phone) {
		return isPhone(phone);
	}
}
