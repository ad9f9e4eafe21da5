/*
 * Shows the names of up to 10 stations saved in pointhistory.json, the file the station search
 * writes. Tapping a name opens TrainsitPointSearchActivity with that name as "findkey", which
 * pre-fills and runs the search, and then closes this screen.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.goout.adapter.HistoryAdapter;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TrainsitPointHistoryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_trainsit_point_history);

		// Holds names only, the strings the adapter shows and the click handler passes on.
		final List<String> historys = new ArrayList<>();

		final ListView listHistory = (ListView) findViewById(R.id.list_point_history);
		final HistoryAdapter historyAdapter = new HistoryAdapter(this, historys);
		listHistory.setAdapter(historyAdapter);

		String pointsFileName = FileUtils.getPrivatePath(this, "pointhistory.json");
		if (pointsFileName != null && !pointsFileName.equals("")) {
			AsyncFileAccessor.read(pointsFileName, RailWay.class, true, new OnListListener<RailWay>() {
				@Override
				public void onList(boolean isSuccess, List<RailWay> datas, int errorCode, String errorReason) {
					// A failed read or an empty file leaves the list empty and the screen blank.
					if (!isSuccess) {
						return;
					}

					if (datas == null || datas.size() <= 0) {
						return;
					}

					// Collects the first 10 names, then swaps them into the adapter's list in one
					// step before notifying.
					List<String> localHis = new ArrayList<>();

					for (RailWay data : datas) {
						if (localHis.size() < 10) {
							localHis.add(data.name);
						}
						if (localHis.size() >= 10) {
							break;
						}
					}

					historys.clear();
					historys.addAll(localHis);
					historyAdapter.notifyDataSetChanged();
				}

				@Override
				public void onError(ErrorCode code) {

				}
			});
		}



		listHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				String findKey = (String) adapterView.getItemAtPosition(i);
				Intent intent = new Intent(TrainsitPointHistoryActivity.this, TrainsitPointSearchActivity.class);
				// The station name becomes the search text on the next screen.
				intent.putExtra("findkey", findKey);
				startActivity(intent);
				// Closes history so going back from the search skips this list.
				TrainsitPointHistoryActivity.this.finish();
			}
		});

		findViewById(R.id.text_history_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TrainsitPointHistoryActivity.this.finish();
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
