package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 违章查询：车牌号和车架号（上次查询成功的车辆已填好），或驾驶证违章
 */
public class PeccancyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_peccancy_activity);

		final EditText editCarCode = (EditText) findViewById(R.id.edit_peccancy_carcode);
		final EditText editFrameCode = (EditText) findViewById(R.id.edit_peccancy_framecode);
		// PeccancyCarActivity saves the car under these keys after a successful query.
		SharedPreferences sh = getSharedPreferences("zjsz", Context.MODE_PRIVATE);
		editCarCode.setText(sh.getString("carcode", ""));
		editFrameCode.setText(sh.getString("carframe", ""));

		findViewById(R.id.text_peccancy_query).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String carCode = editCarCode.getText().toString().trim();
				String frameCode = editFrameCode.getText().toString().trim();
				if (carCode.equals("") || frameCode.equals("")) {
					ToastUtil.showToast(PeccancyActivity.this, "请输入车牌号和车架号").show();
				} else {
					Intent intent = new Intent(PeccancyActivity.this, PeccancyCarActivity.class);
					intent.putExtra("carcode", carCode);
					intent.putExtra("framecode", frameCode);
					startActivity(intent);
				}
			}
		});

		findViewById(R.id.text_peccancy_licence).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(PeccancyActivity.this, PeccancyLicenceActivity.class));
			}
		});

		findViewById(R.id.text_peccancy_menuback).setOnClickListener(new View.OnClickListener() {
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
