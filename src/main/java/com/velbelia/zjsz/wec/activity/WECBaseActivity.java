/*
 * Connects a WebView page to native features through one JavaScript bridge object registered under
 * the name "basepage". htmlView keeps the view, starts asynchronous reads of the saved token, the
 * recently used module list and the route-search history from private JSON files, and registers
 * bridge methods for device data, clipboard, shared temporary data, history bookkeeping, login and
 * registration, sharing, image saving and proxied data requests. Asynchronous results go back to
 * the page by loading "javascript:" URLs into the stored view, with string arguments passed
 * through escapeJs. mToken, mNewlys and mSiteHistory are shared between the file-read callbacks
 * and the bridge methods, and mWebView is assigned only in htmlView, so htmlView must run before
 * any callback that reports to the page.
 */
package com.velbelia.zjsz.wec.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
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
import com.velbelia.zjsz.basemodule.util.JsonParser;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.html.api.HtmlApi;
import com.velbelia.zjsz.html.api.HtmlHttp;
import com.velbelia.zjsz.html.listener.OnHtmlDataListener;
import com.velbelia.zjsz.html.util.HtmlGetParameter;
import com.velbelia.zjsz.html.util.Newly;
import com.velbelia.zjsz.html.util.SiteHistory;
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

/**
 * WebView 基类
 */
public class WECBaseActivity extends Activity {
	/**
	 * Target of every javascript: callback in login, Register, htmlApiListener and the share
	 * listeners; it stays null until htmlView is called.
	 */
	private WebView mWebView;
	/**
	 * Filled by the asynchronous token reads, so it can still be null when a bridge method first
	 * runs; it is passed to the login and register API calls.
	 */
	private String mToken;
	
	/**
	 * Module codes with their last click times, seeded from newlys.json and written back whole
	 * after each change.
	 */
	private List<Newly> mNewlys = new ArrayList<Newly>();
	/**
	 * Start/end site pairs; once the list holds three or more entries, addSiteHistory drops index
	 * 0 before appending, so its size stops growing.
	 */
	private List<SiteHistory> mSiteHistory = new ArrayList<SiteHistory>();
	/**
	 * Created during construction, so it posts to the thread that built the activity; pageclose
	 * uses it to run finish() off the bridge thread.
	 */
	private Handler mHandler = new Handler();
	private Api mApi = new Api();
	private HtmlApi htmlApi = new HtmlApi();
	
