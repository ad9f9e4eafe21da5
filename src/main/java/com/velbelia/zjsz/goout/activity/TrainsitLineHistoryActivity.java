/*
 * Lists recent line searches, read asynchronously from the private file "linehistory.json" as
 * BusAbb records, showing up to ten names. Tapping a name opens TrainsitLineSearchActivity with it
 * as the "findkey" extra and closes this screen.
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
import com.velbelia.zjsz.goout.bean.BusAbb;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

// 交通 历史搜索
public class TrainsitLineHistoryActivity extends Activity {
	private List<String> mHistorys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_trainsit_line_history);

		final ListView listHistory = (ListView) findViewById(R.id.list_line_history);

		mHistorys = new ArrayList<String>();
		final HistoryAdapter historyAdapter = new HistoryAdapter(TrainsitLineHistoryActivity.this, mHistorys);
		listHistory.setAdapter(historyAdapter);

		final String pointsFileName = FileUtils.getPrivatePath(this, "linehistory.json");
		// A null or empty path skips the read, leaving the list empty.
		if ((null != pointsFileName) && !pointsFileName.equals("")) {
			AsyncFileAccessor.read(pointsFileName, BusAbb.class, true, new OnListListener<BusAbb>() {
				@Override
				public void onList(final boolean isSuccess, final List<BusAbb> data, final int errorCode, final String errorReason) {
					if (isSuccess) {
						if ((null != data) && (data.size() > 0)) {
							// 最多显示10条
							final List<String> localHis = new ArrayList<String>();
							// Keeps the first ten names in stored order, so a file of 15 records
							// shows records 1 to 10 and the loop stops after the tenth.
							for (final BusAbb his : data) {
								if (localHis.size() < 10) {
									localHis.add(his.name);
								}
								if (localHis.size() >= 10) {
									break;
								}
							}
							// Filled in place because the adapter was built over mHistorys; an
							// empty or failed read leaves it empty.
							mHistorys.clear();
							mHistorys.addAll(localHis);
							historyAdapter.notifyDataSetChanged();
						}
					}
				}

				// Read errors are ignored, leaving the list empty.
				@Override
				public void onError(final ErrorCode code) {
				}
			});
		}

		listHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
				final String findKey = (String) adapterView.getItemAtPosition(position);

				final Intent intent = new Intent(TrainsitLineHistoryActivity.this, TrainsitLineSearchActivity.class);
				intent.putExtra("findkey", findKey);
				startActivity(intent);

				// Closing here means going back from the search screen skips this history screen.
				TrainsitLineHistoryActivity.this.finish();
			}
		});

		findViewById(R.id.text_linehistory_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				finish();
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
