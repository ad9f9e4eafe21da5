/*
 * Lets the user search for stations and pick one to follow. Each edit that leaves non-empty text
 * sends the text to GooutApi, and the listener swaps the result into the list behind
 * StationAdapter. Tapping a station opens TrainsitFocusLineSetActivity for a result. When that
 * screen returns RESULT_OK, this one also returns RESULT_OK and closes, so the confirmation passes
 * back to whoever opened it. Page start and end are reported to MobclickAgent on resume and pause.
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
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.StationAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 交通 关注站点设置
public class TrainsitFocusStationSetActivity extends Activity {
	/**
	 * Tags the line-set launch so onActivityResult can tell its reply apart from any other.
	 */
	private final static int REQUEST_LINESET = 1001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_trainsit_focus_set);

		final EditText editSearch = (EditText) findViewById(R.id.edit_focusset);
		final ListView listFocus = (ListView) findViewById(R.id.list_focusset);

		// Shared by the adapter and the search listener: results are copied into this one list in
		// place, then the adapter is notified, instead of a new list being handed over.
		final List<RailWay> railWays = new ArrayList<RailWay>();
		final StationAdapter adapter = new StationAdapter(TrainsitFocusStationSetActivity.this, railWays);
		listFocus.setAdapter(adapter);

		final GooutApi api = new GooutApi();
		api.setGetRailWaysByKeyListener(new OnListListener<RailWay>() {
			@Override
			public void onList(final boolean isSuccess, final List<RailWay> data, final int errorCode, final String errorReason) {
				// On failure the previous results stay on screen and only a toast is shown.
				if (isSuccess) {
					// A null or empty result clears the previous list and shows a toast.
					if ((null != data) && (data.size() > 0)) {
						railWays.clear();
						railWays.addAll(data);
						adapter.notifyDataSetChanged();
					} else {
						railWays.clear();
						adapter.notifyDataSetChanged();
						ToastUtil.showToast(TrainsitFocusStationSetActivity.this, "没有相关数据").show();
					}
				} else {
					ToastUtil.showToast(TrainsitFocusStationSetActivity.this, "获取数据失败").show();
				}
			}

			@Override
			public void onError(final ErrorCode code) {
				ToastUtil.showToast(TrainsitFocusStationSetActivity.this, "获取数据失败").show();
			}
		});

		editSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
				
			}

			@Override
			public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
				
			}

			@Override
			public void afterTextChanged(final Editable editable) {
				// Runs after every keystroke, so typing "abc" sends three searches, one each for
				// "a", "ab" and "abc". Emptying the field shows a prompt but leaves the last
				// results listed.
				final String searchContent = editSearch.getText().toString();
				if (!searchContent.equals("")) {
					// Only the third argument carries the keyword; the other three are sent as
					// empty strings.
					api.getRailWaysByKey("", "", searchContent, "");
				} else {
					ToastUtil.showToast(TrainsitFocusStationSetActivity.this, "请输入搜索内容").show();
				}
			}
		});

		listFocus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
				// Relies on StationAdapter returning a RailWay for each position. The cast to
				// Serializable below needs RailWay to implement it, or the putExtra call throws
				// ClassCastException.
				final RailWay railWay = (RailWay) adapterView.getItemAtPosition(position);

				// 跳转到站点相关线路设置页
				final Intent intent = new Intent(TrainsitFocusStationSetActivity.this, TrainsitFocusLineSetActivity.class);
				intent.putExtra("railway", (Serializable) railWay);
				startActivityForResult(intent, REQUEST_LINESET);
			}
		});

		findViewById(R.id.text_focusset_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK reply from the line-set screen closes this one; a cancelled reply leaves the
		// search screen open for another pick.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == REQUEST_LINESET)) {
			final Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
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
