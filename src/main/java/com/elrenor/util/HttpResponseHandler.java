package com.elrenor.util;

/**
 * 请求结果回调（在请求线程上回调）
 */
public interface HttpResponseHandler {
	public void onSuccess(String result);

	public void onError(String error);
}
