package com.elrenor.h5plus.plugins.share;

import com.elrenor.share.UmengShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import org.json.JSONArray;

/**
 * 分享插件：分享到微信好友或朋友圈，结果由微信回调界面（wxapi.WXEntryActivity）交回 callbackId
 */
public class SharePlugin extends StandardFeature {
	public static IWebview webview;
	public static String callbackId;

	/**
	 * array: callbackId, title, content, url, imgUrl, 平台（"WEIXIN" 或 "WEIXIN_CIRCLE"）
	 */
	public void share(IWebview pWebview, JSONArray array) {
		webview = pWebview;
		callbackId = array.optString(0);
		UmengShareUtil util = UmengShareUtil.getInstance(pWebview.getActivity(), array.optString(1), array.optString(2),
				array.optString(3), array.optString(4, null));
		util.doShare(pWebview.getActivity(), "WEIXIN_CIRCLE".equals(array.optString(5)) ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);
	}
}
