/*
 * Shared error callback that receives the ErrorCode and the HtmlHttp whose request failed; both
 * the data listener and the list listener extend it.
 */
package com.velbelia.zjsz.html.listener;

import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.html.api.HtmlHttp;

/**
 * OnHtmlErrorListener 网络的请求错误回调监听，当网络的请求出现错误时，将该监听方法回调，方法里面带入错误码
 */
public interface OnHtmlErrorListener {

    void onError(ErrorCode errorCode, HtmlHttp Http);

}
