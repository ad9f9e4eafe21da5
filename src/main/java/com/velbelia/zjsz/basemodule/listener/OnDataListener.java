/*
 * Delivers one decoded object along with a success flag, an error code and a reason.
 */
package com.velbelia.zjsz.basemodule.listener;

public interface OnDataListener<T> extends OnErrorListener {
	
	public void onData(boolean isSuccess, T data, int errorCode, String errorReason);
	
}
