/*
 * Common failure callback that takes an ErrorCode; the data and list listeners both extend it.
 */
package com.velbelia.zjsz.basemodule.listener;

import com.velbelia.zjsz.basemodule.api.ErrorCode;

public interface OnErrorListener {
	
	public void onError(ErrorCode errorCode);
	
}
