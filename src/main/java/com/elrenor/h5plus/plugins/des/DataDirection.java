package com.elrenor.h5plus.plugins.des;

/**
 *  定义一个枚举类型，它可以用来严格区分不同的数据方向。
 */
public enum DataDirection {
	/**
	 * 从服务器返回的、加密过的数据
	 */
	FROM_SERVER,
	/**
	 * 向服务器提交请求时，需要加密的数据
	 */
	TO_SERVER,
	/**
	 * 从服务器收到请求时，需要解密的数据
	 */
	FROM_MOBILE,
	/**
	 * 手机要向服务器返回信息时，需要加密的数据
	 */
	TO_MOBILE
}
