/*
 * Shows a web page whose link comes in the intent, after appending the user's phone, encoded name,
 * login state and a random number to its query. The page is loaded in a WebView with JavaScript
 * bridges that can ask the user to log in, open the download page or close this screen. The
 * activity also sets up WeChat friend and moments sharing behind a share dialog. It records a
 * module click through OtherApi on create; the serial number returned by that call is stored in
 * serinum and sent again on stop to update the record. The token for both calls is read
 * asynchronously from tokenInfo.json.
 */
package com.velbelia.zjsz.activ.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.OtherApi;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.dialog.ShareDialog;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.wec.activity.WECBaseActivity;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 链接加载页面
 */
public class ActivLinkUrlActivity extends WECBaseActivity {

	/**
	 * Stays null when onCreate finishes early for a missing link, which is why onResume and
	 * onPause check it.
	 */
	private WebView webView;
	private String url = "";
	/**
	 * Created on the main thread with the activity. The bridge methods are called on a WebView
	 * thread and post their UI work through it.
	 */
	private Handler mHandler = new Handler();
	private Dialog mDialog;
	private TextView mTitle, mHint;
	private OtherApi otherApi;
	// 模块标识码
	private String modelId;
	// 保存标识码
	private String serinum;
	private ShareDialog dialog;
	/**
	 * Filled by the asynchronous read in onCreate; stays null if the read reports an error.
	 */
	private String mToken;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activ_linkurl);
		dialog=new ShareDialog(this);
		// One Toast shared by both share callbacks, which set its text before each show.
		final Toast toast = ToastUtil.showToast(this, "");

		PushAgent.getInstance(this).onAppStart();

		//拿到tokenInfo文件中的token参数
		String fileName = FileUtils.getPrivatePath(this, "tokenInfo.json");
		AsyncFileAccessor.read(fileName, String.class, false, new OnDataListener<String>() {
			@Override
			public void onError(ErrorCode errorCode) {
			}

			@Override
			public void onData(boolean success, String data, int errorCode, String errorReason) {
				mToken = data;
			}
		});
		// 获取传递的链接
		String linkUrl = getIntent().getStringExtra("linkUrl");
		String id = getIntent().getStringExtra("eid");
		String activName = getIntent().getStringExtra("name");
		modelId = getIntent().getStringExtra("modelId");
		Log.i("---------ActivLinkUrlActivity:模块码---------", String.valueOf(modelId));

		// Without a link the screen closes at once, before any view, bridge or OtherApi is set up.
		if (linkUrl == null) {
			ToastUtil.showToast(this, "获取参数失败").show();
			finish();
			return;
		} else {
			TextView textName = (TextView) this.findViewById(R.id.text_name);
			// An empty name leaves the layout's own title text in place.
			if (!activName.equals("")) {
				textName.setText(activName);
			}

			String phone = "";
			String name = "";
			Boolean isLogin = true;
			// When logged in, the name is used only if truename is not the literal text "null",
			// and the phone comes from tel. When logged out, isLogin is false and both stay empty.
			if (CommonData.getInstance().isLogined()) {
				if (!CommonData.getInstance().getLoginer().truename
						.equals("null")) {
					name = CommonData.getInstance().getLoginer().truename;
				}
				phone = CommonData.getInstance().getLoginer().tel;
			} else {
				isLogin = false;
			}

			String strName = "";
			try {
				// Only the name is URL-encoded, so spaces and non-ASCII text survive in the query.
				// The id and phone are appended as they are.
				strName = URLEncoder.encode(name, "utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Same range as elsewhere, 100000 to 999999. It is sent as Rnd, so each opening builds
			// a different URL.
			int numcode=(int)((Math.random()*9+1)*100000);
			// The separator depends on whether the link already has a query: "page" becomes
			// "page?eid=…", while "page?x=1" becomes "page?x=1&eid=…".
			if (linkUrl.indexOf("?") != -1) {
				url = linkUrl + "&eid=" + id + "&phone=" + phone + "&uname="
						+ strName + "&isLogin=" + String.valueOf(isLogin)+"&Rnd="+numcode;
			} else {
				url = linkUrl + "?eid=" + id + "&phone=" + phone + "&uname="
						+ strName + "&isLogin=" + String.valueOf(isLogin)+"&Rnd="+numcode;
			}

			findViewById(R.id.text_menuback).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActivLinkUrlActivity.this.finish();
						}
					});

			final RelativeLayout headView = (RelativeLayout) findViewById(R.id.layout_title);
			DensityUtil.headHeight(this, headView);

			// 网页加载页面
			final LinearLayout linear_loading = (LinearLayout) this
					.findViewById(R.id.linear_loading);
			// 加载进度
			final ProgressBar progress_pro = (ProgressBar) this
					.findViewById(R.id.progress_pro);
			// 网络不佳
			final TextView text_pro = (TextView) this
					.findViewById(R.id.text_pro);
			// 提示字符串
			final TextView text_img = (TextView) this
					.findViewById(R.id.text_img);

			webView = (WebView) findViewById(R.id.web_activ);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setDomStorageEnabled(true);

			// Cached resources are used even when expired, and the network is used only when
			// nothing is cached.
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			webView.setHorizontalScrollBarEnabled(false);// 水平不显示
			webView.setVerticalScrollBarEnabled(false); //垂直不显示
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条在WebView内侧显示
			webView.setWebChromeClient(new WebChromeClient());
			webView.loadUrl(url);
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// On a load error the loading panel stays visible, with the spinner and hint
					// hidden and the poor-network text shown.
					progress_pro.setVisibility(View.INVISIBLE);
					text_pro.setText("网络不给力");
					text_pro.setVisibility(View.VISIBLE);
					text_img.setVisibility(View.INVISIBLE);
					linear_loading.setVisibility(View.VISIBLE);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					linear_loading.setVisibility(View.GONE);
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					linear_loading.setVisibility(View.VISIBLE);
				}

			});

			// Built once and reused. The isLogin bridge only shows it and rebinds its buttons.
			mDialog = new Dialog(this, R.style.CustomDialog);
			mDialog.setContentView(R.layout.layout_custom_dialog);
			mTitle = (TextView) mDialog.findViewById(R.id.text_title);
			mHint = (TextView) mDialog.findViewById(R.id.text_hint);
			mTitle.setText("温馨提示");
			mHint.setText("该活动登录后才可参与，是否现在登录？");

			// 调用登录
			webView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void clickOnAndroid() {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mDialog.show();
							mDialog.findViewById(R.id.dialog_button_cancel)
									.setOnClickListener(
											new View.OnClickListener() {

												// The button with id dialog_button_cancel opens
												// LoginActivity and finishes this page, while
												// dialog_button_ok only dismisses the dialog.
												@Override
												public void onClick(View v) {
													Intent intent = new Intent(
															ActivLinkUrlActivity.this,
															LoginActivity.class);
													startActivity(intent);
													finish();
													mDialog.cancel();
												}
											});

							mDialog.findViewById(R.id.dialog_button_ok)
									.setOnClickListener(
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													mDialog.cancel();
												}
											});
						}
					});

				}
			}, "isLogin");

			// 跳转下载页面
			webView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void clickOnAndroid() {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(
									ActivLinkUrlActivity.this,
									DownloadLinkActivity.class);
							startActivity(intent);
						}
					});

				}
			}, "cancelA");

			// 关闭页面
			webView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void clickOnClose() {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ActivLinkUrlActivity.this.finish();
						}
					});

				}
			}, "endEs");

			// 失败关闭网页
			webView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void clickOnClose() {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ActivLinkUrlActivity.this.finish();
						}
					});

				}
			}, "failure");

			// 微信分享
			UMWXHandler wxHandler = new UMWXHandler(this, CommonData
					.getInstance().getWeiXinAppId(), CommonData.getInstance()
					.getWeiXinAppSecret());
			wxHandler.addToSocialSDK();

			// 微信朋友圈分享
			UMWXHandler wxCircleHandler = new UMWXHandler(this, CommonData
					.getInstance().getWeiXinAppId(), CommonData.getInstance()
					.getWeiXinAppSecret());
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();

			// 设置微信好友分享
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent
					.setShareContent("指尖苏州美好不止一点点，指尖狂欢优惠不断，红包、景点门票、电影票送不停！");
			weixinContent.setTitle("指尖苏州");
			// The shared link carries only eid, with the same ?/& rule, and leaves out the phone,
			// name, login flag and Rnd added to the loaded URL.
			weixinContent.setTargetUrl(linkUrl + (linkUrl.indexOf("?") != -1 ? "&" : "?") + "eid=" + id);
			weixinContent.setShareImage(new UMImage(this,
					R.drawable.ic_help_pag2));
			mController.setShareMedia(weixinContent);

			// 设置朋友圈分享的内容
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia
					.setShareContent("指尖苏州美好不止一点点，指尖狂欢优惠不断，红包、景点门票、电影票送不停！");
			circleMedia.setTitle("指尖苏州");
			// 设置图片，支持多种方式
			circleMedia.setShareImage(new UMImage(this,
					R.drawable.ic_help_pag2));
			circleMedia.setTargetUrl(linkUrl + (linkUrl.indexOf("?") != -1 ? "&" : "?") + "eid=" + id);
			mController.setShareMedia(circleMedia);

			// 分享按钮
			findViewById(R.id.text_share).setOnClickListener(

			new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The dialog is placed at the top right, with y set to the title bar's height
					// read at click time, after layout has measured it.
					Window window = dialog.getWindow();
					window.setGravity(Gravity.TOP|Gravity.RIGHT);
					WindowManager.LayoutParams lp = window.getAttributes();
					lp.y=findViewById(R.id.layout_title).getHeight();
					window.setAttributes(lp);
					dialog.show();
				}
			});
			
			dialog.setSelectShaerListener(new ShareDialog.SelectShareListener() {
				
				@Override
				public void onShare(String category) {
					
										// Only "weixin" and "wxcircle" post anything; any other
										// category from the dialog is ignored.
										if(category.equals("weixin")){
										mController.postShare(	ActivLinkUrlActivity.this,
																SHARE_MEDIA.WEIXIN,new SocializeListeners.SnsPostListener() {
														
														@Override
														public void onStart() {		
														}
														
														@Override
														public void onComplete(SHARE_MEDIA platform, int eCode,
																SocializeEntity entity) {
															// Code 200 shows the success text and 40000 the
															// cancel text. Any other code shows nothing.
															if (eCode == 200) {
																toast.setText("分享成功");
																toast.show();
															} else if (eCode == 40000) {
																toast.setText("分享取消");
																toast.show();
															}					
														}
													});
										}else if(category.equals("wxcircle")){
										mController.postShare(ActivLinkUrlActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
											
											@Override
											public void onStart() {		
											}
											
											@Override
											public void onComplete(SHARE_MEDIA platform, int eCode,
													SocializeEntity entity) {
												if (eCode == 200) {
													toast.setText("分享成功");
													toast.show();
												} else if (eCode == 40000) {
													toast.setText("分享取消");
													toast.show();
												}					
											}
										});
										}
				}
			});
			htmlView(webView);
			// 记录标识码
			otherApi = new OtherApi();
			// The listener is registered before saveModelClickRecord, so a successful non-null
			// reply is kept in serinum for the update sent from onStop.
			otherApi.setOnSaveModelClickRecordListener(new OnDataListener<String>() {

				@Override
				public void onError(ErrorCode errorCode) {

				}

				@Override
				public void onData(boolean success, String data, int errorCode,
						String errorReason) {

					if (success) {
						if (data != null) {
							serinum = data;
							Log.i("---------ActivLinkUrlActivity:标识码---------",
									serinum);
						}
					}
				}
			});
			// Sends the token, version, type "0", modelId, IMEI and channel to record this opening
			// of the module.
			otherApi.saveModelClickRecord(mToken,
					CommonData.getInstance().getVersionInfo(), "0", modelId, CommonData
							.getInstance().getIMEI(), CommonData.getInstance()
							.getChannelNum());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Sends the stored serinum to update the record. It is still null if the save reply has
		// not yet arrived.
		otherApi.updateModelClickRecord(mToken,
				CommonData.getInstance().getVersionInfo(), "0", modelId, serinum,
				CommonData.getInstance().getChannelNum());

	}

	@Override
	protected void onResume() {
		// 恢复网页加载
		super.onResume();
		// Resumes the WebView and its timers. pauseTimers and resumeTimers act on all WebViews in
		// the process, not just this one.
		if (webView != null) {
			webView.onResume();
			webView.resumeTimers();
		}
	}

	@Override
	protected void onPause() {
		// 暂停网页加载
		super.onPause();
		if (webView != null) {
			webView.onPause();
			webView.pauseTimers();
		}
	}
	
}
