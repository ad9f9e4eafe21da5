/*
 * Shows a web page with video support in a WebView. The link from the intent gets a userid query
 * parameter, taken from the logged-in user's tel or from a stored phone number. When neither
 * exists, LoginActivity is started for a result, and the load waits for onActivityResult. A custom
 * WebChromeClient moves full-screen video into video_fullView and switches to landscape.
 * xCustomView and xCustomViewCallback are the state it shares with the back handlers and
 * hideCustomView. Click records are saved on create and updated on stop, and the WebView is torn
 * down in onDestroy.
 */
package com.velbelia.zjsz.basemodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.wec.activity.WECBaseActivity;

public class VideoWebActivity extends WECBaseActivity {

	private WebView webView;
	/**
	 * video_fullView holds the full-screen video view and is visible only while one is shown.
	 */
	private FrameLayout fram_web,video_fullView;// 全屏时视频加载view
	/**
	 * Non-null exactly while a full-screen view is shown, and inCustomView tests this.
	 */
	private View xCustomView;
	private myWebChromeClient xwebchromeclient;
	/**
	 * Kept so that onHideCustomView can tell the WebView its full-screen view is gone.
	 */
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private RelativeLayout title;
	private String linkUrl;
	private String modelId;
	private OtherApi otherApi;
	private String mToken;
	private String serinum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_e_surfing_linkurl);
		final Toast toast = ToastUtil.showToast(VideoWebActivity.this, "");
		modelId = getIntent().getStringExtra("modelId");
		String name = getIntent().getStringExtra("name");
		linkUrl = getIntent().getStringExtra("linkUrl");
		TextView textName = (TextView) findViewById(R.id.text_name);
		// An empty name leaves the title the layout already has.
		if(!name.equals("")){
			textName.setText(name);
		}
		
		// With an empty link the rest of setup is skipped, so webView and otherApi stay null.
		if(linkUrl.equals("")){
			toast.setText("获取外链地址失败");
			toast.show();
			finish();
		}else{
			this.findViewById(R.id.text_menuback).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// With history, the menu button first leaves full screen and otherwise goes
					// back one page. With no history it blanks the page and closes.
					if(webView.canGoBack()){
						if (inCustomView()) {
							hideCustomView();
						} else {
							webView.goBack();
							// 返回网页上一页
						}
					}else{
						webView.loadUrl("about:blank");
						finish();
					}
				}
			});
			RelativeLayout head_view = (RelativeLayout) findViewById(R.id.title);
			//动态设置头部高度
			DensityUtil.headHeight(VideoWebActivity.this, head_view);
			fram_web = (FrameLayout) findViewById(R.id.fram_web);
			final LinearLayout linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
			final View loading_error = findViewById(R.id.loading_error);
			final ProgressBar progress_pro = (ProgressBar) findViewById(R.id.progress_pro);
			final TextView text_pro = (TextView) findViewById(R.id.text_pro);
			final TextView text_img = (TextView) findViewById(R.id.text_img);

			// The same header as head_view, which is hidden while video is full-screen.
			title = (RelativeLayout) findViewById(R.id.title);
			video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
			webView = (WebView) findViewById(R.id.web_esurfing);
			
			if(!isNetWorkAvailable(VideoWebActivity.this)){
				toast.setText("无可用网络!");
				toast.show();
				loading_error.setVisibility(View.VISIBLE);
			}
					
			webView.getSettings().setJavaScriptEnabled(true);
			// 设置支持缩放
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setSavePassword(true);
			webView.getSettings().setSaveFormData(true);

			// 启用地理定位
			webView.getSettings().setGeolocationEnabled(true);
			// 设置定位的数据库路径
			webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());
			// 启用DOM存储
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setSupportMultipleWindows(false);
			// 页面加载完成前先不加载网络图片
			webView.getSettings().setBlockNetworkImage(true);
			
			xwebchromeclient = new myWebChromeClient();
			webView.setWebChromeClient(xwebchromeclient);
			// "?" starts a query and "&" extends an existing one: "page" becomes "page?userid=N"
			// and "page?a=1" becomes "page?a=1&userid=N".
			if(CommonData.getInstance().isLogined()){
				linkUrl += (linkUrl.indexOf("?") == -1 ? "?" : "&") + "userid="+CommonData.getInstance().getLoginer().tel;
				webView.loadUrl(linkUrl);
			}else{
				// With no login and no stored phone nothing is loaded here, and onActivityResult
				// with request 185 does the load.
				if (!CommonData.getInstance().isGetPhone()) {// 未获取手机号时跳转登录
					Intent intent = new Intent(this,LoginActivity.class);
					startActivityForResult(intent, 185);
				}else{
					linkUrl += (linkUrl.indexOf("?") == -1 ? "?" : "&") + "userid="+CommonData.getInstance().getPhone();
					webView.loadUrl(linkUrl);
				}
			}
			webView.setWebViewClient(new WebViewClient() {
			
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                	// Returning false lets the WebView load each clicked link itself.
                	return false;
                }
                
                @Override
                public void onReceivedError(WebView view, int errorCode,
                		String description, String failingUrl) {
                	progress_pro.setVisibility(View.INVISIBLE);
    				text_pro.setText("网络不给力");
    				text_pro.setVisibility(View.VISIBLE);
    				text_img.setVisibility(View.GONE);
    				linear_loading.setVisibility(View.VISIBLE);
                }
                
                @Override
                public void onPageFinished(WebView view, String url) {
                	linear_loading.setVisibility(View.GONE);
                	// The page has finished, so network images are let through again.
                	webView.getSettings().setBlockNetworkImage(false);
                }
                
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                	linear_loading.setVisibility(View.VISIBLE);
                }
			
			});
			htmlView(webView);
			loading_error.findViewById(R.id.img_refresh).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!isNetWorkAvailable(VideoWebActivity.this)){
						toast.setText("无可用网络!");
						toast.show();
						loading_error.setVisibility(View.VISIBLE);
					}else{
						loading_error.setVisibility(View.GONE);
						// Retry reloads linkUrl, which already carries the userid parameter
						// whenever it was added above.
						webView.loadUrl(linkUrl);
					}
				}
			});
			String path = FileUtils.getPrivatePath(VideoWebActivity.this, "tokenInfo.json");
			AsyncFileAccessor.read(path, String.class, false, new OnDataListener<String>() {

				@Override
				public void onData(boolean isSuccessed, String dataObj, int count, String resultMsg) {
					mToken = dataObj;
				}

				@Override
				public void onError(final ErrorCode errorCode) {
				}
			});
			otherApi = new OtherApi();
			otherApi.setOnSaveModelClickRecordListener(new OnDataListener<String>() {

				@Override
				public void onData(boolean isSuccessed, String dataObj, int count, String resultMsg) {
					if (isSuccessed && dataObj != null) {
						serinum = dataObj;
						Log.i("---------VideoWebActivity:标识码---------",serinum);
					}
				}

				@Override
				public void onError(final ErrorCode errorCode) {

				}
			});
			// 保存点击记录
			otherApi.saveModelClickRecord(mToken, CommonData.getInstance().getVersionInfo(), "0", modelId, CommonData.getInstance().getIMEI(), CommonData.getInstance().getChannelNum());
		}
	}
	
	/**
	 * True while a full-screen video view is shown.
	 */
	public boolean inCustomView() {
		return (xCustomView != null);
	}

	/**
	 * The chrome client restores the normal layout, and portrait is then set here as well.
	 */
	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public class myWebChromeClient extends WebChromeClient {
		private View xprogressvideo;
		
		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {// 全屏播放按钮按下时的回调函数
			title.setVisibility(View.GONE);
			VideoWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webView.setVisibility(View.INVISIBLE);
			
			if (xCustomView != null) {
				callback.onCustomViewHidden();
			} else {
				video_fullView.addView(view);
				xCustomView = view;
				xCustomViewCallback = callback;
				video_fullView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onHideCustomView() {

			// The guard makes calls outside full screen do nothing, so repeated calls are
			// harmless.
			if (xCustomView == null)// 不是全屏播放状态
				return;
			title.setVisibility(View.VISIBLE);
			VideoWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			xCustomView.setVisibility(View.GONE);
			video_fullView.removeView(xCustomView);
			xCustomView = null;
			video_fullView.setVisibility(View.GONE);
			// The WebView is told only after the view has left the container.
			xCustomViewCallback.onCustomViewHidden();
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public View getVideoLoadingProgressView() {// 视频加载时进程loading
			// Inflated on the first call and reused afterwards.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater.from(VideoWebActivity.this);
				xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {		
			webView.onResume();
			webView.resumeTimers();
		}
		// Landscape is kept while it is requested for full-screen video, and anything else is set
		// back to portrait.
		if (VideoWebActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			VideoWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();	
			webView.pauseTimers();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// 更新点击记录
		if (otherApi != null) {
			otherApi.updateModelClickRecord(mToken, CommonData.getInstance().getVersionInfo(), "0", modelId, serinum, CommonData.getInstance().getChannelNum());
		}
	}
	
	@Override
	protected void onDestroy() {
		//webview在onDestroy时释放掉，防止内存泄漏。
			super.onDestroy();
			if (webView != null) {
				// The full-screen container is emptied before the WebView is destroyed.
				video_fullView.removeAllViews();
				webView.loadUrl("about:blank");
				webView.stopLoading();
				webView.setWebChromeClient(null);
				webView.setWebViewClient(null);
				fram_web.removeView(webView);
				webView.removeAllViews();
				webView.destroy();
				webView = null;
			}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back go straight to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			// Back with history leaves full screen first, and otherwise goes back one page.
			if (inCustomView()) {
        		hideCustomView();
        	} else {
        		//如果history里面还有东西的话就让它返回上个页面
            		webView.goBack(); 
        	}
            return true;
        }
        // With no history left the page is blanked and the activity closes.
        webView.loadUrl("about:blank");
        finish();
        return false;
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A return while still not logged in closes the activity for any request code. A login on
		// request 185 appends the tel and loads the page.
		if(CommonData.getInstance().isLogined()){
			if (requestCode == 185) {
				linkUrl += (linkUrl.indexOf("?") == -1 ? "?" : "&") + "userid="+CommonData.getInstance().getLoginer().tel;
				webView.loadUrl(linkUrl);
			}
		}else{
			finish();
		}
	}
	
	/**
	 * Returns true as soon as any reported network is CONNECTED, and false for a null manager or
	 * an empty list.
	 */
	public boolean isNetWorkAvailable(Context activity) {
		ConnectivityManager connectManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectManager == null) {
			return false;
		} else {

			NetworkInfo[] networkInfo = connectManager.getAllNetworkInfo();

			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
