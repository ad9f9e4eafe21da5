/*
 * Shows the logged-in user's registered activities as a paged list. Pages are fetched through
 * PersonApi.getActivList with the user's token, the 1-based page number mIndex and a fixed page
 * size, and each result is appended to one list backing the adapter. A footer row shows the
 * loading state and also works as a "load more" button. An upward swipe that ends on the last row
 * loads the next page too. The mLoading flag lets only one request run at a time, and tapping a
 * row opens MyActivDetailActivity for that activity.
 */
package com.velbelia.zjsz.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.adapter.MyActivAdapter;
import com.velbelia.zjsz.activity.person.api.PersonApi;
import com.velbelia.zjsz.activity.person.bean.ApplyActiv;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 我的活动
 */
public class MyActivActivity extends Activity {
	/**
	 * The next page to request, starting at 1. It advances only when a page returns rows, so an
	 * empty or failed response leaves the same page to be requested again.
	 */
	private int mIndex = 1;
	/**
	 * If the first page returns fewer rows than this, there is no more data and the footer is
	 * removed.
	 */
	private int mPageSize = 10;
	private TextView mTextView;
	private ProgressBar mProgressBar;
	/**
	 * Y of the latest touch-down; with mListViewY2 from touch-up, a negative difference means the
	 * finger moved up.
	 */
	private float mListViewY1 = 0;
	private float mListViewY2 = 0;
	/**
	 * Set when the last row is visible during an upward swipe, and consumed once scrolling stops.
	 */
	private boolean mFlag = false;
	/**
	 * True while a page request is outstanding, so that only one request is sent at a time.
	 */
	private boolean mLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_activ_list);
		// One Toast is reused for every message, so new text replaces the old one instead of
		// queueing another toast.
		final Toast toast = ToastUtil.showToast(this, "");
		findViewById(R.id.text_menuback).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyActivActivity.this.finish();
					}
				});

		final LinearLayout linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
		final ProgressBar progress_pro = (ProgressBar) findViewById(R.id.progress_pro);
		final TextView text_pro = (TextView) findViewById(R.id.text_pro);
		final ListView listView = (ListView) findViewById(R.id.list_my_activ);
		final View progressView = View.inflate(this, R.layout.refresh_footer, null);
		mTextView = (TextView) progressView.findViewById(R.id.pull_to_load_text);
		mProgressBar = (ProgressBar) progressView.findViewById(R.id.pull_to_load_progress);
		// The footer is added before setAdapter; older Android versions require footers to be
		// added before the adapter is set.
		listView.addFooterView(progressView);
		final List<ApplyActiv> list = new ArrayList<ApplyActiv>();
		final MyActivAdapter adapter = new MyActivAdapter(this, list);
		listView.setAdapter(adapter);
		final PersonApi api = new PersonApi();
		api.setOnGetActivListListener(new OnListListener<ApplyActiv>() {

			@Override
			public void onList(boolean ok, List<ApplyActiv> data, int rcode,
					String rstring) {
				// Clearing the flag first lets any response, success or not, open the way for the
				// next request.
				mLoading = false;
				mTextView.setText(getResources().getString(
						R.string.pull_view_more));
				if (ok) {
					linear_loading.setVisibility(View.GONE);
					if (data.size() != 0) {
						mIndex++;
						list.addAll(data);
						adapter.notifyDataSetChanged();
						// mIndex is 2 right after the first page is added. For example, 7 rows on
						// a page of 10 makes mIndex 2, and since 7 < 10 the footer is removed.
						if(mIndex==2){
							if(data.size()<mPageSize){
								listView.removeFooterView(progressView);
							}
						}
					}else {
						// An empty first page means the user has no activities; an empty later
						// page means everything is already shown.
						if(mIndex==1){
							mTextView.setText("暂无活动");
						}else {
							mTextView.setText(getResources().getString(
									R.string.alldata));
							toast.setText("已显示所有数据");
							toast.show();
						}
					}
				} else {
					// On failure the full-screen loader stays visible, with its spinner hidden and
					// a failure message shown.
					progress_pro.setVisibility(View.GONE);
					text_pro.setText("获取数据失败");
				}
				mProgressBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onError(ErrorCode error) {
				mLoading = false;
				mTextView.setText(getResources().getString(
						R.string.pull_view_more));
				mProgressBar.setVisibility(View.INVISIBLE);
				progress_pro.setVisibility(View.GONE);
				text_pro.setText("获取数据失败");
				// Any other ErrorCode value updates the status text but shows no toast.
				if (error.equals(ErrorCode.DataError)) {
					toast.setText("数据错误");
					toast.show();
				} else if (error.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				} else if (error.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});
		// The flag is set before the first request so the footer and scroll triggers cannot send a
		// duplicate. getLoginer() is used directly, so a logged-in user is required.
		mLoading = true;
		api.getActivList(CommonData.getInstance().getLoginer().token, mIndex,
				mPageSize);
		progressView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mLoading) {
							return;
						}
						mLoading = true;
						mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
						mProgressBar.setVisibility(View.VISIBLE);
						api.getActivList(CommonData.getInstance().getLoginer().token, mIndex,
								mPageSize);
					}
				});
		// Load the next page when an upward swipe ends at the bottom of the list
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Uses the Y values of the last finished touch. For example, touch-down at 800 and
				// touch-up at 300 gives 300 - 800 = -500, an upward swipe.
				if ((mListViewY2 - mListViewY1) < 0) {
					if (mFlag && !mLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						mLoading = true;
						mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
						mProgressBar.setVisibility(View.VISIBLE);
						api.getActivList(CommonData.getInstance().getLoginer().token, mIndex,
								mPageSize);
						// Clearing the flag lets one swipe trigger at most one request.
						mFlag = false;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if ((mListViewY2 - mListViewY1) < 0) {
					// Holds when the final row, counting the footer, is on screen.
					if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
						mFlag = true;
					}
				}
			}
		});
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mListViewY1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mListViewY2 = event.getY();
				}
				// Returning false leaves the event to the ListView, so scrolling and item clicks
				// keep working.
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ApplyActiv activ = (ApplyActiv) parent.getItemAtPosition(position);
				Intent intent = new Intent(MyActivActivity.this,MyActivDetailActivity.class);
				// The detail screen reads these two extras by the keys "id" and "joinphone".
				intent.putExtra("id", activ.esid);
				intent.putExtra("joinphone", activ.applyTel);
				startActivity(intent);
			}
			
		});
	}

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
