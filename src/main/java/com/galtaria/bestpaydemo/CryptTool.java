package com.galtaria.bestpaydemo;

import com.velbelia.zjsz.basemodule.util.MD5;

/**
 * 翼支付签名：MAC 为原串（UTF-8）的 MD5 十六进制摘要
 */
public class CryptTool {

	public static String md5Digest(String src) throws Exception {
		return MD5.md5(src.getBytes("UTF-8"));
	}
}
