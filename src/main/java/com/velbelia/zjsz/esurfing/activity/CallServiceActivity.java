/*
 * Lists call services for a phone number. The number is the logged-in user's tel from CommonData,
 * or otherwise the "phone" intent extra. The API's list callback fills the adapter's backing list
 * in place and toggles the loading and error views, and the retry button resends the request the
 * same way.
 */
package com.velbelia.zjsz.esurfing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.esurfing.adapter.CallServiceAdapter;
import com.velbelia.zjsz.esurfing.api.ESurfingApi;
import com.velbelia.zjsz.esurfing.bean.CallService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话服务
 */
public class CallServiceActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_e_surfing_callservice_list);
		// A single toast created with empty text is re-texted and re-shown for each message.
		final Toast toast = ToastUtil.showToast(this, "");
		findViewById(R.id.text_menuback).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
		
		RelativeLayout headView = (RelativeLayout)findViewById(R.id.title);
		DensityUtil.headHeight(this, headView);
		
		ListView listView = (ListView)findViewById(R.id.list_callservice);
		final View loading_error = findViewById(R.id.loading_error);
		final View loading_data = findViewById(R.id.loading_data);
		final List<CallService> lists =new ArrayList<CallService>();
		final CallServiceAdapter adapter = new CallServiceAdapter(getApplicationContext(),lists);
		listView.setAdapter(adapter);
		
		// Final so that the retry click handler reuses this instance and the listener already set
		// on it.
		final ESurfingApi api = new ESurfingApi();
		api.setOnGetCallServiceListener(new OnListListener<CallService>() {
			
			@Override
			public void onList(boolean isSuccess, List<CallService> data,
					int errorCode, String errorReason) {
				// An empty list counts as a failure, so a number with no services sees the error
				// view and a toast.
				if (isSuccess && data.size() != 0) {
					lists.clear();
					lists.addAll(data);
					adapter.notifyDataSetChanged();
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.GONE);
				} else {
					toast.setText("获取数据失败");
					toast.show();
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onError(ErrorCode code) {
				// Any error code shows the error view; only the three codes checked below add a
				// toast.
				loading_data.setVisibility(View.GONE);
				loading_error.setVisibility(View.VISIBLE);
				if (code.equals(ErrorCode.DataError)) {
					toast.setText("数据错误");
					toast.show();
				} else if (code.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				} else if (code.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});

		// When logged in, the login number is used even if a phone extra was passed; otherwise the
		// extra must be present, and an empty string sends no request, so neither callback runs.
		final String getPhone = getIntent().getStringExtra("phone");
		if (CommonData.getInstance().isLogined()) {
			api.getCallService(CommonData.getInstance().getLoginer().tel);
		} else if (!getPhone.equals("")) {
			api.getCallService(getPhone);
		}
		
		loading_error.findViewById(R.id.text_pro).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				loading_data.setVisibility(View.VISIBLE);
				loading_error.setVisibility(View.GONE);
				// Retry chooses the number the same way as the first request.
				if (CommonData.getInstance().isLogined()) {
					api.getCallService(CommonData.getInstance().getLoginer().tel);
				} else if (!getPhone.equals("")) {
					api.getCallService(getPhone);
				}
			}
		});
	}	
	
	/**
	 * Paired with onPageEnd in onPause under the same class name, so each visit is counted as one
	 * page view.
	 */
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
