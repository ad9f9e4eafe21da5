package com.elrenor.bestpay;

import com.elrenor.util.MD5Util;

/**
 * 翼支付签名：MD5 后转大写
 */
public class CryptTool {

	public static String md5Digest(String src) throws Exception {
		return MD5Util.getMD5(src).toUpperCase();
	}
}
