/*
 * Station-free line search: each edit of the search box sends its text to GooutApi.getBusByKey,
 * and the listener refills busAbbs, the list behind LineAdapter. Tapping a result opens
 * TrainsitLineDetailActivity with that BusAbb and moves it to the front of localHis, which is
 * loaded from linehistory.json at start and written back after every tap. A "findkey" extra
 * pre-fills the box, and the text watcher then runs the first search.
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
import com.velbelia.zjsz.goout.adapter.LineAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.BusAbb;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TrainsitLineSearchActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_trainsit_line_search);

		final EditText editSearch = (EditText) findViewById(R.id.edit_line_search);
		final ListView listSearch = (ListView) findViewById(R.id.list_line_search);
		// LineAdapter's backing list: callbacks change it in place and call notifyDataSetChanged
		// instead of building a new adapter.
		final List<BusAbb> busAbbs = new ArrayList<BusAbb>();
		final LineAdapter lineAdapter = new LineAdapter(this, busAbbs);
		listSearch.setAdapter(lineAdapter);

		// Recent lines, newest first, shared by the async file read and the item click handler.
		final List<BusAbb> localHis = new ArrayList<>();

		String pointsFileName = FileUtils.getPrivatePath(this, "linehistory.json");
		if (pointsFileName !=null && !pointsFileName.equals("")) {
			AsyncFileAccessor.read(pointsFileName, BusAbb.class, true, new OnListListener<BusAbb>() {
				@Override
				public void onList(boolean isSuccess, List<BusAbb> data, int errorCode, String errorReason) {
					// Keeps only the first 10 saved entries; a file of 15 yields 10. A failed read
					// or an empty file leaves localHis empty.
					if (isSuccess && data != null && data.size() > 0) {
						for (BusAbb his : data) {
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
		// Registered before any search is sent, so results from the findkey pre-fill further down
		// reach this listener.
		api.setOngetBusByKeyListener(new OnListListener<BusAbb>() {
			@Override
			public void onList(boolean isSuccess, List<BusAbb> data, int errorCode, String errorReason) {
				if (isSuccess) {
					if (data != null && data.size() > 0) {
						busAbbs.clear();
						busAbbs.addAll(data);
						lineAdapter.notifyDataSetChanged();
					} else {
						// An empty successful result clears the old results so they are not shown
						// for the new query.
						busAbbs.clear();
						lineAdapter.notifyDataSetChanged();
						ToastUtil.showToast(TrainsitLineSearchActivity.this,"没有相关的线路").show();
					}
				} else {
					// On failure the previous results stay on screen.
					ToastUtil.showToast(TrainsitLineSearchActivity.this,"获取数据失败").show();
				}
			}

			@Override
			public void onError(ErrorCode code) {
				ToastUtil.showToast(TrainsitLineSearchActivity.this,"获取数据失败").show();
			}
		});

		listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				BusAbb busAbb = (BusAbb) adapterView.getItemAtPosition(i);
				Intent intent = new Intent(TrainsitLineSearchActivity.this, TrainsitLineDetailActivity.class);
				// BusAbb goes in as an extra, so it must be Serializable or Parcelable.
				intent.putExtra("line", busAbb);
				startActivity(intent);

				// 处理历史记录
				for (int j = 0; j < localHis.size(); j++) {
					// Drops any older entry with the same lineGuid so a line appears once; entries
					// with a null lineGuid never match.
					if (localHis.get(j).lineGuid != null && localHis.get(j).lineGuid.equals(busAbb.lineGuid)) {
						localHis.remove(j);
					}
				}

				localHis.add(0,busAbb);
				// After the front insert the list can reach 11; removing index 10 drops the
				// oldest. With 10 saved and a new line tapped: 11, then back to 10.
				if (localHis.size() > 10) {
					localHis.remove(10);
				}

				// Same private file that onCreate reads.
				String addressFileNameSave = FileUtils.getPrivatePath(TrainsitLineSearchActivity.this ,  "linehistory.json" );
				// The whole list, at most 10 entries, is rewritten on every tap.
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
				// Runs on every change, including each typed character and programmatic setText;
				// empty text, as after the clear button, shows a toast instead of querying.
				if (!searchContent.equals("")) {
					api.getBusByKey(searchContent);
				} else {
					ToastUtil.showToast(TrainsitLineSearchActivity.this,"请输入搜索内容").show();
				}
			}
		});
		if (getIntent().getStringExtra("findkey") != null) {
			// The watcher is already attached, so this setText starts the search at once.
			editSearch.setText(getIntent().getStringExtra("findkey"));
		}

		findViewById(R.id.img_edit_line_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing fires the watcher with empty text, which shows a toast and keeps the
				// current results.
				editSearch.setText("");
			}
		});


		findViewById(R.id.text_linesearch_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TrainsitLineSearchActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Page tracking for analytics, paired with the calls in onPause.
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
