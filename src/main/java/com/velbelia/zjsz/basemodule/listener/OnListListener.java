/*
 * Delivers a decoded list along with a success flag, an error code and a reason.
 */
package com.velbelia.zjsz.basemodule.listener;

import java.util.List;

public interface OnListListener<T> extends OnErrorListener {
	
	public void onList(boolean isSuccess, List<T> data, int errorCode, String errorReason);
	
}
