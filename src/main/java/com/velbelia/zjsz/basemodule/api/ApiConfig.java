/*
 * Holds the API base address and a host lookup that lets a set zjsz.serverIp system property
 * override the IP passed in.
 */
package com.velbelia.zjsz.basemodule.api;

/**
 * API的配置
 */
public class ApiConfig {

	/**
	 * API基础地址
	 */
	public static final String API_BSAE = "http://api.service.example:8089/api-v8.0.1/";

	/**
	 * 固定IP地址的设置：系统属性zjsz.serverIp指向本机时替换代码中的IP
	 */
	public static String host(String ip) {
		return System.getProperty("zjsz.serverIp", ip);
	}

}
