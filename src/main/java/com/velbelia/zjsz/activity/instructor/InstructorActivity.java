/*
 * Shows one month of usage figures for the logged-in user: totals for users, app installs, app
 * opens and traffic, plus a per-day list. onCreate starts on the current month and requests it
 * through EsurfingBagApi, whose single listener fills the totals and list or switches to the error
 * or empty view. The date button opens InstructorDateActivity with the current year and month, and
 * a result with code 1 replaces yearNow and monthNow and repeats the request. The loading, error
 * and empty views are toggled by hand around every request and answer.
 */
package com.velbelia.zjsz.activity.instructor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.instructor.adapter.InstructorAdapter;
import com.velbelia.zjsz.activity.instructor.bean.Instructor;
import com.velbelia.zjsz.activity.instructor.bean.InstructorDataList;
import com.velbelia.zjsz.activity.instructor.bean.InstructorDate;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.esurfingbag.api.EsurfingBagApi;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * view层：用户使用情况详情
 * 
 */
public class InstructorActivity extends Activity{

	/** 点击选择日期 */
	private TextView text_date_button;
	/** 日期 */
	private TextView text_date;
	/** 用户数 */
	private TextView text_user_number;
	/** app安装数 */
	private TextView text_install_number;
	/** app打开数 */
	private TextView text_open_number;
	/** 消耗流量 */
	private TextView text_size_number;
	/** 日详情列表 */
	private ListView date_info_list;
	/** 正在加载 */
	private View loading_data;
	/** 加载失败 */
	private View loading_error;
	/** 无数据 */
	private TextView loading_data_null;
	/** 数据类 */
	private EsurfingBagApi mApi;
	/** 每天使用信息列表 */
	private List<InstructorDataList> instructorDataLists = new ArrayList<InstructorDataList>();
	/** 月份选择列表 */
	private List<InstructorDate> instructorDates = new ArrayList<InstructorDate>();
	/** 当前的年 */
	private int yearNow;
	/** 当前的月份 */
	private String monthNow;
	/** 当前时间显示 */
	private String timeNow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructor_info);

		// One Toast is kept and reused through setText for every error message below.
		final Toast toast = ToastUtil.showToast(this, "");

		loading_error = findViewById(R.id.loading_error);
		loading_data = findViewById(R.id.loading_data);
		
		//初始化时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		Date curDate = new Date();
		// The year is kept as an int and the month as the zero-padded "MM" string, such as "03".
		// The request key is the year followed by the month string, as int plus String
		// concatenates.
		yearNow = Integer.parseInt(formatter.format(curDate));
		formatter = new SimpleDateFormat("MM");
		monthNow = formatter.format(curDate);
		// Label shown in text_date, the year followed by 年03月 for month "03".
		timeNow = yearNow+"年"+monthNow+"月";

		findViewById(R.id.text_menuback).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		RelativeLayout headView = (RelativeLayout)findViewById(R.id.title);
		DensityUtil.headHeight(this, headView);
		
		//初始化控件
		text_date = (TextView) findViewById(R.id.text_date);
		text_date.setText(timeNow);
		text_date_button = (TextView) findViewById(R.id.text_date_button);
		text_user_number = (TextView) findViewById(R.id.text_user_number);
		text_install_number = (TextView) findViewById(R.id.text_install_number);
		text_open_number = (TextView) findViewById(R.id.text_open_number);
		text_size_number = (TextView) findViewById(R.id.text_size_number);
		date_info_list = (ListView) findViewById(R.id.date_info_list);
		loading_data_null = (TextView) findViewById(R.id.loading_data_null);

		final InstructorAdapter instructorAdapter = new InstructorAdapter(this,
				instructorDataLists);
		date_info_list.setAdapter(instructorAdapter);

		// The listener registered here handles the answers to every getInstructorByTime call,
		// whether from start, retry or a date change.
		mApi = new EsurfingBagApi();
		//初始化监听器
		mApi.setOnGetInstructorByTimeListener(new OnDataListener<Instructor>() {

			@Override
			public void onData(boolean isSuccess, Instructor data, int errorCode,
					String errorReason) {
				if (isSuccess) {
					// The literal string "null" counts as no data. In that case only the empty
					// view is shown, and the previous figures and list are cleared.
					if (data.userNumber == null || data.userNumber.equals("null")) {
						loading_data_null.setVisibility(View.VISIBLE);
						instructorDataLists.clear();
						instructorAdapter.notifyDataSetChanged();
						text_user_number.setText("");
						text_install_number.setText("");
						text_open_number.setText("");
						text_size_number.setText("");
					}else {
					// The list is cleared before refilling, so a new month replaces the previous
					// days instead of appending to them.
					instructorDataLists.clear();
					text_user_number.setText("用户数\n" + data.userNumber + "个");
					text_install_number.setText("APP安装数\n" + data.appNumber
							+ "个");
					text_open_number.setText("APP打开次数\n" + data.openNumber + "次");
					text_size_number.setText("消耗流量\n" + data.flowNumber);
					// Each total is shown as label, line break and value; for example, userNumber
					// 12 is shown as 用户数, a new line, then 12个.
					instructorDataLists.addAll(data.instructorDataList);
					instructorAdapter.notifyDataSetChanged();
					
					}
					// Both success branches end here, hiding the loading and error views.
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.GONE);
				} else {
					// A failed answer keeps the previous figures but covers them with the error
					// view and hides the empty view.
					toast.setText("数据获取失败");
					toast.show();
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.VISIBLE);
					loading_data_null.setVisibility(View.GONE);
				}
			}

			// Any error code ends loading and shows the error view. Only DataError, NetworkError
			// and ServerError also show a toast.
			@Override
			public void onError(ErrorCode code) {
				loading_data.setVisibility(View.GONE);
				loading_error.setVisibility(View.VISIBLE);
				loading_data_null.setVisibility(View.GONE);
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

		//请求数据
		mApi.getInstructorByTime(
				yearNow + monthNow,  CommonData.getInstance()
						.getLoginer().tel);

		text_date_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rebuilds a fresh month list and marks the current month at index month minus
				// one, so "03" gives index 2. The list from InstructorDate.getInstructorDate()
				// therefore needs at least as many entries as the month number, in calendar order.
				instructorDates.clear();
				instructorDates.addAll(InstructorDate.getInstructorDate());
				instructorDates.get(Integer.parseInt(monthNow)-1).setCheckedBoolean(true);
				Intent intent = new Intent(InstructorActivity.this,
						InstructorDateActivity.class);
				intent.putExtra("instructorDates", (Serializable) instructorDates);
				intent.putExtra("year", yearNow);
				intent.putExtra("month", monthNow);
				// Request code 1. onActivityResult checks only the result code.
				startActivityForResult(intent, 1);
			}
		});

		//重新请求
		loading_error.findViewById(R.id.text_pro).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry repeats the request for the month currently shown.
						loading_data.setVisibility(View.VISIBLE);
						loading_error.setVisibility(View.GONE);
						loading_data_null.setVisibility(View.GONE);
						mApi.getInstructorByTime(
								yearNow + monthNow, CommonData.getInstance()
										.getLoginer().tel);
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 comes from the picker's confirm button, together with the year and month
		// extras. Leaving the picker with its back button finishes without setResult, so the code
		// differs and the month stays unchanged.
		switch (resultCode) {
		case 1:
			loading_data.setVisibility(View.VISIBLE);
			loading_error.setVisibility(View.GONE);
			loading_data_null.setVisibility(View.GONE);
			// The year falls back to its current value if missing, but the month is taken exactly
			// as sent.
			yearNow = data.getIntExtra("year", yearNow);
			monthNow = data.getStringExtra("month");
			timeNow = yearNow + "年" + monthNow + "月";
			text_date.setText(timeNow);
			mApi.getInstructorByTime(
					yearNow+monthNow, CommonData
					.getInstance().getLoginer().tel);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired in onResume and onPause under the class name for the
		// analytics agent.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
}
