/* Stand-in for the Umeng share SDK's UMSocialService: keeps the share content; with no share service every postShare reports failure (SHARE_FAILED) to the listener on the main looper. */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

    /** Result code of a share that could not be made. */
    public static final int SHARE_FAILED = -1;

    private final List<BaseShareContent> media = new ArrayList<BaseShareContent>();

    UMSocialService() {
    }

    public void setShareMedia(BaseShareContent content) {
        media.add(content);
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(platform, SHARE_FAILED, new SocializeEntity());
            }
        });
    }
}
