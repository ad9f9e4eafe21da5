/*
 * Shows a fixed explanatory layout whose back control finishes the activity, and sizes the title
 * bar through DensityUtil.headHeight; it loads no data.
 */
package com.velbelia.zjsz.wingshop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.util.DensityUtil;

/**
 * 商户交易限制说明
 */
public class EShopTradingLimitActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_eshop_trading_limit);
		
		findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 结束该Activity */
				finish();
			}
		});
		
		/** 标题栏适应不同设备高度 */
		RelativeLayout title =(RelativeLayout)findViewById(R.id.title); 
		DensityUtil.headHeight(this, title);
	}
}
