/*
 * Callback for a request that yields a List of T, along with a success flag, a total, a message,
 * the HtmlHttp and the request info; errors arrive through the inherited onError.
 */
package com.velbelia.zjsz.html.listener;

import com.velbelia.zjsz.html.api.HtmlHttp;

import java.util.List;

public interface OnHtmlListListener<T> extends OnHtmlErrorListener {

    public void onList(boolean isSuccess, List<T> list, int total,
                        String message, HtmlHttp Http, String requestInfo);


}
