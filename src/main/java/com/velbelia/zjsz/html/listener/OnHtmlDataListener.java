/*
 * Callback for a request that yields one object of type T, along with a success flag, a total, a
 * message, the HtmlHttp and the request info.
 */
package com.velbelia.zjsz.html.listener;

import com.velbelia.zjsz.html.api.HtmlHttp;

/**
 * 接口返回对象类型
 *
 */
public interface OnHtmlDataListener<T> extends OnHtmlErrorListener {

    public void onData(boolean isSuccess, T data, int total, String message,
                       HtmlHttp Http, String requestInfo);

}
