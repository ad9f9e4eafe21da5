/* Stand-in for the Umeng share SDK's WXCallbackActivity: the screen WeChat answers to; it reads the response's code
 * from WeChat's intent (extra "_wxapi_baseresp_errcode") and hands the response to onResp, which closes it. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object code = getIntent().getExtras() == null ? null : getIntent().getExtras().get("_wxapi_baseresp_errcode");
        if (code != null) {
            BaseResp resp = new BaseResp() {
            };
            resp.errCode = Integer.parseInt(String.valueOf(code));
            onResp(resp);
        }
    }

    public void onResp(BaseResp resp) {
        finish();
    }
}