	/**
	 * One shared controller; each share method sets its media and then posts, so the two share
	 * calls overwrite each other's media.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	/**
	 * Stores the view and starts three reads whose callbacks may arrive after the page has already
	 * begun calling the bridge, so the lists can be empty at first.
	 */
	protected void htmlView(WebView view) {
		mWebView = view;
		//读Token
		String tokenInfo = FileUtils.getPrivatePath(this, "tokenInfo.json");
		// The false flag goes with an OnDataListener for a single value, while the list reads
		// below pass true with an OnListListener.
		AsyncFileAccessor.read(tokenInfo, String.class, false, new OnDataListener<String>() {
			@Override
			public void onData(boolean success, String token, int errorCode, String errorMessage) {
				// Assigned without checking success, so a failed read can leave mToken null.
				mToken = token;
			}
			
			@Override
			public void onError(ErrorCode errorCode) {}
		});

		//读最近访问模块代码
		final String newlys = FileUtils.getPrivatePath(this, "newlys.json");
		AsyncFileAccessor.read(newlys, Newly.class, true, new OnListListener<Newly>() {
			@Override
			public void onList(boolean success, List<Newly> newly, int code, String message) {
				// Appends rather than replaces, so entries the bridge added before this read
				// finished stay in front of the loaded ones.
				if (success && (newly != null)) {
					mNewlys.addAll(newly);
				}
			}

			@Override
			public void onError(ErrorCode errorCode) {
			}
		});
		
		//读搜索历史
		final String siteHistory = FileUtils.getPrivatePath(this, "siteHistory.json");
		AsyncFileAccessor.read(siteHistory, SiteHistory.class, true, new OnListListener<SiteHistory>() {
			@Override
			public void onList(boolean success, List<SiteHistory> myeveryThing, int code, String message) {
				if (success && (myeveryThing != null)) {
					mSiteHistory.addAll(myeveryThing);
				}
			}

			@Override
			public void onError(ErrorCode errorCode) {
			}
		});
		
		//设置JS接口
		view.addJavascriptInterface(new Object() {

			// The page script calls these methods on the WebView's bridge thread, not the main
			// thread; only methods carrying this annotation are visible to the page.
			@JavascriptInterface
			public String getParameter() {
				return HtmlGetParameter.getParameter();
			}
			
			@JavascriptInterface
			public String phone() {
				return HtmlGetParameter.getPhone();
			}

			@JavascriptInterface
			public String xy() {
				return CommonData.getInstance().getXY();
			}

			@JavascriptInterface
			public String getChannel() {
				return CommonData.getInstance().getChannel();
			}

			@JavascriptInterface
			public String getPhoneModel() {
				// The regex "\\s*" with an empty replacement removes every whitespace run, so
				// "Galaxy S 4" becomes "GalaxyS4".
				return CommonData.getInstance().getPhoneModel().replaceAll("\\s*", "");
			}

			@JavascriptInterface
			public String getIMEI() {
				return CommonData.getInstance().getIMEI();
			}
			
			@JavascriptInterface
			public String getVersionInfo() {
				return CommonData.getInstance().getVersionInfo();
			}


			@JavascriptInterface
			public void copy(String copyString)
			{
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
				if(copyString.indexOf("http://") != -1)
				{
					Uri tcopyStringURI = Uri.parse(copyString);
					ClipData clip = ClipData.newUri(getContentResolver(), "URI", tcopyStringURI);
					cmb.setPrimaryClip(clip);
				} 
				else
				{
					ClipData clip = ClipData.newPlainText("simple text", copyString);
					cmb.setPrimaryClip(clip);
				}
			}
			
			// Starts a fresh read but returns mToken at once, so the caller gets the value left by
			// an earlier read and this read updates it only later.
			@JavascriptInterface
			public String token() {
				String tokenInfo = FileUtils.getPrivatePath(WECBaseActivity.this, "tokenInfo.json");
				AsyncFileAccessor.read(tokenInfo, String.class, false, new OnDataListener<String>() {
					@Override
					public void onData(boolean success, String token, int errorCode, String errorMessage) {
						mToken = token;
					}
					
					@Override
					public void onError(ErrorCode errorCode) {}
				});
				return mToken;
			}

			@JavascriptInterface
			public String getTempData(String key) {
				return CommonData.getInstance().getTempData(key);
			}

			@JavascriptInterface
			public void setTempData(String key, String value) {
				CommonData.getInstance().setTempData(key, value);
			}
			
			@JavascriptInterface
			public String getSiteHistory() {
				return JsonParser.parseString(mSiteHistory);
			}


			// Adds the pair only when isExist finds no entry that matches both sites exactly.
			@JavascriptInterface
			public void addSiteHistory(String startSite,String endSite) {
				if (!isExist(startSite,endSite)) {
					if (mSiteHistory.size() < 3) {
						SiteHistory siteHistory = new SiteHistory();
						siteHistory.start_site = startSite;
						siteHistory.end_site = endSite;
						mSiteHistory.add(siteHistory);

					} else {
						// Example: with [A,B,C] stored, adding D removes A at index 0 and gives
						// [B,C,D].
						mSiteHistory.remove(0);
						SiteHistory siteHistory = new SiteHistory();
						siteHistory.start_site = startSite;
						siteHistory.end_site = endSite;
						mSiteHistory.add(siteHistory);
					}
				}
				// Runs even when the pair already existed, so the file is rewritten on every call;
				// here siteHistory refers to the outer path string.
				AsyncFileAccessor.write(siteHistory, mSiteHistory);
			}

			@JavascriptInterface
			public void pageclose() {
                // finish() is posted to the handler's thread because bridge methods do not run on
                // that thread.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        finish();
                    }
                });
			}

			@JavascriptInterface
			public void osfun(String funWay, String funUrl,String funData) {
				GoActivity.activityInfo(WECBaseActivity.this,funWay,funUrl,funData);
			}

