/*
 * Shows the web page named in the launching intent inside a WebView, under a header with the
 * intent's title, a loading overlay and an error panel with a retry button. onCreate reads the
 * "modelId", "name" and "linkUrl" extras and, when the link is empty, only shows a message and
 * finishes. A token read from the private file tokenInfo.json and the model id go to
 * OtherApi.saveModelClickRecord, whose listener stores the returned id in serinum. onStop sends
 * that id back through updateModelClickRecord. The back key walks the WebView history before
 * closing, and onDestroy tears the WebView down.
 */
package com.velbelia.zjsz.basemodule.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.OtherApi;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.wec.activity.WECBaseActivity;

public class TrainticketWebActivity extends WECBaseActivity {
	private WebView webView;
	private FrameLayout fram_web;
	/**
	 * serinum stays null until the save-record listener gets a successful, non-null result, and
	 * onStop sends it as it stands.
	 */
	private String modelId, url, serinum;
	private OtherApi otherApi;
	/**
	 * Filled by the tokenInfo.json read listener, and null until that listener runs.
	 */
	private String mToken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_e_surfing_linkurl);
		// One Toast is created once and reused for every message through setText and show.
		final Toast toast = ToastUtil.showToast(TrainticketWebActivity.this, "");
		modelId = getIntent().getStringExtra("modelId");
		String name = getIntent().getStringExtra("name");
		url = getIntent().getStringExtra("linkUrl");
		TextView textName = (TextView) findViewById(R.id.text_name);
		// An empty name leaves the title the layout already has.
		if(!name.equals("")){
			textName.setText(name);
		}
		// With an empty link none of the setup below runs, so webView and otherApi stay null,
		// which is why the lifecycle methods check them for null.
		if(url.equals("")){
			toast.setText("获取外链地址失败");
			toast.show();
			finish();
		}else{
			findViewById(R.id.text_menuback).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			RelativeLayout head_view = (RelativeLayout) findViewById(R.id.title);
			//动态设置头部高度
			DensityUtil.headHeight(TrainticketWebActivity.this, head_view);
			fram_web = (FrameLayout) findViewById(R.id.fram_web);
			final LinearLayout linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
			final View loading_error = findViewById(R.id.loading_error);
			final ProgressBar progress_pro = (ProgressBar) findViewById(R.id.progress_pro);
			final TextView text_pro = (TextView) findViewById(R.id.text_pro);
			final TextView text_img = (TextView) findViewById(R.id.text_img);
			webView = (WebView) findViewById(R.id.web_esurfing);
			
			// With no network only the error panel is shown, and the page load below is still
			// attempted.
			if(!isNetWorkAvailable(TrainticketWebActivity.this)){
				toast.setText("无可用网络!");
				toast.show();
				loading_error.setVisibility(View.VISIBLE);
			}
			
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebChromeClient(new WebChromeClient());
			webView.loadUrl(url);
			
			webView.setWebViewClient(new WebViewClient() {
			
				// 当点击链接时,希望覆盖而不是打开新窗口
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the link in this same view and returning true keeps every navigation
                    // inside this WebView.
                    view.loadUrl(url); //加载新的url
                    return true;       //返回true,代表事件已处理,事件流到此终止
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
                	// The overlay is shown in onPageStarted and hidden here, so it follows each
                	// page load, redirects included.
                	linear_loading.setVisibility(View.GONE);
                	
                }
                
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                	linear_loading.setVisibility(View.VISIBLE);
                }
			
			});
			htmlView(webView);
			// Retry checks the network again and reloads the url field, the first link, not the
			// page last navigated to.
			loading_error.findViewById(R.id.img_refresh).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!isNetWorkAvailable(TrainticketWebActivity.this)){
						toast.setText("无可用网络!");
						toast.show();
						loading_error.setVisibility(View.VISIBLE);
					}else{
						loading_error.setVisibility(View.GONE);
						webView.loadUrl(url);
					}
				}
			});
			String path = FileUtils.getPrivatePath(TrainticketWebActivity.this, "tokenInfo.json");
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
					// A failed or null result leaves serinum unchanged.
					if (isSuccessed && dataObj != null) {
						serinum = dataObj;
						Log.i("---------TrainticketWebActivity:标识码---------",serinum);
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
	
	@Override
	protected void onDestroy() {
		//webview在onDestroy时释放掉，防止内存泄漏。
			super.onDestroy();
			// webView is null when onCreate finished early for an empty link.
			if (webView != null) {
				// The view loads a blank page, stops, and is detached from its clients and from
				// its parent before destroy, so no callback reaches views of the finished
				// activity.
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
        // When the page has history, back goes back one page and the key is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
        	//如果history里面还有东西的话就让它返回上个页面
        		webView.goBack(); 
            return true;
        }
        // With no history left, back closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {		
			webView.onResume();
			webView.resumeTimers();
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
			// Runs on every stop, so it can be sent more than once, with serinum still null if the
			// save call has not answered yet.
			otherApi.updateModelClickRecord(mToken, CommonData.getInstance().getVersionInfo(), "0", modelId, serinum, CommonData.getInstance().getChannelNum());
		}
	}
	
	/**
	 * Returns true as soon as any network reported by the system is CONNECTED. A null manager, a
	 * null list or an empty list gives false.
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
