/*
 * Looks up the broadband applications made under a phone number and lists them. The phone field is
 * prefilled with the logged-in user's number. Tapping search shows a loading panel and calls
 * queryBroadApply, and the registered listener then hides that panel or reuses it as a message,
 * depending on the result. Results are copied into one local list that backs the list adapter, and
 * a count line shows how many records came back.
 */
package com.velbelia.zjsz.esurfing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.esurfing.adapter.BroadBandRecordAdapter;
import com.velbelia.zjsz.esurfing.api.ESurfingApi;
import com.velbelia.zjsz.esurfing.bean.BroadBand;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BroadBandRecordActivity extends Activity {
	/**
	 * Created in onCreate; its query listener is set before the search button can send any
	 * request.
	 */
	private ESurfingApi mApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_e_surfing_broadband_record_list);
		final Toast toast = ToastUtil.showToast(this, "");

		findViewById(R.id.text_menuback).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BroadBandRecordActivity.this.finish();
					}
				});

		mApi = new ESurfingApi();

		RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this, headView);

		final EditText phoneEdt = (EditText) findViewById(R.id.user_phone_edit);
		// The field is prefilled only when a user is logged in. Otherwise it starts empty and the
		// user types a number.
		if (CommonData.getInstance().isLogined()) {
			phoneEdt.setText(CommonData.getInstance().getLoginer().tel);
		}

		final TextView number = (TextView) findViewById(R.id.text_record_number);
		final LinearLayout linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
		final ProgressBar progress_pro = (ProgressBar) findViewById(R.id.progress_pro);
		final TextView text_pro = (TextView) findViewById(R.id.text_pro);
		final TextView text_img = (TextView) findViewById(R.id.text_img);
		final ListView listView = (ListView) findViewById(R.id.list_record);
		final List<BroadBand> broads = new ArrayList<BroadBand>();
		final BroadBandRecordAdapter adapter = new BroadBandRecordAdapter(
				getApplicationContext(), broads);
		listView.setAdapter(adapter);

		mApi.setOnQueryBroadApplyListener(new OnListListener<BroadBand>() {
			@Override
			public void onList(boolean isSuccess, List<BroadBand> data,
					int errorCode, String errorReason) {
				// A success with records hides the loading panel and shows the count. For example,
				// three records make the line read 为您找到3条申请记录.
				if (isSuccess) {
					if (data.size() != 0) {
						linear_loading.setVisibility(View.GONE);
						number.setVisibility(View.VISIBLE);
						number.setText("为您找到" + data.size() + "条申请记录");
						broads.clear();
						broads.addAll(data);
						adapter.notifyDataSetChanged();
					} else {
						// With no records, the old list is emptied and the count is hidden. The
						// loading panel stays visible, but its spinner and icon are hidden, so it
						// shows only the "no records" text.
						broads.clear();
						adapter.notifyDataSetChanged();
						progress_pro.setVisibility(View.GONE);
						text_img.setVisibility(View.GONE);
						text_pro.setVisibility(View.VISIBLE);
						number.setVisibility(View.GONE);
						text_pro.setText("未查询到申请记录");
					}

				} else {
					// A failed reply hides the panel. Only error code 8 shows the server's reason
					// text; any other code shows the generic failure message.
					linear_loading.setVisibility(View.GONE);
					if (errorCode == 8) {
						toast.setText(errorReason);
						toast.show();
					} else {
						toast.setText("获取数据失败");
						toast.show();
					}
				}

			}

			@Override
			public void onError(ErrorCode code) {
				// Every error first hides the loading panel so the spinner does not stay on
				// screen, then picks a message by error code.
				linear_loading.setVisibility(View.GONE);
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

		findViewById(R.id.text_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String phone = phoneEdt.getText().toString();
						// A blank or all-spaces number is refused. Otherwise the spinner is shown
						// again and the message text hidden, which undoes the text-only state an
						// earlier empty result may have left.
						if (!phone.trim().equals("")) {
							progress_pro.setVisibility(View.VISIBLE);
							text_pro.setVisibility(View.GONE);
							linear_loading.setVisibility(View.VISIBLE);
							mApi.queryBroadApply(phone);
						} else {
							toast.setText("查询号码不能为空");
							toast.show();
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
