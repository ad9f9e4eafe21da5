/*
 * Month picker that returns a year and month to its caller. The displayed year (time) and the
 * selection (checkedTime, month) are kept apart. The arrows change only the displayed year, a
 * month tap sets the selection to that year and month, and only the confirm button sends it back
 * with result code 1. checkMonth runs again after each change to mark the selected month while its
 * year is on screen and to disable months later than today.
 */
package com.velbelia.zjsz.activity.instructor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.instructor.adapter.InstructorDateAdapter;
import com.velbelia.zjsz.activity.instructor.bean.InstructorDate;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * view层：日期选择界面
 * 
 */
public class InstructorDateActivity extends Activity{

	/** 点击选择日期 */
	private TextView text_time_button;
	/** 日期年份 */
	private TextView text_year;
	/** 月份列表 */
	private GridView time_grid_list;
	/** 年份+ */
	private ImageView text_year_select_right;
	/** 年份- */
	private ImageView text_year_select_left;
	/** 月份选择列表 */
	private List<InstructorDate> instructorDates = new ArrayList<InstructorDate>();
	/** 当前的年份 */
	private int nowYear;
	/** 当前的月份 */
	private int nowMonth;
	/** 界面的年份 */
	private int time;
	/** 选择的时间 - 年 */
	private int checkedTime;
	/** 选择的时间 - 月 */
	private String month;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructor_date_select);
		ToastUtil.showToast(this, "");

		Calendar c = Calendar.getInstance();
		nowYear = c.get(Calendar.YEAR);
		nowMonth = c.get(Calendar.MONTH)+1;
		
		// The year defaults to the current one if absent. The month string is later parsed and
		// used as an index, so it must be a number from 1 up to the list size.
		time = getIntent().getIntExtra("year", c.get(Calendar.YEAR));
		checkedTime = time;
		month = getIntent().getStringExtra("month");
		// Replaces the empty field list before the adapter below is created, so both share this
		// instance. The later clear and addAll keep it shared.
		instructorDates = (List<InstructorDate>) getIntent().getSerializableExtra("instructorDates");
		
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
		text_time_button = (TextView) findViewById(R.id.text_time_button); 
		text_year = (TextView) findViewById(R.id.text_year); 
		text_year_select_left = (ImageView) findViewById(R.id.text_year_select_left); 
		text_year_select_right = (ImageView) findViewById(R.id.text_year_select_right); 
		time_grid_list = (GridView) findViewById(R.id.time_grid_list); 
		final InstructorDateAdapter instructorAdapter = new InstructorDateAdapter(this, instructorDates);
		time_grid_list.setAdapter(instructorAdapter);

		text_year.setText(time+"年");
		// The back arrow is hidden at 2015, so the arrows cannot step the shown year below it. The
		// forward arrow has no limit.
		if (time == 2015) {
			text_year_select_left.setVisibility(View.GONE);
		}else {
			text_year_select_left.setVisibility(View.VISIBLE);
		}
		
		checkMonth(instructorAdapter);
		//年份减
		text_year_select_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				time = time - 1;
				text_year.setText(time+"年");
				
				if (time == 2015) {
					text_year_select_left.setVisibility(View.GONE);
				}else {
					text_year_select_left.setVisibility(View.VISIBLE);
				}
				
				checkMonth(instructorAdapter);
			}
		});
		
		//年份加
		text_year_select_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				time = time + 1;
				text_year.setText(time+"年");

				if (time == 2015) {
					text_year_select_left.setVisibility(View.GONE);
				}else {
					text_year_select_left.setVisibility(View.VISIBLE);
				}
				
				checkMonth(instructorAdapter);
			}
		});
		
		//确定
		text_time_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the selected year and month, not the displayed year, with result code 1,
				// which the caller checks.
				Intent intent = new Intent();
				intent.putExtra("year", checkedTime);
				intent.putExtra("month", month);
				setResult(1, intent);
				finish();
			}
		});
		
		//月份列表item选中监听器
		instructorAdapter.setOnIsClickedListener(new InstructorDateAdapter.IsClickedListener() {
			
			@Override
			public void onClick(InstructorDate broad) {
				// Tapping a month selects it in the displayed year. The list is rebuilt from
				// InstructorDate.getInstructorDate() so the old checked flag disappears, and then
				// the new one is set.
				checkedTime = time;
				month = broad.getDateValue();
				instructorDates.clear();
				instructorDates.addAll(InstructorDate.getInstructorDate());
				instructorDates.get(Integer.parseInt(month)-1).setCheckedBoolean(true);
				checkMonth(instructorAdapter);
				instructorAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 设置月份列表显示
	 * @param instructorAdapter
	 */
	private void checkMonth(InstructorDateAdapter instructorAdapter) {
		// The selected month shows as checked only while its year is displayed. For example, month
		// "03" sets index 2 in the selected year and clears that same index when another year is
		// shown.
		if (checkedTime == time) {
			instructorDates.get(Integer.parseInt(month)-1).setCheckedBoolean(true);
		}else {
			instructorDates.get(Integer.parseInt(month)-1).setCheckedBoolean(false);
		}

		// Availability by year: every month of a later year is disabled and every month of an
		// earlier year is enabled. In the current year only months up to today's are enabled, so
		// with nowMonth 5 the months 6 to 12 are disabled.
		if (time > nowYear) {
			for (int i = 0; i < instructorDates.size(); i++) {
				instructorDates.get(i).setUsable(false);
			}
			instructorAdapter.notifyDataSetChanged();
		}else if(time < nowYear){
			for (int i = 0; i < instructorDates.size(); i++) {
				instructorDates.get(i).setUsable(true);
			}
			instructorAdapter.notifyDataSetChanged();
		}else {
			for (int i = 0; i < instructorDates.size(); i++) {
				if (Integer.parseInt(instructorDates.get(i).dateValue) > nowMonth) {
					instructorDates.get(i).setUsable(false);
				}else {					
					instructorDates.get(i).setUsable(true);
				}
			}
			instructorAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Analytics page tracking, paired with onPause as in InstructorActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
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
