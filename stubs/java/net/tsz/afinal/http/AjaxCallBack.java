/* Stand-in for afinal's AjaxCallBack: the progress and result callbacks of a FinalHttp request, made on the main looper. */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    /** count is the total length in bytes (-1 when unknown), current the bytes received so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status, or 0 when the request failed before one arrived. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
