package com.velbelia.zjsz.basemodule.api;

/**
 * API的配置
 */
public class ApiConfig {

	/**
	 * API基础地址
	 */
	public static final String API_BSAE = "http://api.service.example:8089/api-v8.0.1/";

}
