/*
 * The query text goes to GooutApi.getRailWaysByKey as the third argument with empty strings in the
 * others, and results refill railWays, the list behind StationAdapter. Tapping a result opens
 * TrainsitPointDetailActivity with the station as "standpoint" and moves it to the front of
 * localHis. localHis is read from pointhistory.json at start and written back after each tap;
 * TrainsitPointHistoryActivity reads the same file.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.StationAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Station search screen. It runs a query on every edit, takes a starting query from the
 * "findkey" extra, and keeps the last tapped stations in pointhistory.json.
 */
public class TrainsitPointSearchActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_trainsit_point_search);

		// The findkey extra, null when the screen was opened without a starting query.
		String soundContent = getIntent().getStringExtra("findkey");
		final EditText editSearch = (EditText) findViewById(R.id.edit_point_search);
		final ListView listSearch = (ListView) findViewById(R.id.list_point_search);
		final List<RailWay> railWays = new ArrayList<RailWay>();
		final StationAdapter searchAdapter = new StationAdapter(this, railWays);
		listSearch.setAdapter(searchAdapter);

		// Recent stations, newest first, shared by the async read and the click handler.
		final List<RailWay> localHis = new ArrayList<>();
		
		String pointsFileName = FileUtils.getPrivatePath(this, "pointhistory.json");
		if (pointsFileName !=null && !pointsFileName.equals("")) {
			AsyncFileAccessor.read(pointsFileName, RailWay.class, true, new OnListListener<RailWay>() {
				@Override
				public void onList(boolean isSuccess, List<RailWay> data, int errorCode, String errorReason) {
					// Keeps the first 10 saved entries; a failed or empty read leaves the list
					// empty.
					if (isSuccess && data != null && data.size() > 0) {
						for (RailWay his : data) {
							if (localHis.size() < 10) {
								localHis.add(his);
							}
							if (localHis.size() >= 10) {
								break;
							}
						}
					}
				}

				@Override
				public void onError(ErrorCode code) {

				}
			});
		}

		final GooutApi api = new GooutApi();
		// Registered before the pre-fill query below so its results are delivered here.
		api.setGetRailWaysByKeyListener(new OnListListener<RailWay>() {
			@Override
			public void onList(boolean isSuccess, List<RailWay> data, int errorCode, String errorReason) {
				if (isSuccess) {
					if (data != null && data.size() > 0) {
						railWays.clear();
						railWays.addAll(data);
						searchAdapter.notifyDataSetChanged();
					} else {
						// An empty successful result clears stale results before the toast.
						railWays.clear();
						searchAdapter.notifyDataSetChanged();
						ToastUtil.showToast(TrainsitPointSearchActivity.this,"查询不到相关信息").show();
					}
				} else {
					ToastUtil.showToast(TrainsitPointSearchActivity.this,"获取数据失败").show();
				}
			}

			@Override
			public void onError(ErrorCode code) {

			}
		});

		// The text watcher is attached only further down, so this setText sends no query; the
		// explicit call does.
		if (soundContent != null) {
			editSearch.setText(soundContent);
			api.getRailWaysByKey("", "", soundContent, "");
		}

		listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				RailWay stationInfo = (RailWay) adapterView.getItemAtPosition(i);
				Intent intent = new Intent(TrainsitPointSearchActivity.this , TrainsitPointDetailActivity.class);
				// The cast selects the Serializable overload; the detail screen reads it back with
				// getSerializableExtra.
				intent.putExtra("standpoint", (Serializable) stationInfo);
				startActivity(intent);

				// 处理历史记录
				for (int j = 0; j < localHis.size(); j++) {
					// Removes any entry with the same standCode so a station appears once; a null
					// standCode never matches.
					if (localHis.get(j).standCode != null && localHis.get(j).standCode.equals(stationInfo.standCode)) {
						localHis.remove(j);
					}
				}

				// No trimming here, so the file can grow past 10 entries; both readers keep only
				// the first 10, which are the most recent.
				localHis.add(0,stationInfo);

				String addressFileNameSave = FileUtils.getPrivatePath(TrainsitPointSearchActivity.this ,  "pointhistory.json" );
				AsyncFileAccessor.write(addressFileNameSave, localHis);
			}
		});

		editSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				String searchContent = editSearch.getText().toString();
				// Runs on every edit; empty text, as after the clear button, shows a toast and
				// sends no query.
				if (!searchContent.equals("")) {
					api.getRailWaysByKey("", "", searchContent, "");
				} else {
					ToastUtil.showToast(TrainsitPointSearchActivity.this,"请输入搜索内容").show();
				}
			}
		});

		findViewById(R.id.img_edit_point_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Fires the watcher with empty text, so the toast appears and the old results
				// stay.
				editSearch.setText("");
			}
		});


		findViewById(R.id.text_pointsearch_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TrainsitPointSearchActivity.this.finish();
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
