/*
 * Shows the broadband application screen. It loads the broadband types into a grid, lets the user
 * pick one, and submits the name, ID number, phone and address together with the picked type.
 * ESurfingApi does the network work and reports back through listeners that are registered before
 * each request is sent. The type list lives in one local list used by both the grid adapter and
 * the selection handler, and the picked item is kept in mBroad. The submit button is disabled
 * while an application is pending and re-enabled by each result or error callback.
 */
package com.velbelia.zjsz.esurfing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.esurfing.adapter.BroadBandAdapter;
import com.velbelia.zjsz.esurfing.api.ESurfingApi;
import com.velbelia.zjsz.esurfing.bean.BroadBand;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 宽带申请
 */
public class BroadBandActivity extends Activity {

	/**
	 * Created once in onCreate, so the list request, the apply listener and the submit handler all
	 * share this one instance.
	 */
	private ESurfingApi mApi;//接口

	/**
	 * Stays null until the user taps a grid item, and submit refuses to send while it is null.
	 */
	private BroadBand mBroad;//当前选中的宽带类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_e_surfing_broadband);
		// One toast is created up front and reused by every handler through setText and show, so
		// each message updates the same toast.
		final Toast toast = ToastUtil.showToast(this, "");

		//返回按钮及相关监听
		findViewById(R.id.text_menuback).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BroadBandActivity.this.finish();
					}
				});

		findViewById(R.id.text_apply_record).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BroadBandActivity.this,
								BroadBandRecordActivity.class);
						BroadBandActivity.this.startActivity(intent);
					}
				});

		mApi = new ESurfingApi();//接口初始化

		RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this, headView);

		final EditText editName = (EditText) findViewById(R.id.user_name_edit);//姓名
		final EditText editCode = (EditText) findViewById(R.id.user_code_edit);//身份证
		final EditText editPhone = (EditText) findViewById(R.id.user_phone_edit);//手机
		final EditText editSite = (EditText) findViewById(R.id.user_site_edit);//计划地址
		final TextView submit = (TextView) findViewById(R.id.submit_btn);//提交

		EsurfingGridView gridView = (EsurfingGridView) findViewById(R.id.broadband_grid);//宽带类型
		final List<BroadBand> broads = new ArrayList<BroadBand>();
		final BroadBandAdapter adapter = new BroadBandAdapter(
				getApplicationContext(), broads);
		gridView.setAdapter(adapter);

		// Registered before getBroadBandType is called below, so the reply has a handler when it
		// arrives.
		mApi.setOnGetBroadBandTypeListener(new OnListListener<BroadBand>() {

			@Override
			public void onList(boolean isSuccess, List<BroadBand> data,
					int errorCode, String errorReason) {
				// A successful but empty list is treated as a failure. On success the shared list
				// is refilled in place and the adapter is told to redraw.
				if (isSuccess && data.size() != 0) {
					broads.clear();
					broads.addAll(data);
					adapter.notifyDataSetChanged();
				} else {
					toast.setText("获取数据失败");
					toast.show();
				}
			}

			@Override
			public void onError(ErrorCode code) {
				// Maps each known error code to its own message, and any other code falls back to
				// the generic load failure text.
				if (code.equals(ErrorCode.DataError)) {
					toast.setText("数据错误");
					toast.show();
				} else if (code.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				} else if (code.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				} else {
					toast.setText("获取数据失败");
					toast.show();
				}
			}
		});

		mApi.getBroadBandType();// 获取所有宽带类型

		// 宽带item选中状态
		adapter.setOnIsClickedListener(new BroadBandAdapter.IsClickedListener() {

			@Override
			public void onClick(BroadBand broad) {
				// The tapped item is marked enabled and every other entry is marked disabled, with
				// equals deciding which entry is the tapped one. The rebuilt list then replaces
				// the contents of broads, so the grid can show the current choice.
				mBroad = broad;
				mBroad.isEnabled = true;
				List<BroadBand> bands = new ArrayList<BroadBand>();
				bands.clear();
				for (int i = 0; i < broads.size(); i++) {

					if (mBroad.equals(broads.get(i))) {
						bands.add(mBroad);
					} else {
						BroadBand band = broads.get(i);
						band.isEnabled = false;
						bands.add(band);
					}

				}

				broads.clear();
				broads.addAll(bands);
				adapter.notifyDataSetChanged();
			}
		});

		//宽带申请结果回调
		mApi.setOnApplyBroadBandListener(new OnDataListener<Boolean>() {

			@Override
			public void onData(boolean isSuccess, Boolean data, int errorCode,
					String errorReason) {
				//申请成功回调
				if (isSuccess) {
					// When data is true the application went through and the four text fields are
					// cleared for a new entry. mBroad keeps the selected type.
					if (data) {
						toast.setText("申请成功");
						toast.show();
						editName.setText("");
						editCode.setText("");
						editPhone.setText("");
						editSite.setText("");
					} else {
						// Only error code 8 shows the server's own reason text. Any other code
						// gets the generic failure message.
						if (errorCode == 8) {
							toast.setText(errorReason);
							toast.show();
						} else {
							toast.setText("申请失败");
							toast.show();
						}

					}
					// This line, and the matching ones in the else branch and in onError, undo the
					// disable done on submit so the user can try again.
					submit.setEnabled(true);
				} else {
					submit.setEnabled(true);
					toast.setText("申请失败");
					toast.show();
				}
			}

			@Override
			public void onError(ErrorCode code) {
				submit.setEnabled(true);
				if (code.equals(ErrorCode.DataError)) {
					toast.setText("数据错误");
					toast.show();
				} else if (code.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				} else if (code.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				} else {
					toast.setText("申请失败");
					toast.show();
				}
			}
		});

		//提交申请
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String name = editName.getText().toString();
				String code = editCode.getText().toString();
				String phone = editPhone.getText().toString();
				String site = editSite.getText().toString();

				// Checks run in form order and stop at the first problem, and the type check comes
				// last. Because of trim, a field holding only spaces, such as "  ", counts as
				// blank, but the untrimmed text is what gets sent.
				if (name.trim().equals("")) {
					toast.setText("姓名不能为空");
					toast.show();
				} else if (code.trim().equals("")) {
					toast.setText("身份证号不能为空");
					toast.show();
				} else if (phone.trim().equals("")) {
					toast.setText("手机号不能为空");
					toast.show();
				} else if (site.trim().equals("")) {
					toast.setText("地址不能为空");
					toast.show();
				} else if (mBroad == null) {
					// 未选择宽带类型
					toast.setText("请选择宽带类型");
					toast.show();
				} else {
					// Disabled before the request so further taps cannot send another application
					// while one is pending.
					submit.setEnabled(false);
					// Only exceptions thrown while starting the request are caught here. Results
					// and errors arrive through the listener set above.
					try {

						mApi.applyBroadBand(mBroad.broadId, name, code, phone,
								site);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Reports the page start and session resume to the Umeng analytics agent, paired with the
		// matching calls in onPause.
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
