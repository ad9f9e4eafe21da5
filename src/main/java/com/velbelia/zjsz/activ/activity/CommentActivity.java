/*
 * Lists comments for the activity passed in the "activ" extra and lets the user post a new one.
 * Comments load from ActivApi in pages of ten into one list shared with the adapter. Three paths
 * request a page: pull-to-refresh reloads from page one, while a footer click or scrolling to the
 * end fetches the next page. mHeadFlag and mFootFlag record which kind of request is in flight;
 * the list callback clears them, which also unblocks further loads. A successful post clears the
 * list and reloads from page one.
 */
package com.velbelia.zjsz.activ.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.adapter.CommontAdapter;
import com.velbelia.zjsz.activ.api.ActivApi;
import com.velbelia.zjsz.activ.bean.Activ;
import com.velbelia.zjsz.activ.bean.Commont;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.CollectionUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.basemodule.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends Activity{

	/**
	 * Rows requested per page; also the threshold for deciding that the first page was the last.
	 */
	private static final int pageSize = 10;
	/**
	 * Next page to request, starting at 1. It advances only after a non-empty page arrives and is
	 * reset to 1 on refresh.
	 */
	private int mIndex = 1;
	/**
	 * True while a reload from the top is pending; its results are prepended and then passed
	 * through CollectionUtil.noRepetition.
	 */
	private boolean mHeadFlag = false;
	/**
	 * True while a load-more request is pending; its results are appended.
	 */
	private boolean mFootFlag = false;

	/**
	 * Y at the last touch-down and touch-up on the list; a negative difference (up minus down)
	 * means an upward drag.
	 */
	private float mListViewY1 = 0;
	private float mListViewY2 = 0;
	/**
	 * Set once the last row becomes visible during an upward drag, and consumed when scrolling
	 * goes idle.
	 */
	private boolean mFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activ_commont);
		final Activ activ = (Activ) getIntent().getSerializableExtra("activ");
		if (activ != null && activ.id != null) {
			final ListView listCommont = (ListView) findViewById(R.id.list_commont);
			final EditText editCommont = (EditText) findViewById(R.id.edit_commont_content);
			final LinearLayout linear_pro = (LinearLayout) findViewById(R.id.linear_pro);
			final ProgressBar progress_pro = (ProgressBar) findViewById(R.id.progress_pro);
			final TextView text_pro = (TextView) findViewById(R.id.text_pro);
			final PullToRefreshView pushView = (PullToRefreshView) findViewById(R.id.push_news);
			final View progressView = View.inflate(this, R.layout.refresh_footer, null);
			final TextView textView = (TextView) progressView.findViewById(R.id.pull_to_load_text);
			final ProgressBar progressBar = (ProgressBar) progressView.findViewById(R.id.pull_to_load_progress);

			final List<Commont> commonts = new ArrayList<Commont>();
			final CommontAdapter adapter = new CommontAdapter(CommentActivity.this, commonts);
			// The footer is added before the adapter is set, which older platform versions
			// require.
			listCommont.addFooterView(progressView);
			listCommont.setAdapter(adapter);

			final ActivApi api = new ActivApi();
			api.setOnAddCityCommontListener(new OnDataListener<Boolean>() {
				@Override
				public void onData(boolean isSuccess, Boolean data, int errorCode, String errorReason) {
					if(isSuccess){
						if(data){
							ToastUtil.showToast(CommentActivity.this, "评论成功").show();
							editCommont.setText("");
							// A successful post triggers a full reload: the list is cleared, the
							// page is reset to 1, and the footer is re-added if a previous load
							// removed it.
							mHeadFlag  = true;
							commonts.clear();
							adapter.notifyDataSetChanged();
							if(listCommont.getFooterViewsCount() == 0){
								listCommont.addFooterView(progressView);
							}
							mIndex = 1;
							api.getCityActivCommonts(activ.id, pageSize, mIndex);
						}else{
							ToastUtil.showToast(CommentActivity.this, "评论失败").show();
						}
					}else{
						// Error code 8 shows the server's reason text; any other failure shows a
						// generic message.
						if(errorCode == 8){
							ToastUtil.showToast(CommentActivity.this, errorReason).show();
						}else{
							ToastUtil.showToast(CommentActivity.this, "评论失败").show();
						}
					}
				}
				@Override
				public void onError(ErrorCode code) {
					ToastUtil.showToast(CommentActivity.this, "评论失败").show();
				}
			});		
			api.setOnGetCityActivCommontsListener(new OnListListener<Commont>() {
				@Override
				public void onList(boolean isSuccess, List<Commont> data, int errorCode,
						String errorReason) {
					textView.setText(getResources().getString(R.string.pull_view_more));
					if(isSuccess){
						if(data!=null && data.size()>0){
							linear_pro.setVisibility(View.GONE);
							// Counts the page just received, so the next request asks for the
							// following page.
							mIndex++;
							if(mHeadFlag){
								commonts.addAll(0,data);
								List<Commont> listTmp = (List<Commont>) CollectionUtil.noRepetition(commonts);
								commonts.clear();
								commonts.addAll(listTmp);
							}
							if(mFootFlag){
								commonts.addAll(data);
							}
							adapter.notifyDataSetChanged();
							// mIndex equal to 2 means the first page has just arrived. Fewer than
							// 10 rows there, e.g. 7, means there is nothing more, so the footer is
							// removed. After later pages the footer stays until an empty page
							// comes back.
							if(mIndex == 2 && data.size() < pageSize){
								listCommont.removeFooterView(progressView);
							}

						}else{
							listCommont.removeFooterView(progressView);
							// mIndex still 1 means nothing was ever loaded, so the top panel shows
							// an empty-state message instead of a toast.
							if(mIndex==1){
								progress_pro.setVisibility(View.GONE);
								text_pro.setText("暂无评论");

							}else{
								ToastUtil.showToast(CommentActivity.this, "已显示全部数据").show();
							}
						}
					}else{
						textView.setText("获取数据失败");
					}
					// Cleared on every outcome so the footer click and the scroll trigger can fire
					// again.
					mHeadFlag = false;
					mFootFlag = false;
					pushView.onHeaderRefreshComplete();
					progressBar.setVisibility(View.GONE);
				}
				@Override
				public void onError(ErrorCode errorCode) {
					textView.setText("获取数据失败");
					mHeadFlag = false;
					mFootFlag = false;
					pushView.onHeaderRefreshComplete();
					progressBar.setVisibility(View.INVISIBLE);
				}
			});
			// The first load goes through the top-reload path, so its rows are prepended.
			mHeadFlag = true;
			textView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
			progressBar.setVisibility(View.VISIBLE);
			api.getCityActivCommonts(activ.id, pageSize, mIndex);
			pushView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
				@Override
				public void onHeaderRefresh(PullToRefreshView view) {
					mHeadFlag = true;
					mIndex = 1;
					commonts.clear();
					adapter.notifyDataSetChanged();
					if(listCommont.getFooterViewsCount() == 0){
						listCommont.addFooterView(progressView);
					}
					api.getCityActivCommonts(activ.id, pageSize, mIndex);
				}
			});
			progressView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignores the click while any request is pending, so a page is never requested
					// twice at once.
					if(mHeadFlag || mFootFlag){
						return;
					}
					mFootFlag=true;
					textView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
					progressBar.setVisibility(View.VISIBLE);
					api.getCityActivCommonts(activ.id, pageSize, mIndex);
				}
			});
			listCommont.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView listView, int scrollState) {
					// The Y values come from the most recent touch-down and touch-up, so this only
					// fires after an upward drag.
					if((mListViewY2-mListViewY1) < 0){
						if(mFlag){
							if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !mHeadFlag && !mFootFlag) {
								mFootFlag = true;
								textView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
								progressBar.setVisibility(View.VISIBLE);
								api.getCityActivCommonts(activ.id, pageSize, mIndex);
								mFlag = false;
							}
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
					if((mListViewY2-mListViewY1) < 0){
						// True when the last row is on screen, the footer included.
						if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0){
							mFlag = true;
						}
					}
				}
			});
			listCommont.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mListViewY1 = event.getY();
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						mListViewY2 = event.getY();
					}
					return false;
				}
			});

			findViewById(R.id.text_commont_submit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String strCommont = editCommont.getText().toString().trim();
					if(strCommont.equals("")){
						ToastUtil.showToast(CommentActivity.this, "评论不能为空").show();
					}else{
						// When no one is logged in, an empty token is sent.
						String token = "";
						if(CommonData.getInstance().getLoginer()!=null){
							token = CommonData.getInstance().getLoginer().token;
						}
						//隐藏键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editCommont.getWindowToken(), 0);
						api.addCityCommont(activ.id, token, strCommont);
					}
				}
			});
			findViewById(R.id.text_commont_menuback).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommentActivity.this.finish();
				}
			});
		}else{
			ToastUtil.showToast(this, "获取数据失败").show();
			finish();
		}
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
