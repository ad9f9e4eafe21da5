/*
 * Holds app-wide fixed values: the local database file name, ids and a secret for WeChat, QQ and
 * Yunxin, a DES key, the HTTP timeout, and the keys used for push titles, contents and links.
 */
package com.elrenor.h5plus;

public class Constants {
	
	public static final String appDBName = "jsdxzjsz.db";

	
	
	public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";// 微信 appid
															
	public static final String WX_APP_SCRET = "WX_APP_SECRET_PLACEHOLDER";// 微信 secret

	public static final String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER"; // QQ 的分享ID
	
	public static final String YX_APP_ID = "YX_APP_ID_PLACEHOLDER";// 云信
																				// appid

	public static final String BADGER_COUNTS = "badger_counts"; // 角标计数

	public static final String SURFING_APP_ID = "SURFING_APP_ID_PLACEHOLDER"; // 天翼盒子Appid
	
	/**
	 * Evaluates to 60000.
	 */
	public static final Integer HTTP_TIME_OUT=60 * 1000;
	
	public static final String DES_KEY = "DES_KEY_PLACEHOLDER";
	
	public static final String BAIDU_PUSH_TITLE = "bd_push_title";
	
	public static final String BAIDU_PUSH_CONTENT = "bd_push_content";
	
	public static final String BAIDU_PUSH_URL = "bd_push_url";

}
