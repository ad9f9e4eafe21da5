/*
 * Shows one move-car record handed over by the record list. It reads the "bundle" extra from the
 * intent, takes the Serializable "record" from it, and fills the plate, address, request time and
 * status views. The status code is mapped to a readable label. If no record is found, a toast is
 * shown instead.
 */
package com.velbelia.zjsz.movecar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.movecar.bean.Record;
import com.umeng.analytics.MobclickAgent;

/**
 * 挪车记录详细
 */
public class RecordDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_movecar_record_detail);
		final Toast toast = ToastUtil.showToast(this, "");
		findViewById(R.id.text_menuback).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// These keys match what MoveCarRecordActivity puts into its Intent.
		Bundle extras = getIntent().getBundleExtra("bundle");
		Record record = (Record) extras.getSerializable("record");
		if (record != null) {
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.title);
			// The header height is adjusted only when a record is present.
			DensityUtil.headHeight(this, relativeLayout);
			TextView text_mark = (TextView) findViewById(R.id.text_mark); // 车牌号
			TextView request_site = (TextView) findViewById(R.id.request_site); // 挪车地点
			TextView request_time = (TextView) findViewById(R.id.request_time); // 申请时间
			TextView request_win = (TextView) findViewById(R.id.request_win); // 处理结果
			text_mark.setText(record.mark);
			request_site.setText(record.address);
			request_time.setText(record.requestTime);
			// A code other than "0", "1" or "2" leaves the status view with its layout text.
			if (record.requestWin.equals("0")) { // 0处理中 1成功 2失败
				request_win.setText("处理中");
			} else if (record.requestWin.equals("1")) {
				request_win.setText("处理成功");
			} else if (record.requestWin.equals("2")) {
				request_win.setText("处理失败");
			}
		}else{
			toast.setText("未获取到详情信息");
			toast.show();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking is paired with the end call in onPause.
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
