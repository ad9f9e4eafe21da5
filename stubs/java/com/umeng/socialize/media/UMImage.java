/* Stand-in for the Umeng share SDK's UMImage: an image to share, named by resource id or URL. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;
    private String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, String url) {
        this(context, 0);
        this.url = url;
    }
}
