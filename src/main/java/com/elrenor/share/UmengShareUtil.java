package com.elrenor.share;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 友盟分享到微信
 */
public class UmengShareUtil {
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	public static UmengShareUtil getInstance(Activity activity, String title, String content, String url, String imgUrl) {
		UmengShareUtil util = new UmengShareUtil();
		WeiXinShareContent weixin = new WeiXinShareContent();
		weixin.setTitle(title);
		weixin.setShareContent(content);
		weixin.setTargetUrl(url);
		if (imgUrl != null) {
			weixin.setShareImage(new UMImage(activity, imgUrl));
		}
		util.mController.setShareMedia(weixin);
		return util;
	}

	public void doShare(final Activity activity) {
		doShare(activity, SHARE_MEDIA.WEIXIN);
	}

	public void doShare(final Activity activity, SHARE_MEDIA platform) {
		mController.postShare(activity, platform, new SocializeListeners.SnsPostListener() {
			public void onStart() {
			}

			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				Toast.makeText(activity, eCode == 200 ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
