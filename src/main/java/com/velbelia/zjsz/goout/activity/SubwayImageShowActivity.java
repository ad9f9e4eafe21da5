package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velbelia.zjsz.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 地铁线网图
 */
public class SubwayImageShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_subway_imageshow);
		findViewById(R.id.text_subwayimage_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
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
