/* Stand-in for the Umeng share SDK's WXCallbackActivity: the screen WeChat answers to; a response closes it. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {

    public void onResp(BaseResp resp) {
        finish();
    }
}
