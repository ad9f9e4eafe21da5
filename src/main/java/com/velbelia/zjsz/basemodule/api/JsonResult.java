package com.velbelia.zjsz.basemodule.api;

/**
 * JSON格式ApiResult。
 *
 */
public class JsonResult {
	
	/**
	 * 是否成功
	 */
	public boolean isSuccess;
	
	/**
	 * 错误码
	 */
	public int errorCode;
	
	/**
	 * 错误原因。即请求失败时，服务端发送的错误原因。
	 */
	public String errorReason;
	
	/**
	 * 请求成功时的ReturnValue
	 */
	public String returnValue;
	
}
