/*
 * Hosts a web page in a WebView and lets its scripts call native features through a bridge
 * registered as FMJsBridge. Each bridge call lands in runFunctionWithCallBack, which picks a
 * branch by function name. Some branches answer at once. Others start a picker, scanner or camera
 * and park the script's callback name in mCallback until a result method runs. Answers go back as
 * a javascript: URL built by javascriptCallBack and posted to the WebView. Payment orders are
 * signed, sent from a worker thread and handed to mHandler on the main thread. The view swaps to a
 * retry panel when no network is found at creation or a page load fails.
 */
package com.elrenor.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.galtaria.app.PaymentTask;
import com.elrenor.activity.LoginActivity;
import com.elrenor.activity.MainActivity;
import com.elrenor.activity.WebSiteActivity;
import com.elrenor.bean.BestPayInfo;
import com.elrenor.bean.HttpResult;
import com.elrenor.bean.LoginInfo;
import com.elrenor.bean.Member;
import com.elrenor.bestpay.CryptTool;
import com.elrenor.bestpay.TestConstant;
import com.elrenor.bestpay.Util;
import com.elrenor.share.UmengShareUtil;
import com.elrenor.util.FileHelp;
import com.elrenor.util.FunctionUtil;
import com.elrenor.util.HttpUtil;
import com.elrenor.util.JSInterface;
import com.elrenor.util.MD5Security;
import com.elrenor.util.SharedPreferencesUtil;
import com.elrenor.util.TitleBar;
import com.elrenor.util.UIUtil;
import com.google.gson.Gson;
import com.google.zxing.CaptureActivity;
import com.velbelia.zjsz.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.Map;

import org.apache.http.Header;

/**
 * 首页webview
 */
@SuppressLint("HandlerLeak")
public class WebSiteFragment extends BaseFragment implements OnClickListener {
	/** 显示等待 */
	static final int SHOWWAITING = 1;
	/**
	 * Message codes that the waiting and toast bridge calls post to mHandler from a worker thread.
	 */
	static final int HIDEWAITING = 2;
	static final int SHOWTOAST = 3;
	/**下单成功*/
	static final int ORDER_SUCCESS = 0;
	/**下单失败  */
	static final int ORDER_FAIL = -1;
	/**
	 * Request code used when the getaddressbook bridge call starts the contacts picker.
	 */
	public static final int RequestCode = 1002;
	public static final int requsetCode_my = 1003;

	/**
	 * Set in onCreateView and used by nearly every method; most entry points check it for null
	 * before use.
	 */
	public WebView webView;
	/**
	 * Created in onActivityCreated and wrapped in the JSInterface registered on the WebView, so it
	 * exists only after that callback.
	 */
	JSInterface.FunctionInterFace funinterface;
	private String url;
	private Handler handler;
	/**
	 * Holds the script function name registered by the goBack bridge call; this class only stores
	 * it.
	 */
	public String callBackForBackKey;

	private TitleBar titleBar;
	/**
	 * Built in onActivityCreated; mHandler calls its pay method with the order parameters after a
	 * successful order.
	 */
	PaymentTask task;
	/**
	 * Rebuilt on every getpic call; itemsOnClick dismisses the current instance.
	 */
	SelectPicPopupWindow sPopWindow;
	View main;
	RemoteViews contentView;
	/**
	 * Last worker started for a showWaiting, hideWaiting or showToast call.
	 */
	Thread thread;
	private static final int notification_id = 0;
	private static final String WX_LOGIN_FUNCTION = "weixinLogin";
	/**
	 * Obtained in onCreate from the static MainActivity instance.
	 */
	private NotificationManager notificationManager;
	private TextView tv_without_network;
	/**
	 * The retry panel and the page container are swapped together so that only one of them is
	 * visible at a time.
	 */
	private View withoutNetwork;
	private View normalView;

	/**
	 * The URL is loaded in onActivityCreated; onReceivedError may later replace it with the
	 * failing address so a retry reloads that page.
	 */
	public WebSiteFragment(String url){
		this.url = url;
	}
	
