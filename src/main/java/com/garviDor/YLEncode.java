/*
 * Exposes four static native functions that take and return strings; the YLEncode native library
 * is loaded once, when the class first initializes.
 */
package com.garviDor;

public class YLEncode {
	static {
	       System.loadLibrary("YLEncode");
	}
	// 定义一个本地方法
	public static native String decomposeUri(String encodedUri);
    public static native String composePassword(String passWord,String carNum,String sign_t);
    public static native String decomposePassword(String passWord);
    public static native String composeUri(String Url,String passWord,String carNum,String sign_t);
}
