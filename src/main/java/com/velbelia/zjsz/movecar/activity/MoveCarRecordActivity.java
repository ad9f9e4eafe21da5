/*
 * Shows the logged-in user's move-car records as a paged list, fetched through OtherApi.getRecords
 * with the user's phone number, a 1-based page index and a page size of 10. Each successful page
 * is appended to a list shared with the adapter. mLoading is set before every request and cleared
 * in both callbacks, so a second request cannot start while one is pending. The next page loads
 * either when the footer is tapped or when an upward swipe comes to rest with the last row
 * visible. The error view's retry button asks for the same page again, and tapping a row opens
 * RecordDetailActivity with that record.
 */
package com.velbelia.zjsz.movecar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.OtherApi;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.movecar.adapter.RecordAdapter;
import com.velbelia.zjsz.movecar.bean.Record;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 挪车记录列表
 */
public class MoveCarRecordActivity extends Activity {
	/**
	 * The next page to request. It only grows after a non-empty page arrives, so a retry after a
	 * failure asks for the same page again.
	 */
	private int mIndex = 1;// 页面
	/**
	 * Sent with every request. It is also compared with the size of the first page to decide
	 * whether more pages can exist.
	 */
	private int mPageSize = 10;// 每页记录数
	private ProgressBar mProgressBar;
	private TextView mTextView;
	/**
	 * Y of the last ACTION_DOWN, while mListViewY2 holds Y of the last ACTION_UP. A negative Y2 -
	 * Y1 means the finger moved up, for example from 800 down to 300 up, which gives -500.
	 */
	private float mListViewY1 = 0;
	private float mListViewY2 = 0;
	/**
	 * Set by onScroll once the bottom is reached during an upward gesture, and consumed by
	 * onScrollStateChanged when scrolling goes idle.
	 */
	private boolean mFlag = false;
	/**
	 * True while a getRecords call is in flight. The footer click and the scroll trigger skip
	 * their request while it is set.
	 */
	private boolean mLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_movecar_record_list);
		// A single Toast, created with empty text, is reused for every message in this screen
		// through setText and show.
		final Toast toast = ToastUtil.showToast(this, "");
		findViewById(R.id.text_menuback).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this, relativeLayout);
		final View loading_error = findViewById(R.id.loading_error);
		final View loading_data = findViewById(R.id.loading_data);
		final ListView listView = (ListView) findViewById(R.id.list_record);
		// The footer shows the "more", loading or end-of-data text and its spinner. It also acts
		// as the manual load-more button.
		final View progressView = View.inflate(this, R.layout.refresh_footer, null);
		mTextView = (TextView) progressView.findViewById(R.id.pull_to_load_text);
		mProgressBar = (ProgressBar) progressView.findViewById(R.id.pull_to_load_progress);
		listView.addFooterView(progressView);
		// The adapter holds this same list, so appending to it and calling notifyDataSetChanged is
		// how new rows appear.
		final List<Record> records = new ArrayList<Record>();
		final RecordAdapter adapter = new RecordAdapter(MoveCarRecordActivity.this, records);
		listView.setAdapter(adapter);
		final OtherApi api = new OtherApi();
		api.setOnGetRecordsListener(new OnListListener<Record>() {

			@Override
			public void onList(boolean isSuccess, List<Record> data, int errorCode, String errorReason) {
				// Clears the in-flight flag and resets the footer text first, so the branches
				// below only override what differs.
				mLoading = false;
				mTextView.setText(getResources().getString(R.string.pull_view_more));
				if (isSuccess) {
					if (data.size() != 0) {
						// mIndex is bumped before the check, so mIndex == 2 means the first page
						// just arrived. With 6 records (fewer than 10) the footer is removed; with
						// 10 it stays.
						mIndex++;
						records.addAll(data);
						adapter.notifyDataSetChanged();
						if (mIndex == 2 && data.size() < mPageSize) { // 第一页数据不足一页则移除footerview
							listView.removeFooterView(progressView);
						}
					} else {
						// An empty page while mIndex is still 1 means the user has no records at
						// all. At a higher index it means every page has been shown.
						if (mIndex == 1) {
							mTextView.setText("暂无挪车记录");
						} else {
							mTextView.setText(getResources().getString(R.string.alldata));
							toast.setText("已显示所有数据");
							toast.show();
						}
					}
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.GONE);
				} else {
					toast.setText("获取数据失败");
					toast.show();
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.VISIBLE);
				}
				// The footer spinner is hidden after every success or failure result.
				mProgressBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onError(ErrorCode errorCode) {
				// This resets the same state as the failure branch, but shows a toast only for the
				// three named codes. Any other code shows just the error view.
				mLoading = false;
				mTextView.setText(getResources().getString(R.string.pull_view_more));
				mProgressBar.setVisibility(View.INVISIBLE);
				if (errorCode.equals(ErrorCode.DataError)) {
					toast.setText("数据错误");
					toast.show();
				} else if (errorCode.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				} else if (errorCode.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				}
				loading_data.setVisibility(View.GONE);
				loading_error.setVisibility(View.VISIBLE);
			}
		});
		// Requests page 1 as soon as the screen is built.
		mLoading = true;
		api.getRecords(CommonData.getInstance().getLoginer().tel, mIndex, mPageSize);
		// The retry button shows the loading view again and re-requests the current mIndex.
		loading_error.findViewById(R.id.text_pro).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loading_data.setVisibility(View.VISIBLE);
				loading_error.setVisibility(View.GONE);
				mLoading = true;
				api.getRecords(CommonData.getInstance().getLoginer().tel, mIndex, mPageSize);
			}
		});
		progressView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mLoading) {
					return;
				}
				mLoading = true;
				mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
				mProgressBar.setVisibility(View.VISIBLE);
				api.getRecords(CommonData.getInstance().getLoginer().tel, mIndex, mPageSize);
			}
		});
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only acts when the last touch gesture moved upward.
				if ((mListViewY2 - mListViewY1) < 0) {
					// Loads when scrolling has settled, the bottom was reached and no request is
					// pending. Clearing mFlag means another load needs the bottom to be reached
					// again.
					if (mFlag && !mLoading && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
						mLoading = true;
						mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
						mProgressBar.setVisibility(View.VISIBLE);
						api.getRecords(CommonData.getInstance().getLoginer().tel, mIndex, mPageSize);
						mFlag = false;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if ((mListViewY2 - mListViewY1) < 0) {
					// totalItemCount includes the footer, so this is true once the last row or the
					// footer is on screen. Requiring a count above zero excludes an empty list.
					if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
						mFlag = true;
					}
				}
			}
		});
		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mListViewY1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mListViewY2 = event.getY();
				}
				// Returning false leaves scrolling and clicks to the ListView, since this listener
				// only records positions.
				return false;
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Record record = (Record) parent.getItemAtPosition(position);
				Intent intent = new Intent(MoveCarRecordActivity.this, RecordDetailActivity.class);
				Bundle bundle = new Bundle();
				// The record travels as a Serializable under "record" inside a bundle extra named
				// "bundle", which is what RecordDetailActivity reads.
				bundle.putSerializable("record", record);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Starts analytics page tracking, which onPause ends.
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
