/*
 * Bridges a WebView's H5 pages to native features for fragments that subclass this one. A subclass
 * passes its WebView to htmlView, which stores it, starts reading the saved token and the
 * per-module click records, and registers one object under the JavaScript name basepage. Page
 * calls on that object read or change values in the CommonData singleton, persist click records,
 * and start login, registration, sharing, settings screens, data requests or asset image saving.
 * Login, registration, sharing and data results go back to the page as javascript: URLs that call
 * page functions such as callBackLogin, callBackReg, DataSuess and DataError on the stored
 * WebView.
 */
package com.velbelia.zjsz.wec.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.GoActivity;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.html.api.HtmlApi;
import com.velbelia.zjsz.html.api.HtmlHttp;
import com.velbelia.zjsz.html.listener.OnHtmlDataListener;
import com.velbelia.zjsz.html.util.HtmlGetParameter;
import com.velbelia.zjsz.html.util.Newly;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WECBaseFragment extends Fragment {
	/**
	 * Set only by htmlView; every javascript: callback below loads into it, so htmlView must run
	 * before any of them.
	 */
	private WebView mWebView;
	/**
	 * Created in the constructor, so it posts to the looper of the thread that built the fragment;
	 * pageclose uses it to leave the JavaScript bridge thread before finishing the activity.
	 */
	private Handler mHandler;
	private Api mApi;
	/**
	 * Last token read from tokenInfo.json; it is filled in by file-read listeners and passed to
	 * the login and register requests.
	 */
	private String mToken;
	private HtmlApi htmlApi;
	/**
	 * In-memory copy of newlys.json, one entry per module code with its stored click time;
	 * modecode and modeclick change it and write the whole list back.
	 */
	private List<Newly> mNewlys = new ArrayList<Newly>();
	// 友盟分享
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	public WECBaseFragment() {
		mHandler = new Handler();
		mApi = new Api();
		htmlApi = new HtmlApi();
	}

	/**
	 * Must be called with the page's WebView before the page runs; the two reads below only fill
	 * mToken and mNewlys when their listeners are called, and read failures leave both unchanged.
	 */
	protected void htmlView(WebView webview) {
		this.mWebView = webview;
		// 获取Token值
		String tokenInfo = FileUtils.getPrivatePath(getActivity(), "tokenInfo.json");
		AsyncFileAccessor.read(tokenInfo, String.class, false, new OnDataListener<String>() {
			public void onData(boolean isSuccess, String data, int errorCode, String errorReason) {
				mToken = data;
			}

			@Override
			public void onError(ErrorCode code) {
			}
		});
		// 获取最新点击过的类别对象NEW
		String newlys = FileUtils.getPrivatePath(getActivity(), "newlys.json");
		AsyncFileAccessor.read(newlys, Newly.class, true, new OnListListener<Newly>() {

			@Override
			public void onList(boolean isSuccess, List<Newly> data, int errorCode, String errorReason) {
				if (isSuccess && data != null) {
					// Appended, not replaced, so calling htmlView twice on the same fragment would
					// load the saved records into the list twice.
					mNewlys.addAll(data);

				}
			}

			@Override
			public void onError(ErrorCode code) {
			}
		});

		// JavaScript reaches these methods as basepage.name(...); only methods marked with
		// @JavascriptInterface are exposed to the page.
		webview.addJavascriptInterface(new Object() {
			// H5页面获取参数
			@JavascriptInterface
			public String getParameter() {
				return HtmlGetParameter.getParameter();
			}

			// H5页面获取登录手机号-phone
			@JavascriptInterface
			public String phone() {
				return HtmlGetParameter.getPhone();
			}

			@JavascriptInterface
			public String xy() {
				return CommonData.getInstance().getXY();
			}

			// 获取渠道号---Channel
			@JavascriptInterface
			public String getChannel() {
				return CommonData.getInstance().getChannel();
			}

			// 获取手机型号
			@JavascriptInterface
			public String getPhoneModel() {
				// The pattern removes all whitespace, so a model such as "Pixel 3 XL" reaches the
				// page as "Pixel3XL".
				return CommonData.getInstance().getPhoneModel().replaceAll("\\s*", "");
			}

			// 获取手机IMEI
			@JavascriptInterface
			public String getIMEI() {
				return CommonData.getInstance().getIMEI();
			}

			// 获取版本信息
			@JavascriptInterface
			public String getVersionInfo() {
				return CommonData.getInstance().getVersionInfo();
			}

			// 复制功能
			@JavascriptInterface
			public void copy(String s) {
				android.content.ClipboardManager clipboard = (ClipboardManager) getActivity()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				if (s.indexOf("http://") != -1) {
					Uri copyUri = Uri.parse(s);
					ClipData clip = ClipData.newUri(getActivity().getContentResolver(), "URI", copyUri);
					clipboard.setPrimaryClip(clip);
				} else {
					ClipData clip = ClipData.newPlainText("simple text", s);
					clipboard.setPrimaryClip(clip);
				}

			}

			// Token返回方法:token
			@JavascriptInterface
			public String token() {
				String tokenInfo = FileUtils.getPrivatePath(getActivity(), "tokenInfo.json");
				// Starts a new read of the token file, but the return below gives whatever mToken
				// holds when the line is reached.
				AsyncFileAccessor.read(tokenInfo, String.class, false, new OnDataListener<String>() {
					public void onData(boolean isSuccess, String data, int errorCode, String errorReason) {
						mToken = data;
					}

					@Override
					public void onError(ErrorCode code) {
					}
				});
				return mToken;
			}

			// 关闭当前WEB：pageclose
			@JavascriptInterface
			public void pageclose() {
				// Bridge calls do not run on the UI thread, so finishing the activity is posted to
				// the handler.
				mHandler.post(new Runnable() {
					public void run() {
						getActivity().finish();
					}
				});
			}

			// 功能方法
			@JavascriptInterface
			public void osfun(String funWay, String funUri, String funData) {
				GoActivity.activityInfo(getActivity(), funWay, funUri, funData);
			}

			// 获取NEW信息：modecode
			@JavascriptInterface
			public String modecode(String clickTime, String modeCode) {
				// 如果list数据为空，首次取数据，保存一条数据
				String excHtml = HtmlGetParameter.getNew(clickTime, modeCode);
				// For a known module the stored time wins over the page's time: if the list holds
				// code "A" with time t0 and the page sends ("t1", "A"), the result is built from
				// t0 and nothing is saved.
				if (mNewlys.size() != 0) {
					boolean found = false;
					// The loop does not stop at the first match, so with duplicate codes the last
					// matching entry decides the result.
					for (int i = 0; i < mNewlys.size(); i++) {
						if (mNewlys.get(i).mode_code.equals(modeCode)) {
							// 这里注意获取的是list保存的模块时间，而不是修改后的模块时间
							excHtml = HtmlGetParameter.getNew(mNewlys.get(i).click_time, modeCode);
							found = true;
						}
					}
					// 如果没有该模块，保存新的模块
					if (!found) {
						Newly newly = new Newly();
						newly.click_time = clickTime;
						newly.mode_code = modeCode;
						mNewlys.add(newly);
						// 重新写入数据
						AsyncFileAccessor.write(newlys, mNewlys);
					}
				} else {
					Newly newly = new Newly();
					newly.click_time = clickTime;
					newly.mode_code = modeCode;
					mNewlys.add(newly);
					// 重新写入数据
					AsyncFileAccessor.write(newlys, mNewlys);
				}
				return excHtml;
			}

			// 更新NEW
			// modeclick
			@JavascriptInterface
			public void modeclick(String modeCode) {
				// 将毫秒值格式化为String类型
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
				// Today's date as yyyyMMdd becomes the new click time of every entry matching
				// modeCode.
				String str = formatter.format(new Date(System.currentTimeMillis()));
				if (mNewlys.size() != 0) {
					for (int i = 0; i < mNewlys.size(); i++) {
						if (mNewlys.get(i).mode_code.equals(modeCode)) {
							mNewlys.get(i).click_time = str;
						}
					}
					// 重新写入数据
					AsyncFileAccessor.write(newlys, mNewlys);

				}
			}

			// 检查是否登录：isLoginChecked
			@JavascriptInterface
			public String isLoginChecked() {
				return HtmlGetParameter.getLoginer();
			}

			// 登录功能处理：loginChecked
			@JavascriptInterface
			public void loginChecked(String userphone, String password) {
				// login()---表示登录
				login();
				// The password is lower-cased before being sent.
				mApi.passwordLessLogin(mToken, userphone, password.toLowerCase());

			}

			// 注册功能处理：注册：regChecked
			@JavascriptInterface
			public void regChecked(String userphone, String password) {
				TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
				// The device id goes to the registration request with the lower-cased password.
				String imei = tm.getDeviceId();
				// Register表示注册
				Register();
				mApi.registerForOther(mToken, userphone, password.toLowerCase(), imei);
			}

			// 退出功能处理：退出：logoutAction
			@JavascriptInterface
			public void logoutAction() {
				String userstr = FileUtils.getPrivatePath(getActivity(), "userInfo.json");
				// Logout clears the in-memory user and writes null to userInfo.json.
				CommonData.getInstance().setLoginer(null);
				AsyncFileAccessor.write(userstr, null);
			}

			// 分享微信：shareWX
			@JavascriptInterface
			public void shareWXAction(String shareUrl,String title, String subhead, final String callfunName) {
				// WebView中友盟分享
				UMWXHandler wxHandler = new UMWXHandler(getActivity(), CommonData.getInstance().getWeiXinAppId(),
						CommonData.getInstance().getWeiXinAppSecret());
				// Both the friends handler and the circle handler are registered with the share
				// SDK on every call.
				wxHandler.addToSocialSDK();
				// 添加微信朋友圈平台
				UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), CommonData.getInstance().getWeiXinAppId(),
						CommonData.getInstance().getWeiXinAppSecret());
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();
				// 设置分享到微信好友
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				// Each null argument falls back to a fixed default title, text or target URL.
				if (subhead == null) {
					weixinContent.setShareContent("指尖苏州美好不止一点点！");
				} else {
					weixinContent.setShareContent(subhead);
				}
				if (title == null) {
					weixinContent.setTitle("指尖苏州");
				} else {
					weixinContent.setTitle(title);
				}
				if (shareUrl == null) {
					weixinContent.setTargetUrl("http://www.share-download.example/dl/");
				} else {
					weixinContent.setTargetUrl(shareUrl);
				}
				weixinContent.setShareImage(new UMImage(getActivity(), R.drawable.ic_share_logo));
				mController.setShareMedia(weixinContent);
				mController.postShare(getActivity(), SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						// Only result code 200 counts as success; the page function named by
						// callfunName gets true or false, and the name "NoFunction" means no
						// callback.
						if (eCode == 200) {
							if (!callfunName.equals("NoFunction")) {
								mWebView.loadUrl("javascript:" + callfunName + "(true)" + ";");
							}
						} else {
							if (!callfunName.equals("NoFunction")) {
								mWebView.loadUrl("javascript:" + callfunName + "(false)" + ";");
							}
						}
					}
				});
			}

			// 分享到微信朋友圈：shareWXcircle
			@JavascriptInterface
			public void shareWXcircleAction(String shareUrl,String title, String subhead, final String callfunName) {
				// WebView中友盟分享
				UMWXHandler wxHandler = new UMWXHandler(getActivity(), CommonData.getInstance().getWeiXinAppId(),
						CommonData.getInstance().getWeiXinAppSecret());
				// Same setup as shareWXAction, but the content is for the circle timeline and is
				// posted to WEIXIN_CIRCLE.
				wxHandler.addToSocialSDK();
				// 添加微信朋友圈平台
				UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), CommonData.getInstance().getWeiXinAppId(),
						CommonData.getInstance().getWeiXinAppSecret());
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();
				// 设置分享到微信朋友圈
				CircleShareContent circleMedia = new CircleShareContent();
				if (subhead == null) {
					circleMedia.setShareContent("指尖苏州美好不止一点点！");
				} else {
					circleMedia.setShareContent(subhead);
				}
				if (title == null) {
					circleMedia.setTitle("指尖苏州");
				} else {
					circleMedia.setTitle(title);
				}
				circleMedia.setShareImage(new UMImage(getActivity(), R.drawable.ic_share_logo));
				if (shareUrl == null) {
					circleMedia.setTargetUrl("http://www.share-download.example/dl/");
				} else {
					circleMedia.setTargetUrl(shareUrl);
				}
				mController.setShareMedia(circleMedia);
				mController.postShare(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						// Same callback rule as the friends share: code 200 calls back with true,
						// any other code with false, and "NoFunction" means no callback.
						if (eCode == 200) {
							if (!callfunName.equals("NoFunction")) {
								mWebView.loadUrl("javascript:" + callfunName + "(true)" + ";");
							}
						} else {
							if (!callfunName.equals("NoFunction")) {
								mWebView.loadUrl("javascript:" + callfunName + "(false)" + ";");
							}
						}
					}
				});

			}

			// 下载图片：fileDownload
			@JavascriptInterface
			public void fileDownload(String imageurl) {
				// 保存图片到sd卡上，首先创建目录，然后创建文件
				File appDir = new File(Environment.getExternalStorageDirectory(), "shareimg");
				if (!appDir.exists()) {
					appDir.mkdir();
				}
				// Naming the file by the current millisecond lets repeated saves produce different
				// files.
				String fileName = System.currentTimeMillis() + ".jpg";
				File file = new File(appDir, fileName);
				// 读取assets文件夹图片文件
				AssetManager am = getActivity().getAssets();
				InputStream is = null;
				FileOutputStream fos = null;
				// On a file or I/O error the method shows a failure toast and returns before the
				// gallery is updated; the finally block still closes both streams.
				try {
					fos = new FileOutputStream(file);
					is = am.open(imageurl);
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					ToastUtil.showToast(getActivity(), "保存失败").show();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					ToastUtil.showToast(getActivity(), "保存失败").show();
					return;
				} finally {
					try {
						if (is != null) {
							is.close();
						}
						if (fos != null) {
							fos.close();
						}
					} catch (Exception e) {
					}
				}
				// 通知相册更新
				try {
					// Adds the saved file to the media store; a failure here is only logged, and
					// the success toast below is still shown.
					MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), file.getAbsolutePath(),
							fileName, null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// Asks the media scanner to scan the external storage root, not just the new file.
				getActivity().sendBroadcast(
						new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
				// 保存成功------提示下载完成
				ToastUtil.showToast(getActivity(), "保存成功").show();
			}

			// 获取用户信息更新设置：getUpdateInfo,setUpdateInfo,
			@JavascriptInterface
			public String getUpdateInfo() {
				return CommonData.getInstance().getUpdateUser();
			}

			@JavascriptInterface
			public void setUpdateInfo(String status) {
				Log.i("------------Fragment更新设置------------", status);
				CommonData.getInstance().setUpdateUser(status);
			}

			// 页面缓存功能：getJsonCache
			@JavascriptInterface
			public String getJsonCache() {
				return CommonData.getInstance().getJsonCache();
			}

			// 打开系统设置：dataRoaming
			@JavascriptInterface
			public void dataRoaming() {
				try {
					Intent callGPSSettingIntent = null;
					// Above API level 10 the general settings screen is opened; older devices get
					// the wireless settings activity directly.
					if (android.os.Build.VERSION.SDK_INT > 10) {
						callGPSSettingIntent = new Intent(Settings.ACTION_SETTINGS);
					} else {
						callGPSSettingIntent = new Intent();
						ComponentName comp = new ComponentName("com.android.settings",
								"com.android.settings.WirelessSettings");
						callGPSSettingIntent.setComponent(comp);
						callGPSSettingIntent.setAction("android.intent.action.VIEW");
					}
					startActivity(callGPSSettingIntent);
				} catch (Exception e) {
					Intent callGPSSettingIntent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(callGPSSettingIntent);
				}
			}

			// 数据访问接口：SystemAjaxData
			@JavascriptInterface
			public void SystemAjaxData(String key, String keyData, String showload, String actionHtml) {
				// The listener is installed again on every call before the request, so results
				// always go to this fragment's WebView.
				htmlApiListener();
				htmlApi.openRecord(key, keyData, showload, actionHtml);
			}

			// setHeadHeight:设置头部高度
			@JavascriptInterface
			public void setHeadHeight(String height) {
				// The page sends the height as text; a value that is not an integer makes parseInt
				// throw NumberFormatException.
				CommonData.getInstance().setHeadHeight(Integer.parseInt(height));
			}

			@JavascriptInterface
			public String getHeadHeight() {
				// Concatenating with an empty string turns the stored int back into text for the
				// page.
				return CommonData.getInstance().getHeadHeight() + "";
			}

			// 获取是否能晃动
			@JavascriptInterface
			public String getIsCanRock() {
				return CommonData.getInstance().getIsShake();
			}

			// 设置功能是否能晃动
			@JavascriptInterface
			public void setIsCanRock(String isShake) {
				CommonData.getInstance().setIsShake(isShake);
			}

			// 获取本地缓存的临时数据
			@JavascriptInterface
			public String getTempData(String key) {
				return CommonData.getInstance().getTempData(key);
			}

			@JavascriptInterface
			public void setTempData(String key, String value) {
				CommonData.getInstance().setTempData(key, value);
			}
		}, "basepage");
	}

	/***
	 * 从网络地址获取Bitmap对象
	 */
	public static final Bitmap getBitmap(String url) {
		URL fileUrl;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			fileUrl = new URL(url);
			conn = (HttpURLConnection) fileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	// 免密登录
	protected void login() {
		String tokenInfo = FileUtils.getPrivatePath(getActivity(), "tokenInfo.json");
		AsyncFileAccessor.read(tokenInfo, String.class, false, new OnDataListener<String>() {
			public void onData(boolean isSuccess, String data, int errorCode, String errorReason) {
				mToken = data;
			}

			@Override
			public void onError(ErrorCode code) {
			}
		});

		mApi.setOnPasswordLessLoginListener(new OnDataListener<UserInfo>() {
			public void onData(boolean isSuccess, UserInfo data, int errorCode, String errorReason) {
				Log.i("H5公共方法===登录监听器=====调用", isSuccess + "");
				if (isSuccess && data != null) {
					// On success the user becomes the current login, is saved to userInfo.json,
					// and the returned token replaces the stored one before the page is told.
					CommonData.getInstance().setLoginer(data);
					String userstr = FileUtils.getPrivatePath(getActivity(), "userInfo.json");
					AsyncFileAccessor.write(userstr, data);
					AsyncFileAccessor.write(tokenInfo, data.token);
					mWebView.loadUrl("javascript:" + "callBackLogin('true','" + data.tel + "','登陆成功');");
				} else {
					// On failure the server's errorReason goes into a single-quoted JavaScript
					// string.
					mWebView.loadUrl("javascript:" + "callBackLogin('false','null'," + "'" + errorReason + "');");
				}
			}

			@Override
			public void onError(ErrorCode code) {
				// Only data, network and server errors call back to the page; any other error code
				// leaves the page without a callback.
				if (code.equals(ErrorCode.DataError)) {
					mWebView.loadUrl("javascript:" + "callBackLogin('false','null'," + "'数据错误'" + ");");
				} else if (code.equals(ErrorCode.NetworkError)) {
					mWebView.loadUrl("javascript:" + "callBackLogin('false','null'," + "'网络错误'" + ");");
				} else if (code.equals(ErrorCode.ServerError)) {
					mWebView.loadUrl("javascript:" + "callBackLogin('false','null'," + "'服务器错误'" + ");");
				}
			}
		});
	}

	/**
	 * Mirrors login for registration: rereads the token, then installs the listener that saves the
	 * new user and token and calls callBackReg.
	 */
	protected void Register() {
		String tokenInfo = FileUtils.getPrivatePath(getActivity(), "tokenInfo.json");
		AsyncFileAccessor.read(tokenInfo, String.class, false, new OnDataListener<String>() {
			public void onData(boolean isSuccess, String data, int errorCode, String errorReason) {
				mToken = data;
			}

			@Override
			public void onError(ErrorCode code) {
			}
		});
		mApi.setOnRegisterForOtherListener(new OnDataListener<UserInfo>() {
			public void onData(boolean isSuccess, UserInfo data, int errorCode, String errorReason) {
				if (isSuccess && data != null) {
					CommonData.getInstance().setLoginer(data);
					String userstr = FileUtils.getPrivatePath(getActivity(), "userInfo.json");
					AsyncFileAccessor.write(userstr, data);
					AsyncFileAccessor.write(tokenInfo, data.token);
					mWebView.loadUrl("javascript:" + "callBackReg('true','" + data.tel + "','注册成功');");
				} else {
					mWebView.loadUrl("javascript:" + "callBackReg('false','null'," + "'" + errorReason + "');");
				}
			}

			@Override
			public void onError(ErrorCode code) {
				// As with login, only the three listed error codes produce a callBackReg call.
				if (code.equals(ErrorCode.DataError)) {
					mWebView.loadUrl("javascript:" + "callBackReg('false','null'," + "'数据错误'" + ");");
				} else if (code.equals(ErrorCode.NetworkError)) {
					mWebView.loadUrl("javascript:" + "callBackReg('false','null'," + "'网络错误'" + ");");
				} else if (code.equals(ErrorCode.ServerError)) {
					mWebView.loadUrl("javascript:" + "callBackReg('false','null'," + "'服务器错误'" + ");");
				}
			}
		});
	}

	/**
	 * Sets the single data-request listener on htmlApi; each result carries its HtmlHttp request
	 * fields, which are echoed back to the page.
	 */
	protected void htmlApiListener() {
		htmlApi.setOnTokenByPhoneListener(new OnHtmlDataListener<String>() {
			@Override
			public void onData(boolean isSuccess, String data, int errorCode, String errorReason,
					HtmlHttp htmlHttp, String jsonString) {
				// jsonString返回的是数据集合
				mWebView.loadUrl("javascript:DataSuess('" + htmlHttp.key + "','" + WECBaseActivity.escapeJs(jsonString) + "'," + htmlHttp.showload
						+ ",'" + htmlHttp.actionHtml + "');");
			}

			@Override
			public void onError(ErrorCode code, HtmlHttp htmlHttp) {
				// Every error reports the same DataError call to the page, whatever its code.
				mWebView.loadUrl("javascript:DataError('" + htmlHttp.key + "'," + htmlHttp.showload + ",'"
						+ htmlHttp.actionHtml + "');");
				if (code.equals(ErrorCode.DataError)) {
				} else if (code.equals(ErrorCode.NetworkError)) {
				} else if (code.equals(ErrorCode.ServerError)) {
				}
			}
		});
	}
}