	/**
	 * Relies on the static MainActivity.instance already being set when the fragment is created.
	 */
	@Override
	@SuppressLint("JavascriptInterface")
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		notificationManager = (NotificationManager) MainActivity.instance.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroyView() {
		// The bridge is removed before destroy, under the same FMJsBridge name used when it was
		// added.
		super.onDestroyView();
		if (webView!=null) {
			webView.removeJavascriptInterface("FMJsBridge");
			webView.destroy();
		}
	}
	
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so layout params from the container are not applied.
		main = inflater.inflate(R.layout.activity_webview, null);
		webView = (WebView) main.findViewById(R.id.webview_wv);
		titleBar = (TitleBar) main.findViewById(R.id.webview_title);
		titleBar.setParentActivity(getActivity());
		// The title is chosen by exact string match; any other URL, even one differing only in a
		// query parameter, leaves the title bar text unchanged.
		if (url!=null &&TextUtils.equals(url, "http://m.portal.example:8080/today")) {
			titleBar.setCenterText("今日资讯");
		}else if (url!=null &&TextUtils.equals(url, "http://www.portal.example/tuiguangxiazai/pages/OneBuy/OBIndex.html?isShare=1")) {
			titleBar.setCenterText("特惠一元购");
		}
		
		// No page has been loaded yet at this point, so the back arrow normally starts hidden;
		// onPageFinished re-evaluates it after each load.
		if (webView!=null && webView.canGoBack()) {
			titleBar.getLeftImageView().setVisibility(View.VISIBLE);
		}else {
			titleBar.getLeftImageView().setVisibility(View.GONE);
		}
		titleBar.setBackEvent(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				moveBackStep();
			}
		});
		
		// The share text prefers the WebView's content description and falls back to the page
		// title; the page title and current URL are always used as title and link.
		titleBar.setShareEvent(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WebView webview = webView;
				if (webview != null) {
					String content;
					if (webview.getContentDescription() != null) {
						content = webview.getContentDescription().toString();
					} else {
						content = webview.getTitle();
					}
					UmengShareUtil.getInstance(MainActivity.instance, webview.getTitle(), content,
							webview.getUrl(),"http://m.portal.example:8090/assets/images/logo.png").doShare(MainActivity.instance);
				}
			}
		});
		
		withoutNetwork = main.findViewById(R.id.ll_without_network);
		withoutNetwork.setOnClickListener(this);
		normalView = main.findViewById(R.id.flt_container);
		// The result is ignored here; the call only sets which of the two views is visible.
		networkEnable();
		return main;
	}
	
	/**
	 * A network type of -1 from FunctionUtil means no connection, matching the mapping in
	 * getNetworkStatus.
	 */
	private boolean networkEnable() {
		boolean networkEnable;
		if (FunctionUtil.getNetworkType(getActivity()) == -1) {
			networkEnable = false;
			normalView.setVisibility(View.GONE);
			withoutNetwork.setVisibility(View.VISIBLE);
		} else {
			networkEnable = true;
			normalView.setVisibility(View.VISIBLE);
			withoutNetwork.setVisibility(View.GONE);
		}
		return networkEnable;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		task = new PaymentTask(MainActivity.instance);
		// runFunction reuses the function name as the callback name, so a call such as
		// getNetStatus answers by invoking a script function also named getNetStatus.
		funinterface = new JSInterface.FunctionInterFace() {
			@Override
			public void runFunction(String funName, String... params) {
				runFunctionWithCallBack(funName, funName, params);
			}

			@Override
			public void runFunctionWithCallBack(String funName,
					String callBack, String... params) {
				// Names are compared one by one and an unknown name does nothing. Each branch
				// indexes params directly, so a call with fewer arguments than a branch reads
				// throws ArrayIndexOutOfBoundsException.
				if (funName.equals("submit")) {
					getUserInfo(params[0]);
				} else if (funName.equals("exit")) {
					exit();
				} else if (funName.equals("capture")) {
					capture(params[0]);
				} else if (funName.equals("shared")) {
					// The argument order is title, content, page URL and image URL.
					share(params[0], params[1], params[2], params[3]);
				} else if (funName.equals("getpic")) {
					// params[1] must be a decimal integer width, or Integer.parseInt throws
					// NumberFormatException; params[0] is the callback name.
					getLocalPicture(Integer.parseInt(params[1]),params[0]);
				} else if (funName.equals("getNetStatus")) {
					getNetworkStatus(callBack);
				} else if (funName.equals("sendMessageID")) {
					// params[0] is parsed into a map whose keys modToken, memberkey, title and
					// content are read by sendMsg.
					Map<String, String> msg = FunctionUtil.getMapFromAndString(params[0]);
					sendMsg(msg);
				} else if (funName.equals("gotoLogin")) {
					// Started from the activity with request code 200, so the login result goes to
					// the activity rather than this fragment.
					MainActivity.instance.startActivityForResult(new Intent(MainActivity.instance,
							LoginActivity.class), 200);

				} else if (funName.equals("goBack")) {
					callBackForBackKey = callBack;

				} else if (funName.equals("saveData")) {
					Map<String, String> msg = FunctionUtil.getMapFromAndString(params[0]);
					SharedPreferencesUtil.setString(MainActivity.instance,
							msg.get("Key"), msg.get("Value"));

				} else if (funName.equals("getData")){
					Map<String, String> msg = FunctionUtil.getMapFromAndString(params[0]);
					// A missing key returns a single space, not an empty string, so the script
					// always gets a non-empty answer.
					String getData = SharedPreferencesUtil.getString(
							MainActivity.instance, msg.get("Key"), " ");
					javascriptCallBack(callBack, getData);
				
				//支付接口
				} else if (funName.equals("goPay")) {
					// Each "(*.*)" in the payJson value is turned back into "&" before the JSON is
					// parsed; for example "a(*.*)b" becomes "a&b".
					String payinfojson = FunctionUtil.getMapFromAndString(params[0]).get("payJson");
					payinfojson = payinfojson.replace("(*.*)", "&");
					Gson gson = new Gson();
					final BestPayInfo payinfo = gson.fromJson(payinfojson,
							BestPayInfo.class);
					goPay(payinfo);
				
				//获取 用户信息
				} else if (funName.equals("getUserInfo")) {
					// When no login info is stored, no callback is made at all.
					LoginInfo loginInfo = SharedPreferencesUtil.getLoginInfo(MainActivity.instance);
					if (loginInfo != null) {
						final Member m = loginInfo.getM();
						javascriptCallBack(callBack, new Gson().toJson(m));
					}
				//获取手机信息
				} else if (funName.equals("getMobileInfo")) {
					TelephonyManager tm = (TelephonyManager) MainActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
					String DEVICE_ID = tm.getDeviceId();
					javascriptCallBack(callBack, DEVICE_ID);
				}
				// 获取联系人
				else if (funName.equals("getaddressbook")) {
					// The callback name is parked in the shared mCallback field; the contact
					// result is answered through getcontact, which reads it back.
					mCallback = params[0];
					startActivityForResult(new Intent("android.intent.action.PICK",
							ContactsContract.Contacts.CONTENT_URI), RequestCode);
				}
				//跳转到一个新的webview
				else if (TextUtils.equals(funName, "jumpToWebView")) {
					// In this branch the callBack argument carries the URL to open, and params[0]
					// and params[1] carry the title visibility and title.
					Intent intent = new Intent(getActivity(),WebSiteActivity.class);
					intent.putExtra("url", callBack);
					intent.putExtra("titleVisible", params[0]);
					intent.putExtra("title", params[1]);
					startActivity(intent);
				}
				// 显示等待数据框(程序等待框)
				else if (funName.equals("showWaiting") || funName.equals("hideWaiting")||funName.equals("showToast")) {
					// The worker only posts a message to mHandler. For showToast, substring(5)
					// drops the first five characters, so "abcdeHello" yields "Hello", and a
					// shorter string throws StringIndexOutOfBoundsException.
					thread = new Thread(new Runnable() {
						@Override
						public void run() {
							Message message;
							if(funName.equals("showWaiting")){
								message = new Message();
								message.what = SHOWWAITING;
								mHandler.sendMessage(message);
							}else if (funName.equals("hideWaiting")) {
								message = new Message();
								message.what = HIDEWAITING;
								mHandler.sendMessage(message);
							}else if (funName.equals("showToast")) {
								message = new Message();
								message.what = SHOWTOAST;
								message.obj = params[0].substring(5);
								mHandler.sendMessage(message);
							}
						}
					});
					thread.start();
				}
			}
		};
		// Created on the main thread; share, exit and getLocalPicture post to it so their UI work
		// runs there whatever thread calls them.
		handler = new Handler();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Software rendering applies to this WebView only.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
       /* LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
		LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
		LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.       
		LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据*/
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true); // 设置允许访问文件数据  
		webView.getSettings().setAppCacheEnabled(true); // 开启应用缓存
        webView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能  
        webView.getSettings().setDatabaseEnabled(true); //开启 database storage API 功能
        
		// The name FMJsBridge must match the one removed in onDestroyView.
		webView.addJavascriptInterface(new JSInterface(funinterface, getActivity()),
				"FMJsBridge");
		// Script alerts become a dialog that cannot be cancelled, so the only way out is the ok
		// button, which confirms the JsResult; returning true tells the WebView the alert was
		// handled.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.instance).setTitle("提示").setMessage(message)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										result.confirm();
									}
								});
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}

		});
		WebViewClient webViewc = new WebViewClient() {
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Remembering the failing address lets the retry panel reload that page instead of
				// the first URL.
				WebSiteFragment.this.url = failingUrl;
				normalView.setVisibility(View.GONE);
				withoutNetwork.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every page load so the back arrow shows only when there is history to
				// go back to.
				if (webView!=null && webView.canGoBack()) {
					titleBar.getLeftImageView().setVisibility(View.VISIBLE);
				}else {
					titleBar.getLeftImageView().setVisibility(View.GONE);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try { 
                    // 处理自定义的scheme协议
                    Uri uri = Uri.parse(url); 
                    // Any URL with a scheme other than http or https, such as tel:12345, is handed
                    // to an external app with ACTION_VIEW and not loaded in the WebView. If no app
                    // handles it, the exception is logged and loading falls through to the
                    // default. URLs without a scheme also take the default.
                    if (uri.getScheme() != null && !("http".equals(uri.getScheme())) && !("https".equals(uri.getScheme()))){
                        Intent it = new Intent(Intent.ACTION_VIEW,uri); 
                        startActivity(it);
                        return true; 
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } 
                return super.shouldOverrideUrlLoading(view, url);
            }
		};
		webView.setWebViewClient(webViewc);
		webView.loadUrl(url);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The root view must be focusable and focused to receive key events. The listener acts
		// only on ACTION_UP, so one back press counts once, and it passes the press to exit's
		// double-press check.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					exit();
					return true;
				} else {
					return false;
				}
			}
		});
	}
	
	private void sendMsg(Map<String, String> msg){
		// The progress dialog is shown after the request is queued, and both response paths
		// dismiss it. A null body dismisses without any toast.
		HttpUtil.insertMessage(msg.get("modToken"), msg.get("memberkey"), msg.get("title"), msg.get("content"),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissInteractingProgressDialog();
						if (arg2!=null) {
							HttpResult result =  HttpUtil.getHttpResult(arg2);
							showToast(result.getMsg());
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						dismissInteractingProgressDialog();
						showToast("消息发送失败！");
					}
				});
		showInteractingProgressDialog();
	}
	
	/**
	 * Two strings are built from the order fields. The first lists the fields in a fixed order
	 * ending in KEY and is MD5-hashed into the signature; changing that order changes the
	 * signature. The second carries the request parameters plus SIGNTYPE and SIGN. SUBJECT is
	 * filled from the product description in both.
	 */
	private void goPay(BestPayInfo payinfo) {
		String ACCOUNTID = payinfo.getACCOUNTID();
		String MERCHANTID = payinfo.getMERCHANTID();
		String MERCHANTPWD = payinfo.getMERCHANTPWD();
		String ORDERAMOUNT = payinfo.getORDERAMOUNT();
		String SERVICE = payinfo.getSERVICE();
		String PRODUCTAMOUNT = payinfo.getPRODUCTAMOUNT();
		String BACKMERCHANTURL = payinfo.getBACKMERCHANTURL();
		String SUBMERCHANTID = payinfo.getSUBMERCHANTID();
		String PRODUCTDESC = payinfo.getPRODUCTDESC();
		String CUSTOMERID = payinfo.getCUSTOMERID();
		String ATTACHAMOUNT = payinfo.getATTACHAMOUNT();
		String ATTACH = payinfo.getATTACH();
		String PRODUCTID = payinfo.getPRODUCTID();
		String USERIP = payinfo.getUSERIP();
		String DIVDETAILS = payinfo.getDIVDETAILS();
		String BUSITYPE = payinfo.getBUSITYPE();
		String SESSIONKEY = payinfo.getSESSIONKEY();
		String ORDERREQTRANSEQ = payinfo.getORDERREQTRANSEQ();
		String ORDERSEQ = payinfo.getORDERSEQ();
		String ORDERVALIDITYTIME = payinfo.getORDERVALIDITYTIME();
		String ORDERTIME = payinfo.getORDERTIME();

		String tmp = null;// MD5签名
		// Writes the signing key into the static TestConstant.CKEY, which is shared state, before
		// appending it as the last signed field.
		TestConstant.CKEY = "YOUR_BESTPAY_KEY";
		StringBuffer sb = new StringBuffer();
		sb.append("SERVICE=");
		sb.append(SERVICE);
		sb.append("&MERCHANTID=");
		sb.append(MERCHANTID);
		sb.append("&MERCHANTPWD=");
		sb.append(MERCHANTPWD);
		sb.append("&SUBMERCHANTID=");
		sb.append(SUBMERCHANTID);
		sb.append("&BACKMERCHANTURL=");
		sb.append(BACKMERCHANTURL);
		sb.append("&ORDERSEQ=");
		sb.append(ORDERSEQ);
		sb.append("&ORDERREQTRANSEQ=");
		sb.append(ORDERREQTRANSEQ);
		sb.append("&ORDERTIME=");
		sb.append(ORDERTIME);
		sb.append("&ORDERVALIDITYTIME=");
		sb.append(ORDERVALIDITYTIME);
		sb.append("&CURTYPE=");
		sb.append("RMB");
		sb.append("&ORDERAMOUNT=");
		sb.append(ORDERAMOUNT);
		sb.append("&SUBJECT=");
		sb.append(PRODUCTDESC);
		sb.append("&PRODUCTID=");
		sb.append(PRODUCTID);
		sb.append("&PRODUCTDESC=");
		sb.append(PRODUCTDESC);
		sb.append("&CUSTOMERID=");
		sb.append(CUSTOMERID);
		sb.append("&SWTICHACC=");
		sb.append("true");
		sb.append("&KEY=");
		sb.append(TestConstant.CKEY);
		String md5 = sb.toString();
		try {
			// If hashing throws, tmp stays null and the request carries the text "null" as its
			// SIGN value.
			tmp = CryptTool.md5Digest(md5);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		StringBuilder ls_params = new StringBuilder("MERCHANTID=");
		ls_params.append(MERCHANTID).append("&SUBMERCHANTID=")
				.append(SUBMERCHANTID).append("&MERCHANTPWD=").append(MERCHANTPWD)
				.append("&ORDERSEQ=").append(ORDERSEQ)
				.append("&ORDERAMOUNT=").append(ORDERAMOUNT)
				.append("&ORDERTIME=").append(ORDERTIME)
				.append("&ORDERVALIDITYTIME=").append(ORDERVALIDITYTIME)
				.append("&PRODUCTDESC=").append(PRODUCTDESC)
				.append("&CUSTOMERID=").append(CUSTOMERID)
				.append("&PRODUCTAMOUNT=").append(PRODUCTAMOUNT)
				.append("&ATTACHAMOUNT=").append(ATTACHAMOUNT)
				.append("&CURTYPE=").append("RMB").append("&BACKMERCHANTURL=")
				.append(BACKMERCHANTURL).append("&ATTACH=").append(ATTACH)
				.append("&PRODUCTID=").append(PRODUCTID).append("&USERIP=")
				.append(USERIP).append("&DIVDETAILS=").append(DIVDETAILS)
				.append("&ACCOUNTID=").append(ACCOUNTID).append("&BUSITYPE=")
				.append(BUSITYPE).append("&ORDERREQTRANSEQ=")
				.append(ORDERREQTRANSEQ).append("&SERVICE=").append(SERVICE)
				.append("&SIGNTYPE=").append("MD5").append("&SIGN=")
				.append(tmp).append("&SUBJECT=").append(PRODUCTDESC)
				.append("&SWTICHACC=").append("true").append("&SESSIONKEY=")
				.append(SESSIONKEY);

		final String paramsStr = ls_params.toString();
		new Thread(new Runnable() {

			@Override
			public void run() {

				// The order call runs off the main thread. A reply whose first "&"-separated field
				// is "00", such as "00&...", counts as success; null or any other first field,
				// such as "01&...", posts ORDER_FAIL.
				String ret = Util.order(paramsStr);

				if (ret != null && "00".equals(ret.split("&")[0])) {
					Message msg = new Message();
					msg.what = ORDER_SUCCESS;
					// On success the same parameter string that was sent is passed on through
					// mHandler to the payment task.
					msg.obj = paramsStr;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(ORDER_FAIL);
				}

			}
		}).start();
	}
	
	/**
	 * 获取联系人信息
	 * @param data
	 */
	public void getcontact(Intent data) {
		ContentResolver reContentResolverol = MainActivity.instance.getContentResolver();
		Uri contactData = data.getData();
		// Reads the picked contact's name and id from the first row; the moveToFirst result is not
		// checked, so an empty cursor makes the getString calls throw.
		Cursor cursor = MainActivity.instance.managedQuery(contactData, null, null, null, null);
		cursor.moveToFirst();
		String username = cursor.getString(cursor.getColumnIndex("display_name"));
		String contactId = cursor.getString(cursor.getColumnIndex("_id"));
		String result="";
		// 获得该contact_id的所有电话号码，通常只有一个。
		Cursor phone = reContentResolverol.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				"contact_id = " + contactId, null, null);
		// Each phone row overwrites result, so only the last number is returned, and a contact
		// with no numbers returns an empty string.
		while (phone.moveToNext()) {
			String usernumber = phone.getString(phone
					.getColumnIndex("data1"));
			result = "{\"phone\":\""+usernumber+"\",\"fullname\":\""+username+"\"}";
		}
		javascriptCallBack(mCallback, result);
	}
	
	public void jump2Acivity(String key, String params, String callBack) {
	}

	public void getUserInfo(String callBack) {
		// Always answers with the MD5 of the fixed text "user", whatever account is logged in.
		javascriptCallBack(callBack, MD5Security.getMD5("user"));
	}

	// 扫一扫
	public void capture(String callback) {
		// Request code 300. mCallback is set right after the start call, which is before any
		// result can arrive, and sendcapture answers through it.
		startActivityForResult(new Intent(MainActivity.instance, CaptureActivity.class), 300);
		mCallback = callback;
	}

	// 二维码返回参数赋值时用此方法
	public void sendcapture(String url) {
		javascriptCallBack(mCallback, url);
	}

	/** 获取网络类型 */
	public void getNetworkStatus(String callback) {
		// Maps -1 to the no-network text, 0 to wifi, 1 to 3G, 2 to 2G and 3 to 4G; any other code
		// leaves an empty string.
		int status = FunctionUtil.getNetworkType(MainActivity.instance);
		String result = "";
		switch (status) {
		case -1:
			result = "网络不通";
			break;
		case 0:
			result = "wifi";
			break;
		case 1:
			result = "3G";
			break;
		case 2:
			result = "2G";
			break;
		case 3:
			result = "4G";
			break;

		}
		javascriptCallBack(callback, result);
	}

	public void share(final String title, final String content,
			final String url, final String imgUrl) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				UmengShareUtil.getInstance(MainActivity.instance, title,
                        content, url,imgUrl).doShare(MainActivity.instance);
			}
		});
	}

	public void javascriptCallBack(final String callBack, final String msg) {
		if (webView == null || TextUtils.isEmpty(callBack)) {
			return;
		}
		// 转义后放入js单引号字符串
		final String safeMsg = msg == null ? null : msg.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
		webView.post(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl("javascript:" + callBack + "('" + safeMsg + "')");
			}
		});
	}

	/**
	 * The script call is posted to the WebView, but the back step or exit that follows runs
	 * directly on the calling thread.
	 */
	public void javascriptCallBack(final String callBack) {
		if (webView == null || TextUtils.isEmpty(callBack)) {
			return;
		}
		webView.post(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl("javascript:" + callBack + "()");
			}
		});
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			exit();
		}
	}

	/**
	 * Time of the last press that armed exit; starting at 0 means the first press always arms and
	 * never exits.
	 */
	private long exitTime = 0;

	/**
	 * 退出
	 */
	public void exit() {
		// A second call within 2000 ms finishes MainActivity. For example, a call at 10000 arms,
		// one at 11500 finishes, and one at 12500 instead would re-arm.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			exitTime = System.currentTimeMillis();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					MainActivity.instance.finish();
				}
			});
		}
	}

	// 刷新页面
	public void refreshRequest() {
		// Reloads the current url field, which may be a failed address saved by onReceivedError.
		if (!TextUtils.isEmpty(url)) {
			webView.post(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl(url);
				}
			});
		}
	}

	// 后退键
	public void moveBackStep() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		}else{
			// With no history, the hint and exit windows stack: one tap shows the hint, a second
			// within 5000 ms only arms exit, and a third within 2000 ms of the second finishes the
			// activity.
			showToast();
		}
	}

	private long firstTime = 0;

	public void showToast() {
		long secondTime = System.currentTimeMillis();
		if (secondTime - firstTime > 5000) {
			UIUtil.showShortToast(MainActivity.instance, "再按一次退出程序");
			firstTime = secondTime;
		} else {
			exit();
		}
	}

	/**
	 * Request-size defaults for picture compression; getLocalPicture overwrites both before each
	 * pick.
	 */
	protected boolean mIsChoosePhotoCompression = true;
	protected int mChoosePhotoReqWidth = 300;
	protected int mChoosePhotoReqHeight = 300;
	/**
	 * Shared by the contacts, scanner and picture flows, so the flow started last decides which
	 * script function receives the next result.
	 */
	String mCallback = "";

	// 从相册或相机获取图片
	public void getLocalPicture(int width,final String callback) {
		mCallback = callback;
		mChoosePhotoReqWidth = width;
		// 图片获取时宽高比与屏幕分辨率一致
		mChoosePhotoReqHeight = UIUtil.getScreenHeight(MainActivity.instance) * width / UIUtil.getScreenWidth(MainActivity.instance);
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Built and shown on the main thread through handler, anchored to the bottom
				// centre of the WebView.
				sPopWindow = new SelectPicPopupWindow(MainActivity.instance,itemsOnClick,"");
				// 显示窗口
				sPopWindow.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}
	
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed before branching; the camera uses request code 1000 and the
			// gallery uses 1001.
			sPopWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				launchCamera();
				dissmissPopup();
				break;
			case R.id.btn_pick_photo:
				launchPictureChoose();
				dissmissPopup();
				break;
			default:
				break;
			}
		}
	};
	
	private void dissmissPopup() {
		if (sPopWindow != null) {
			if (sPopWindow.isShowing())
				sPopWindow.dismiss();
		}
	}
	
	protected void launchCamera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The directory must exist before its file URI is passed as EXTRA_OUTPUT, so the
			// camera writes the full image to the same path onCameraResult later reads.
			FileHelp.checkOrCreateDirectory(getCameraSaveFilePath());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getCameraSaveFilePath())));
			startActivityForResult(intent, 1000);
		} catch (Exception e) {
			e.printStackTrace();
			showToast("图片获取失败");
		}
	}
	
	protected void launchPictureChoose() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			FileHelp.checkOrCreateDirectory(FileHelp.getPictureChooseFilePath(MainActivity.instance));
			// Deleting the previous chosen file keeps onPictureChooseResult's exists check from
			// returning a stale image; any failure here is only logged.
			FileHelp.deleteFile(FileHelp.getPictureChooseFilePath(MainActivity.instance));
			startActivityForResult(intent, 1001);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected String getCameraSaveFilePath() {

		return FileHelp.getCameraSaveFilePath(MainActivity.instance);
	}
	
	
	/**
	 * 如果拍照，则将退出的图片压缩并返回保存路径
	 */
	public void onCameraResult(Intent data) {
		String path = getCameraSaveFilePath();
		// The camera file is compressed in place and its path returned; the intent data is not
		// used.
		FileHelp.compressBitmapFile(path, path, mChoosePhotoReqWidth, mChoosePhotoReqHeight);
		onPictureChoosed(path, null);
	}
	
	
	/**
	 *	保存图片文件到固定位置
	 */
	public void onPictureChooseResult(Intent data) {

		// A null intent ends the flow with no callback. The remaining cases are tried in order: an
		// existing chosen file, a content URI, a file URI, then a bitmap in the data extra.
		if (data != null)
		{
			File file = new File(FileHelp.getPictureChooseFilePath(MainActivity.instance));
			if (file.exists()) {
				onPictureChoosed(FileHelp.getPictureChooseFilePath(MainActivity.instance), null);
				
			} else {
				Uri picturePath = data.getData();
				Cursor cursor = null;
				if (picturePath != null && ("" + picturePath).startsWith("content")) {
					cursor = MainActivity.instance.getContentResolver().query(picturePath,
							new String[] { MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATA }, 
							null, null, null);
					try {
					if (cursor != null && cursor.moveToFirst()) {
						String display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
						String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
						if (filePath == null) {
							filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
						}

						// With no file path in the media row, the image is loaded from the URI,
						// saved to the fixed path at quality 90 and compressed in place. Any
						// failure is rethrown as a NullPointerException carrying the message.
						if (filePath == null) {
							
							try {
								filePath = FileHelp.getPictureChooseFilePath(MainActivity.instance);
								Bitmap bitmap = MediaStore.Images.Media.getBitmap(MainActivity.instance.getContentResolver(), picturePath);
								FileHelp.saveBitmapToFile(filePath, bitmap, 90);
								FileHelp.compressBitmapFile(filePath, filePath, mChoosePhotoReqWidth, mChoosePhotoReqHeight);
								onPictureChoosed(filePath, display_name);
								
							} catch (Exception e) {
								e.printStackTrace();
								throw new NullPointerException("从相册获取图片失败");
							}
						} else {
							// With compression on, the callback receives the fixed chosen-file
							// path rather than the original file path.
							if (mIsChoosePhotoCompression) {
								FileHelp.compressBitmapFile(FileHelp.getPictureChooseFilePath(MainActivity.instance), filePath, mChoosePhotoReqWidth, mChoosePhotoReqHeight);
								onPictureChoosed(FileHelp.getPictureChooseFilePath(MainActivity.instance), display_name);
							} else {
								onPictureChoosed(filePath, display_name);
							}
						}
					}
					} finally {
						// Runs whether or not a branch above threw, so the media cursor is always
						// closed.
						if (cursor != null) {
							cursor.close();
						}
					}
				} else if (picturePath != null && picturePath.toString().startsWith("file")) {
					File imageFile = new File(picturePath.getPath());
					// A file URI that points to a missing file ends the flow without a callback.
					if (imageFile.exists()) {
						FileHelp.compressBitmapFile(FileHelp.getPictureChooseFilePath(MainActivity.instance), imageFile.getPath(), mChoosePhotoReqWidth, mChoosePhotoReqHeight);
						onPictureChoosed(FileHelp.getPictureChooseFilePath(MainActivity.instance), imageFile.getName());
					}
				} else {
					// Last resort: some pickers return only an inline bitmap under the data extra,
					// which is saved to the fixed path before it is reported.
					Parcelable obj = data.getParcelableExtra("data");
					if (obj != null && obj instanceof Bitmap) {
						Bitmap bmp = (Bitmap) obj;
						FileHelp.saveBitmapToFile(FileHelp.getPictureChooseFilePath(MainActivity.instance), bmp);
						if (mIsChoosePhotoCompression) {
							FileHelp.compressBitmapFile(FileHelp.getPictureChooseFilePath(MainActivity.instance), FileHelp.getPictureChooseFilePath(MainActivity.instance), mChoosePhotoReqWidth, mChoosePhotoReqHeight);
						}
						onPictureChoosed(FileHelp.getPictureChooseFilePath(MainActivity.instance), null);
					}
				}
			}
		}
	}
	
	protected void onPictureChoosed(String filePath, String displayName) {

		// An empty path shows a failure toast instead of calling the script; the display name is
		// not used.
		if (!TextUtils.isEmpty(filePath)) {
			javascriptCallBack(mCallback, filePath);
		} else {
			showToast("图片获取失败");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView!=null) {
			webView.destroy();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_without_network:
			//当前是否有网络
			if (FunctionUtil.getNetworkType(getActivity()) != -1) {
				webView.loadUrl(url);
				normalView.setVisibility(View.VISIBLE);
				withoutNetwork.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}		
	}
	
	/**
	 * Built with the thread of fragment construction, so handleMessage runs on the main thread;
	 * the worker threads in goPay and the bridge post here instead of touching the UI.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ORDER_SUCCESS:// 下单成功
				task.pay((String) msg.obj);
				break;
			case ORDER_FAIL:// 下单失败
				showToast("下单失败");
				break;
			
			}
		};
	};
	
}
