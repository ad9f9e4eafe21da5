package com.mirito.szjt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.hualong.framework.kit.StringKit;
import com.mirito.szjt.R;
import com.mirito.szjt.adapter.StationAdapter;
import com.mirito.szjt.bean.Station;
import com.mirito.szjt.data.OffLineDataCenter;

import java.util.List;

/**
 * 换乘起终点选择：输入关键字过滤离线站点，点选一个站点，或直接以输入的文字作为关键字返回。
 * 返回 RESULT_OK 和 "station"（Station）。
 */
public class StationSelectActivity extends BackActivity {

	private EditText mText;
	private ListView mListView;
	private StationAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_select_activity);
		setTitle(R.string.title_station);
		mText = (EditText) findViewById(R.id.station_select_text);
		mListView = (ListView) findViewById(R.id.station_select_listview);
		mAdapter = new StationAdapter(this, mListView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				back((Station) parent.getItemAtPosition(position));
			}
		});
		((Button) findViewById(R.id.station_select_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = mText.getText().toString().trim();
				if (StringKit.isNotEmpty(text)) {
					Station station = new Station();
					station.setName(text);
					back(station);
				}
			}
		});
		mText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mAdapter.getFilter().filter(s);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {}
		});
		OffLineDataCenter.getStationList(this, new OffLineDataCenter.OnDataLoadedListener<List<Station>>() {
			@Override
			public void onLoadComplete(List<Station> data) {
				mAdapter.setAllStationList(data);
				String text = getIntent().getStringExtra("text");
				mText.setText(text != null ? text : mText.getText().toString());
			}
		});
	}

	private void back(Station station) {
		setResult(RESULT_OK, new Intent().putExtra("station", station));
		finish();
	}
}
