package com.velbelia.zjsz.basemodule.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 读取本机SIM卡信息
 */
public class PhoneInfo {

	private TelephonyManager telephonyManager;

	public PhoneInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 本机号码；SIM卡未写入号码或无权限时返回null
	 */
	public String getNativePhoneNumber() {
		try {
			return telephonyManager.getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}
}
