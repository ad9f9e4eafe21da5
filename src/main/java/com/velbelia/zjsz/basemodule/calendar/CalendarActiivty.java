package com.velbelia.zjsz.basemodule.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择：从今天起共"date"天（默认8天，即今天到七天后）。
 * 选中后返回 resultCode 200，startTime 为 yyyy-MM-dd。
 */
public class CalendarActiivty extends Activity {

	private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basemodule_calendar);

		RelativeLayout layoutTitle = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this, layoutTitle);

		int days = getIntent().getIntExtra("date", 8);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		final List<String> dates = new ArrayList<String>();
		List<String> labels = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < days; i++) {
			String date = formatter.format(calendar.getTime());
			dates.add(date);
			String week = i == 0 ? "今天" : i == 1 ? "明天" : WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
			labels.add(date + "  " + week);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		ListView listView = (ListView) findViewById(R.id.list_calendar);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("startTime", dates.get(position));
				setResult(200, data);
				finish();
			}
		});

		findViewById(R.id.text_calendar_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
