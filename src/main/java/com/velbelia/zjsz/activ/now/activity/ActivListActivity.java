/*
 * Shows a paged list of activities for the group passed in the intent, loading pageSize items per
 * request through ActivApi. mIndex holds the next page to ask for and rises by one on each
 * non-empty result. mLoading blocks a second request while one is pending. A page is requested on
 * create, by tapping the footer, or by an upward drag that leaves the list idle at its end. The
 * error view's retry starts again from page 1. One listener appends results and updates the footer
 * and loading views, and clears mLoading on every outcome.
 */
package com.velbelia.zjsz.activ.now.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.activity.ActivLinkUrlActivity;
import com.velbelia.zjsz.activ.adapter.CityActivAdapter;
import com.velbelia.zjsz.activ.api.ActivApi;
import com.velbelia.zjsz.activ.bean.CityActiv;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivListActivity extends Activity {

	private String cityGroupId;
	private String cityGroupName;
	/**
	 * 1-based number of the next page to request; only a non-empty successful result advances it.
	 */
	private int mIndex = 1;
	/**
	 * A page returning fewer items than this is taken to be the last one, and the footer text is
	 * hidden.
	 */
	private static final int pageSize = 10;
	private TextView mTextView;
	private ProgressBar mProgressBar;
	/**
	 * Y of the last ACTION_DOWN (Y1) and ACTION_UP (Y2); Y2 below Y1 means the finger moved up,
	 * scrolling toward the end.
	 */
	private float mListViewY1 = 0;
	private float mListViewY2 = 0;
	/**
	 * Set while the last row is on screen during an upward gesture, and consumed when scrolling
	 * goes idle.
	 */
	private boolean mFlag = false;
	/**
	 * True from issuing a request until either callback runs.
	 */
	private boolean mLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activ_list);
		cityGroupId = getIntent().getStringExtra("cityGroupId");
		cityGroupName = getIntent().getStringExtra("cityGroupName");

		final Toast toast = ToastUtil.showToast(this,"");
		RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this, headView);
		final ListView listCityActiv = (ListView) findViewById(R.id.list_cityactiv);
		final View loading_error = findViewById(R.id.loading_error);
		final View loading_data = findViewById(R.id.loading_data);
		TextView text_title = (TextView) findViewById(R.id.text_title);
		// An empty group name gets a fixed title instead.
		if (cityGroupName.equals("")) {
			text_title.setText("全部活动");
		} else {
			text_title.setText(cityGroupName);
		}

		final View progressView = View.inflate(this, R.layout.refresh_footer, null);
		mTextView = (TextView) progressView.findViewById(R.id.pull_to_load_text);
		mProgressBar = (ProgressBar) progressView.findViewById(R.id.pull_to_load_progress);

		// setPadding takes pixels, so this bottom gap is 15 px regardless of screen density.
		listCityActiv.setPadding(0, 0, 0, 15);

		final List<CityActiv> cityActivs = new ArrayList<CityActiv>();
		final CityActivAdapter adapter = new CityActivAdapter(this, cityActivs);
		// Footer is added before setAdapter, as older ListView versions require.
		listCityActiv.addFooterView(progressView);
		listCityActiv.setAdapter(adapter);
		final ActivApi api = new ActivApi();
		api.setOnGetCityActivByGroupListener(new OnListListener<CityActiv>() {
			@Override
			public void onList(boolean isSuccess, List<CityActiv> data, int errorCode,String errorReason) {
				// Cleared first so that any outcome, success or failure, allows the next request.
				mLoading = false;
				mTextView.setText(getResources().getString(R.string.pull_view_more));
				if(isSuccess){
					if(data != null && data.size() > 0){
						// Example: page 1 returns 10 items, so mIndex becomes 2 and the footer
						// stays; page 2 returns 4, so mIndex becomes 3 and the footer text is
						// hidden because 4 < 10.
						mIndex = mIndex + 1;
						cityActivs.addAll(data);
						adapter.notifyDataSetChanged();
						if(data.size() < pageSize){
							mTextView.setVisibility(View.GONE);
						}
					}else{
						// mIndex still at 1 means no page ever returned data, so the empty message
						// goes into the footer; an empty later page removes the footer entirely
						// instead.
						if(mIndex==1){
							mTextView.setText("暂无活动");
							toast.setText("暂无活动");
							toast.show();
						}else{
							listCityActiv.removeFooterView(progressView);
							toast.setText("已显示全部数据");
							toast.show();
						}
					}
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.GONE);
				}else{
					toast.setText("获取数据失败");
					toast.show();
					mTextView.setText("获取数据失败");
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.VISIBLE);
				}
				// Reached by every onList branch, so the spinner always stops.
				mProgressBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onError(ErrorCode code) {
				mLoading = false;
				loading_data.setVisibility(View.GONE);
				loading_error.setVisibility(View.VISIBLE);
				// Codes other than these three switch to the error view without a toast.
				if(code.equals(ErrorCode.DataError)){
					toast.setText("数据错误");
					toast.show();
				}else if(code.equals(ErrorCode.NetworkError)){
					toast.setText("网络错误");
					toast.show();
				}else if(code.equals(ErrorCode.ServerError)){
					toast.setText("服务器错误");
					toast.show();
				}
				
				mTextView.setText("获取数据失败");
				mProgressBar.setVisibility(View.INVISIBLE);
			}
		});
		// Set before the first request so footer taps and scroll triggers do not send a duplicate.
		mLoading = true;
		api.getCityActivByGroup(cityGroupId,mIndex, pageSize);

		loading_error.findViewById(R.id.text_pro).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading_data.setVisibility(View.VISIBLE);
				loading_error.setVisibility(View.GONE);
				// Paging is reset and the list emptied so page 1 is not appended after stale
				// items.
				mIndex = 1;
				cityActivs.clear();
				adapter.notifyDataSetChanged();
				mLoading = true;
				api.getCityActivByGroup(cityGroupId, mIndex, pageSize);
			}
		});

		listCityActiv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				CityActiv data = (CityActiv) parent.getItemAtPosition(position);
				if (data.type == 1) {
					Intent intent = new Intent(ActivListActivity.this,ActivLinkUrlActivity.class);
					intent.putExtra("name", data.name);
					intent.putExtra("eid", data.id);
					intent.putExtra("linkUrl", data.linkUrl);
					startActivity(intent);
				} else if (data.type == 2) {
					Intent intent = new Intent(ActivListActivity.this,
							ActivDetailActivity.class);
					intent.putExtra("cityactivId", data.id);
					startActivity(intent);
				} else if (data.type == 3) {

				}
			}
		});

		progressView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps while a request is pending are ignored.
				if (mLoading) {
					return;
				}
				mLoading = true;
				mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
				mProgressBar.setVisibility(View.VISIBLE);
				api.getCityActivByGroup(cityGroupId, mIndex, pageSize);
			}
		});

		listCityActiv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only acts when the last completed gesture moved upward.
				if (mListViewY2 - mListViewY1 < 0) {
					// Example: down at y=800, up at y=300 gives 300 − 800 = −500 < 0. If onScroll
					// had set mFlag and nothing is loading, the next page is requested once the
					// list goes idle, and mFlag is reset.
					if (mFlag && !mLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
						mProgressBar.setVisibility(View.VISIBLE);
						mLoading = true;
						api.getCityActivByGroup(cityGroupId, mIndex, pageSize);
						mFlag = false;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (mListViewY2 - mListViewY1 < 0) {
					// first + visible == total means the last row is showing; totalItemCount
					// includes the footer, and > 0 skips an empty list.
					if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0) {
						mFlag = true;
					}
				}
			}
		});

		listCityActiv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mListViewY1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mListViewY2 = event.getY();
				}
				// Returning false lets the ListView still receive and scroll with the touch.
				return false;
			}
		});
		
		
		findViewById(R.id.text_cityactiv_menuback).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		// Session calls are paired with MobclickAgent.onPause in onPause below.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
}