			// Returns a value computed by HtmlGetParameter.getNew. A known module is computed from
			// its stored click_time, and if several entries match, the last one wins. An unknown
			// module is computed from the given clickTime and then appended and saved.
			@JavascriptInterface
			public String modecode(String clickTime, String modeCode) {
				String time = HtmlGetParameter.getNew(clickTime, modeCode);
				// The empty-list branch does the same append and write as the not-found branch
				// below.
				if (mNewlys.size() !=0)
				{
					boolean found = false;
					for (int i = 0; i < mNewlys.size(); i++) {
						if (mNewlys.get(i).mode_code.equals(modeCode)) {
							found = true;
							time = HtmlGetParameter.getNew(mNewlys.get(i).click_time, modeCode);
						}
					}
					// 未记录过的模块才追加
					if (!found) {
						Newly Newlys = new Newly();
						Newlys.click_time = clickTime;
						Newlys.mode_code = modeCode;
						mNewlys.add(Newlys);
						AsyncFileAccessor.write(newlys, mNewlys);
					}
				}
				else
				{
					Newly Newlys = new Newly();
					Newlys.click_time = clickTime;
					Newlys.mode_code = modeCode;
					mNewlys.add(Newlys);
					AsyncFileAccessor.write(newlys, mNewlys);
				}
				return time;
			}
			
