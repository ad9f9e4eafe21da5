package com.mirito.szjt.util;

/**
 * 离线数据（线路、站点）的更新地址
 */
public class iCityMachine {

	private static final String DATA_HOST = "http://data2.example:8080/szxing/";

	/**
	 * 由相对路径得到完整地址，如 lists/line.json
	 */
	public static String encode(String path) {
		return DATA_HOST + path;
	}
}
