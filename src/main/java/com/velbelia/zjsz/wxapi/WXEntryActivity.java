/*
 * Receives WeChat SDK responses and lets the Umeng parent handle each one first. Each error code
 * becomes a code and message, and unknown codes become -1. The pair goes as a JSON object {code,
 * msg} to the JavaScript callback named by SharePlugin's static webview and callbackId. Those
 * fields must be set before the response arrives.
 */
package com.velbelia.zjsz.wxapi;

import com.elrenor.h5plus.plugins.share.SharePlugin;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import io.dcloud.common.util.JSUtil;

import org.json.JSONObject;

public class WXEntryActivity extends WXCallbackActivity{
	@Override
	public void onResp(BaseResp resp) {
		super.onResp(resp);
		
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
        	executeCallback(BaseResp.ErrCode.ERR_AUTH_DENIED,"授权失败");
			break;
        case BaseResp.ErrCode.ERR_OK:
        		
        	executeCallback(BaseResp.ErrCode.ERR_OK,"分享成功");
			break;	
        case BaseResp.ErrCode.ERR_SENT_FAILED:
        	
        	executeCallback(BaseResp.ErrCode.ERR_SENT_FAILED,"发送失败");
			break;	
        case BaseResp.ErrCode.ERR_UNSUPPORT:
        	
        	executeCallback(BaseResp.ErrCode.ERR_UNSUPPORT,"分享不支持");
			break;	
        case BaseResp.ErrCode.ERR_USER_CANCEL:
        	
        	executeCallback(BaseResp.ErrCode.ERR_USER_CANCEL,"用户取消");
        	break;
        default:
        	
        	executeCallback(-1,"分享失败");
			break;
		}
	}
	
	private void executeCallback(int code , String msg){
		JSONObject jsonResult;
		try {
			jsonResult = new JSONObject();
			jsonResult.put("code", code);
			jsonResult.put("msg", msg);
			// Only ERR_OK, which is 0, reports success with OK status; every other code, including
			// -1, goes out with ERROR status.
			if(code==0){
				JSUtil.execCallback(SharePlugin.webview, SharePlugin.callbackId, jsonResult, JSUtil.OK, false);
			} else {
				// Any exception while building the JSON or calling back is swallowed, and the page
				// then gets no callback.
				JSUtil.execCallback(SharePlugin.webview, SharePlugin.callbackId, jsonResult, JSUtil.ERROR, false);				
			}
		} catch (Exception e) {}
	}
	
}