			// Stamps today's date as eight digits, year then month then day, onto every entry with
			// this code. An unknown code changes nothing, but the file is still rewritten whenever
			// the list is non-empty.
			@JavascriptInterface
			public void modeclick(String modeCode) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
				String time = formatter.format(new Date(System.currentTimeMillis()));
				if(mNewlys.size() !=0)
				{
					for (int i = 0; i < mNewlys.size(); i++) {
						if (mNewlys.get(i).mode_code.equals(modeCode)) {
							mNewlys.get(i).click_time  = time;
						}

					}
					AsyncFileAccessor.write(newlys, mNewlys);
				}
			}
			
			@JavascriptInterface
			public String isLoginChecked() {
				return HtmlGetParameter.getLoginer();
			}

			@JavascriptInterface
			public void loginChecked(String userphone,String password) {
				// Sets the success listener and starts another token read before the request; the
				// token sent is whatever mToken holds at this moment.
				login();
				// The password is lowercased before it is sent, so the server sees the same value
				// whatever case the user typed.
				mApi.passwordLessLogin(mToken, userphone, password.toLowerCase());
			}
			
			@JavascriptInterface
			public void regChecked(String userphone,String password) {
				TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        		// getDeviceId needs the phone-state permission; it is sent with the registration
        		// request.
        		String imei = tm.getDeviceId();
				Register();
				mApi.registerForOther(mToken, userphone, password.toLowerCase(), imei);
			}
			
			@JavascriptInterface
			public void logoutAction() {
				// Clears the in-memory user and writes null to the user file; the token file is
				// left unchanged.
				String userstr = FileUtils.getPrivatePath(WECBaseActivity.this, "userInfo.json");
				CommonData.getInstance().setLoginer(null);
				AsyncFileAccessor.write(userstr, null);
			}
	
			@JavascriptInterface
			public void shareWXAction(String shareUrl, final String title,final String subhead,final String callfunName){
				UMWXHandler wxHandler = new UMWXHandler(WECBaseActivity.this, CommonData.getInstance().getWeiXinAppId(), 
						CommonData.getInstance().getWeiXinAppSecret());
				wxHandler.addToSocialSDK();
				
				UMWXHandler wxCircleHandler = new UMWXHandler(WECBaseActivity.this, CommonData.getInstance().getWeiXinAppId(), 
						CommonData.getInstance().getWeiXinAppSecret());
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();

				WeiXinShareContent weixinContent = new WeiXinShareContent();
				if((subhead == null) || subhead.equals("")) {
					weixinContent.setShareContent("指尖苏州美好不止一点点！");
				}else {
					weixinContent.setShareContent(subhead);
				}
				if((title == null) || title.equals("")){
					weixinContent.setTitle("指尖苏州");
				}else{
					weixinContent.setTitle(title);
				}
				if((shareUrl == null) || shareUrl.equals("")){
					weixinContent.setTargetUrl("http://www.share-site.example/dl/");
				}else{
					weixinContent.setTargetUrl(shareUrl);
				}
				weixinContent.setShareImage(new UMImage(WECBaseActivity.this, R.drawable.ic_share_logo));
				mController.setShareMedia(weixinContent);
				mController.postShare(WECBaseActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						// Status 200 counts as success; any other code, for example 40000, makes
						// the page function receive false.
						if (eCode == 200) {
							if (!callfunName.equals("NoFunction")) {
								mWebView.loadUrl("javascript:" + callfunName +"(true);");
							}
						} else {
							if (!callfunName.equals("NoFunction")) {
								mWebView.loadUrl("javascript:" + callfunName +"(false);");
							}

						}

					}
				});
				
			}

			@JavascriptInterface
			public void shareWXcircleAction(String shareUrl, final String title,final String subhead,final String callfunName){		
				UMWXHandler wxHandler = new UMWXHandler(WECBaseActivity.this, CommonData.getInstance().getWeiXinAppId(),
						CommonData.getInstance().getWeiXinAppSecret());
				wxHandler.addToSocialSDK();

				UMWXHandler wxCircleHandler = new UMWXHandler(WECBaseActivity.this, CommonData.getInstance().getWeiXinAppId(),
						CommonData.getInstance().getWeiXinAppSecret());
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();

				CircleShareContent circleMedia = new CircleShareContent();
				if((subhead == null) || subhead.equals("")) {
					circleMedia.setShareContent("指尖苏州美好不止一点点！");
				}else {
					circleMedia.setShareContent(subhead);
				}
				if((title == null) || title.equals("")){
					circleMedia.setTitle("指尖苏州");
				}else{
					circleMedia.setTitle(title);
				}
				circleMedia.setShareImage(new UMImage(WECBaseActivity.this, R.drawable.ic_share_logo));
				if((shareUrl == null) || shareUrl.equals("")){
					circleMedia.setTargetUrl("http://www.share-site.example/dl/");
				}else{
					circleMedia.setTargetUrl(shareUrl);
				}
				mController.setShareMedia(circleMedia);
				mController.postShare(WECBaseActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						if (eCode == 200) {
							if (!callfunName.equals("NoFunction")) {
								mWebView.loadUrl("javascript:" + callfunName +"(true);");
							}
						} else {
							if (!callfunName.equals("NoFunction")) {
								mWebView.loadUrl("javascript:" + callfunName +"(false);");
								
							}

						}

					}
				});

			}
			
			
			@JavascriptInterface
			public void fileDownload(String downloadImageString) {
				File appDir = new File(Environment.getExternalStorageDirectory(), "shareimg");
				if (!appDir.exists()) {
					// mkdir creates only the last directory level, which is enough because the
					// external storage root already exists.
					appDir.mkdir();
				}
				// A millisecond timestamp keeps file names distinct between separate calls.
				String fileName = System.currentTimeMillis() + ".jpg";
				File file = new File(appDir, fileName);
				
				FileOutputStream fos = null;
				AssetManager am = WECBaseActivity.this.getAssets();
				InputStream is = null;
				try {
					fos = new FileOutputStream(file);
					is = am.open(downloadImageString);
					Bitmap bm = BitmapFactory.decodeStream(is);// 工程目录下assets目录中需存在个图像文件
					bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// Returning here skips the gallery insert and the success toast when the file
					// or asset cannot be opened.
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}finally{
					if(is != null) {
						try {
							is.close();
						} catch (Exception e) {}
					}
					if(fos != null) {
						try {
							fos.close();
						} catch (Exception e) {}
					}
				}

				try {
					// Adds the saved file to the media store as a new image entry titled with the
					// file name.
					MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				}
				//通知图库更新
				Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
				// The scan request points at the external storage root, not at the single new
				// file.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				ToastUtil.showToast(WECBaseActivity.this,"保存成功").show();
			}
			
			@JavascriptInterface
			public String getUpdateInfo() {
				return CommonData.getInstance().getUpdateUser();
			}
			
			@JavascriptInterface
			public void setUpdateInfo(String updateInfo) {
				Log.i("------------Activity更新设置------------",updateInfo);
				CommonData.getInstance().setUpdateUser(updateInfo);
			}
			
			@JavascriptInterface
			public String getJsonCache() {
				System.out.println("===========jsonCache=============="+CommonData.getInstance().getJsonCache());
			    return CommonData.getInstance().getJsonCache();
			}

			@JavascriptInterface
			public void dataRoaming() {
				try {
					Intent intent;  
			        if (Build.VERSION.SDK_INT > 10) {  
			            intent = new Intent(android.provider.Settings.ACTION_SETTINGS);  
			         } else {  
			            intent = new Intent();  
			            ComponentName component = new ComponentName(
								"com.android.settings", "com.android.settings.WirelessSettings");  
			            intent.setComponent(component);  
			            intent.setAction("android.intent.action.VIEW"); 
			         }  
			         startActivity(intent);  
				}
				catch(Exception e){	
					Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);  
					startActivity(intent);  
				} 
			}
			
			@JavascriptInterface
			public void SystemAjaxData(String key, String datas, String showLoad, String actionHtml) {
				// Sets the listener on htmlApi before starting the request so its result reaches
				// the page through DataSuess or DataError.
				htmlApiListener();
				htmlApi.openRecord(key, datas, showLoad, actionHtml);
			}
			
			@JavascriptInterface
			public void setHeadHeight(String heightString){
			  // Integer.parseInt throws NumberFormatException on text such as "44px" or an empty
			  // string.
			  CommonData.getInstance().setHeadHeight(Integer.parseInt(heightString));
			}
			
			@JavascriptInterface
			public String getHeadHeight(){
			  // Concatenating with "" turns the stored int into text, so 44 becomes "44".
			  return CommonData.getInstance().getHeadHeight()+"";
			}
			
			@JavascriptInterface
			public String getIsCanRock() {
			  return CommonData.getInstance().getIsShake();
			}
			
			@JavascriptInterface
			public void setIsCanRock(String isCanRock) {
			  CommonData.getInstance().setIsShake(isCanRock);
			}
		}, "basepage");
	}


	/**
	 * Blocks on the network, so it cannot run on the main thread. It returns null when any
	 * exception is thrown or when the stream does not decode as an image, and it always closes the
	 * stream and disconnects.
	 */
	public final static Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL fileUrl = new URL(url);
			conn = (HttpURLConnection) fileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		}catch(Exception e) {
			e.printStackTrace();
		}finally{
			if(is != null) {
				try {
					is.close();
				} catch (Exception e) {}
			}
			if(conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}


	/**
	 * Re-reads the token and then installs the login listener. On success it stores the user in
	 * memory, writes the user and its token to their files and calls callBackLogin('true', phone,
	 * message) on the page.
	 */
	protected void login() {
		final String tokenInfo = FileUtils.getPrivatePath(this, "tokenInfo.json");
		AsyncFileAccessor.read(tokenInfo, String.class, false, new OnDataListener<String>() {
			@Override
			public void onData(boolean success, String token, int errorCode, String errorMessage) {
				mToken = token;
			}
			
			@Override
			public void onError(ErrorCode errorCode) {}
		});
		mApi.setOnPasswordLessLoginListener(new OnDataListener<UserInfo>() {
			
			@Override
			public void onData(boolean success, UserInfo user, int errorCode, String errorMessage) {
				Log.i("H5公共方法===登录监听器=====调用", "" + success);
				if (success && (user != null)) {
					CommonData.getInstance().setLoginer(user);
					String userstr = FileUtils.getPrivatePath(WECBaseActivity.this, "userInfo.json");
					AsyncFileAccessor.write(userstr, user);
					AsyncFileAccessor.write(tokenInfo, user.token);
					// The phone number goes through escapeJs because it is placed inside a
					// single-quoted JavaScript string literal.
					mWebView.loadUrl("javascript:callBackLogin('true','" + escapeJs(user.tel) + "','登陆成功');");
				} else {
					mWebView.loadUrl("javascript:callBackLogin('false','null','" + escapeJs(errorMessage) + "');");
				}
			}
			
			@Override
			public void onError(ErrorCode errorCode) {
				// Only data, network and server errors produce a callback; any other error code
				// leaves the page without a reply.
				if (errorCode.equals(ErrorCode.DataError)) {
					mWebView.loadUrl("javascript:callBackLogin('false','null','数据错误');");
				}else if (errorCode.equals(ErrorCode.NetworkError)) {
					mWebView.loadUrl("javascript:callBackLogin('false','null','网络错误');");
				}else if (errorCode.equals(ErrorCode.ServerError)) {
					mWebView.loadUrl("javascript:callBackLogin('false','null','服务器错误');");
				}
			}
		});
	}

	/**
	 * Mirrors login for registration: the same token re-read and the same persistence on success,
	 * with replies sent to callBackReg instead.
	 */
	protected void Register() {
		final String tokenInfo = FileUtils.getPrivatePath(this, "tokenInfo.json");
		AsyncFileAccessor.read(tokenInfo, String.class, false, new OnDataListener<String>() {
			@Override
			public void onData(boolean success, String token, int errorCode, String errorMessage) {
				mToken = token;
			}
			
			@Override
			public void onError(ErrorCode errorCode) {}
		});
		
		mApi.setOnRegisterForOtherListener(new OnDataListener<UserInfo>() {
			
			@Override
			public void onData(boolean success, UserInfo user, int errorCode, String errorMessage) {
				if (success && (user != null)) {
					CommonData.getInstance().setLoginer(user);
					String userstr = FileUtils.getPrivatePath(WECBaseActivity.this, "userInfo.json");
					AsyncFileAccessor.write(userstr, user);
					AsyncFileAccessor.write(tokenInfo, user.token);
					mWebView.loadUrl("javascript:callBackReg('true','" + escapeJs(user.tel) + "','注册成功');");
				} else {
					mWebView.loadUrl("javascript:callBackReg('false','null','" + escapeJs(errorMessage) + "');");
				}
			}
			
			@Override
			public void onError(ErrorCode errorCode) {
				if (errorCode.equals(ErrorCode.DataError)) {
					mWebView.loadUrl("javascript:callBackReg('false','null','数据错误');");
				}else if (errorCode.equals(ErrorCode.NetworkError)) {
					mWebView.loadUrl("javascript:callBackReg('false','null','网络错误');");
				}else if (errorCode.equals(ErrorCode.ServerError)) {
					mWebView.loadUrl("javascript:callBackReg('false','null','服务器错误');");
				}
				
			}
		});
	}

	/**
	 * Registers the listener that answers SystemAjaxData calls, echoing back the request's key,
	 * showload and actionHtml so the page can match the answer to its request.
	 */
	protected void htmlApiListener() {
		htmlApi.setOnTokenByPhoneListener(new OnHtmlDataListener<String>() {
			@Override
			public void onData(boolean success, String result, int code, String message, HtmlHttp htmlHttp,String jsonString) {
				// showload is inserted without quotes or escaping, so the page evaluates it as a
				// JavaScript expression, for example true as a boolean; the other three values are
				// single-quoted and escaped.
				mWebView.loadUrl("javascript:DataSuess('"+escapeJs(htmlHttp.key)+"','"+escapeJs(jsonString)+"',"+htmlHttp.showload+",'"+escapeJs(htmlHttp.actionHtml)+"');");
			}
			
			@Override
			public void onError(ErrorCode errorCode, HtmlHttp htmlHttp) {
				// DataError is sent the same way for every error code, because the branches that
				// follow are empty.
				mWebView.loadUrl("javascript:DataError('"+escapeJs(htmlHttp.key)+"',"+htmlHttp.showload+",'"+escapeJs(htmlHttp.actionHtml)+"');");
				if (errorCode.equals(ErrorCode.DataError)) {
				}else if (errorCode.equals(ErrorCode.NetworkError)) {
				}else if (errorCode.equals(ErrorCode.ServerError)) {
				}
			}
		});
	}
	
	static String escapeJs(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
					|| c < 0x20 || c == 0x2028 || c == 0x2029) {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Matches only when both the start and the end site are equal to a stored pair; it stops at
	 * the first match.
	 */
	private boolean isExist(String start_site, String  end_site) {
		boolean flag = false;
		for (int i = 0; i < mSiteHistory.size(); i++) {
			if (mSiteHistory.get(i).start_site.equals(start_site) && mSiteHistory.get(i).end_site.equals(end_site)) {
				flag = true;
				break;
			}
		}

		return flag;
	}
}
