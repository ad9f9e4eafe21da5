/* Stand-in for the Umeng share SDK's UMWXHandler: the WeChat platform handler; it keeps its settings, there being no WeChat here. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    private final String appId;
    private final String appSecret;
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void addToSocialSDK() {
    }
}
