/*
 * Shows a fixed description of a payment client and a hint about using the same phone number for
 * both accounts, with a download button below them. Tapping the button asks the package manager
 * whether the client's package is installed. If it is, a toast says so; otherwise a VIEW intent
 * carrying a fixed web address is handed to whatever activity handles it. Page start and end are
 * reported to MobclickAgent in onResume and onPause.
 */
package com.velbelia.zjsz.activ.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class DownloadLinkActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_download_link);

		findViewById(R.id.text_menuback).setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) { 
				finish();
			}
		});
		
		RelativeLayout head_menu=(RelativeLayout)findViewById(R.id.title);
		DensityUtil.headHeight(this, head_menu); 
		
		TextView text_content=(TextView) findViewById(R.id.text_content);
		text_content.setText("　　翼支付客户端是中国电信推出的手机客户端软件，向手机用户提供综合性移动支付业务，如水电煤缴费、话费充值、游戏快充、手机加油、手机购彩、购影票、当当网购、购火车票、易到用车、号百商旅等。通过安全键盘、支付密码多重保障体系，用户在翼支付可以享受各种便利生活及娱乐休闲服务。");
		
		TextView text_hint=(TextView) findViewById(R.id.text_hint);
		text_hint.setText("温馨提示：请确保您的翼支付账户与指尖苏州账户为同一手机号注册哦！");
		
		findViewById(R.id.text_download).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The check runs again on every tap, so a client installed while this screen stays
				// open is detected on the next tap.
				if(isAppInstalled("com.chinatelecom.bestpayclient")){
					ToastUtil.showToast(DownloadLinkActivity.this, "您已安装翼支付！").show();
				}else{
					Intent intent = new Intent();
					// The literal is the value of Intent.ACTION_VIEW; the intent names no
					// component, so the system picks a handler for the address.
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse("http://m.galtaria.com.cn");
					intent.setData(content_url);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * The argument is a package name. getPackageInfo throws NameNotFoundException for a package
	 * that is not installed, and that is the only path that returns false; the returned info is
	 * discarded.
	 */
	private boolean isAppInstalled(String uri) {
	    PackageManager pm = getPackageManager();
	    boolean installed = false;
	    try {
	       pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	       installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	       installed = false;
	    }
	    return installed;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause form a pair keyed by the class name, so each
		// screen is counted separately.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

}
