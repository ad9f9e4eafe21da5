/*
 * Shows a phone-bill balance passed in the intent with a yuan suffix, plus a top-up button that
 * opens the passed link in EsurfingLinkActivity under the title 话费充值.
 */
package com.velbelia.zjsz.esurfing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 话费余额
 */
public class CXHFZHActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_e_surfing_tel_balance);
		// One reusable toast, re-texted when the link is missing.
		final Toast toast = ToastUtil.showToast(this, "");
		findViewById(R.id.text_menuback).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RelativeLayout headView = (RelativeLayout)findViewById(R.id.title);
		DensityUtil.headHeight(this, headView);
		
		String balance = getIntent().getStringExtra("balance");
		// linkUrl has to be present in the intent, because the click handler calls equals on it;
		// only an empty string takes the failure branch.
		final String linkUrl = getIntent().getStringExtra("linkUrl");
		TextView textBalance = (TextView)findViewById(R.id.tel_balance);
		// String concatenation shows a missing balance extra as the text "null元".
		textBalance.setText(balance + "元");
		
		findViewById(R.id.top_up_btn).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// 话费充值
				if (!linkUrl.equals("")) {
					Intent intent = new Intent(CXHFZHActivity.this, EsurfingLinkActivity.class);
					intent.putExtra("name","话费充值");
					intent.putExtra("linkUrl",linkUrl);
					startActivity(intent);
				} else {
					toast.setText("获取外链地址失败");
					toast.show();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
}
