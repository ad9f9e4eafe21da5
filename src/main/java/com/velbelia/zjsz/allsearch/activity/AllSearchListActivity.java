/*
 * Shows paged search results for a query and a longitude/latitude passed in the intent, and lets
 * the user page on or change the query. Pages come from AllSearchApi, whose single listener
 * appends each page to the shared smallPois list and advances mIndex. A page is requested at
 * start, on a footer click, on an upward drag that ends at the bottom of the list, and after each
 * non-empty edit of the search box, which first resets the list and the page. mLoading keeps one
 * request in flight at a time. A query typed during a request is parked in mNextQuery and asked
 * for when that request answers, dropping the answer.
 */
package com.velbelia.zjsz.allsearch.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.allsearch.adapter.AllSearchListAdapter;
import com.velbelia.zjsz.allsearch.api.AllSearchApi;
import com.velbelia.zjsz.allsearch.bean.SmallPoi;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AllSearchListActivity extends Activity
{
	/**
	 * One-based number of the next page to request; it only advances when a non-empty page
	 * arrives, so a retry after an empty or failed page asks for the same page.
	 */
	private int mIndex = 1;
	/**
	 * Y of the last ACTION_DOWN and ACTION_UP on the list; a negative difference means the finger
	 * moved up the screen, e.g. down at 800 and up at 300 gives -500.
	 */
	private float mListViewY1 = 0, mListViewY2 = 0;
	/** 记录是否可以加载 */
	private boolean mFlag = false;
	/** True while a page request is waiting for its result. */
	private boolean mLoading = false;
	/** A query typed while a request was waiting: that request's result is dropped and this query is asked for. */
	private String mNextQuery;
	// 记录内容
	private String mSearchContent;

	// 联网请求每页个数
	private static final int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allsearch_list);
		// Any missing extra ends the screen before any view or request is set up.
		mSearchContent = getIntent().getStringExtra("searchcontent");
		final String longitude = getIntent().getStringExtra("longitude");
		final String latitude = getIntent().getStringExtra("latitude");
		if (mSearchContent == null || longitude == null || latitude == null)
		{
			ToastUtil.showToast(this, "获取数据失败")
					.show();
			finish();
			return;
		}
		final EditText editSearch = (EditText) findViewById(R.id.edit_allsearchlist_search);
		// 数据列表
		final ListView listSearch = (ListView) findViewById(R.id.list_allsearchlist_search);
		// 设置footer
		final View progressView = View.inflate(this, R.layout.refresh_footer,
				null);
		final TextView textView = (TextView) progressView
				.findViewById(R.id.pull_to_load_text);
		final ProgressBar progressBar = (ProgressBar) progressView
				.findViewById(R.id.pull_to_load_progress);
		final List<SmallPoi> smallPois = new ArrayList<SmallPoi>();
		final AllSearchListAdapter adapter = new AllSearchListAdapter(this,
				smallPois);
		// The footer goes in before setAdapter so the ListView wraps the adapter with room for it.
		listSearch.addFooterView(progressView);
		listSearch.setAdapter(adapter);

		// 搜索结果返回的监听
		final AllSearchApi api = new AllSearchApi();
		api.setOnGetSmallPoisListener(new OnListListener<SmallPoi>()
		{
			@Override
			public void onList(boolean isSuccess, List<SmallPoi> data,
					int error_code, String reason)
			{
				// mIndex was already reset to 1 by the edit, and mLoading stays true because the
				// new request is now the pending one.
				if (mNextQuery != null)
				{
					api.getSmallPois("", mNextQuery, pageSize, mIndex, longitude, latitude);
					mNextQuery = null;
					return;
				}
				// The default footer text is set first; the empty and failure branches overwrite
				// it.
				textView.setText(getResources().getString(
						R.string.pull_view_more));
				mLoading = false;
				if (isSuccess)
				{
					if (data != null && data.size() > 0)
					{
						// The page counter only advances when a page brings data.
						mIndex++;
						smallPois.addAll(data);
						adapter.notifyDataSetChanged();
					}
					else
					{
						textView.setText(getResources().getString(R.string.alldata));
						ToastUtil.showToast(AllSearchListActivity.this, "没有相关数据").show();
					}
				}
				else
				{
					textView.setText("获取数据失败");
					ToastUtil.showToast(AllSearchListActivity.this, "获取数据失败").show();
				}
				progressBar.setVisibility(View.INVISIBLE);

			}

			@Override
			public void onError(ErrorCode errorCode)
			{
				if (mNextQuery != null)
				{
					api.getSmallPois("", mNextQuery, pageSize, mIndex, longitude, latitude);
					mNextQuery = null;
					return;
				}
				mLoading = false;
				textView.setText("获取数据失败");
				progressBar.setVisibility(View.INVISIBLE);
				ToastUtil.showToast(AllSearchListActivity.this, "获取数据失败").show();
			}
		});

		// The text is set before the watcher is added, so it does not fire afterTextChanged and
		// start a second first-page request.
		editSearch.setText(mSearchContent);
		textView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
		progressBar.setVisibility(View.VISIBLE);
		// Marks the first-page request as in flight so the footer, scroll and edit paths wait for
		// it.
		mLoading = true;
		api.getSmallPois("", mSearchContent, pageSize, mIndex, longitude,
				latitude);
		// 监听EditText内容变化事件，用于自动刷新
		editSearch.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// An empty box, including one cleared by the delete button, only shows a hint and
				// keeps the current query, list and page index.
				if (!editSearch.getText().toString().equals(""))
				{
					mSearchContent = editSearch.getText().toString();
					// A new query restarts paging at page 1 with an empty list.
					mIndex = 1;
					smallPois.clear();
					adapter.notifyDataSetChanged();
					textView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
					progressBar.setVisibility(View.VISIBLE);
					// Only the latest query is kept; typing several characters during one request
					// gives one follow-up request for the final text.
					if (mLoading)
					{
						mNextQuery = mSearchContent;
					}
					else
					{
						mLoading = true;
						api.getSmallPois("", mSearchContent, pageSize, mIndex,
								longitude, latitude);
					}
				}
				else
				{
					ToastUtil
							.showToast(AllSearchListActivity.this, "请输入搜索内容")
							.show();
				}
			}
		});
		// 清除搜索框
		findViewById(R.id.img_allsearchlist_del).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Clearing fires afterTextChanged with empty text, which only shows the
						// hint toast.
						editSearch.setText("");
					}
				});
		progressView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Ignores clicks while a page is on its way, so pages are not requested twice.
				if (mLoading)
				{
					return;
				}
				mLoading = true;
				textView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
				progressBar.setVisibility(View.VISIBLE);
				api.getSmallPois("", mSearchContent, pageSize, mIndex,
						longitude, latitude);
			}
		});
		// 监听listview滑动
		listSearch.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			// Loads the next page only when the list comes to rest after an upward drag that
			// onScroll saw reach the last row, with no request in flight.
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				//判断拉动
				if ((mListViewY2 - mListViewY1) < 0 && mFlag
						&& scrollState == SCROLL_STATE_IDLE && !mLoading)
				{
					mLoading = true;
					textView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
					progressBar.setVisibility(View.VISIBLE);
					api.getSmallPois("", mSearchContent, pageSize, mIndex,
							longitude, latitude);
					// The bottom must be reached again before another page is loaded this way.
					mFlag = false;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				// 标志着滑到最后一个item
				if ((mListViewY2 - mListViewY1) < 0
						&& firstVisibleItem + visibleItemCount == totalItemCount
						&& totalItemCount > 0)
				{
					// totalItemCount counts the footer, so this holds once the footer row is on
					// screen.
					mFlag = true;

				}
			}
		});
		// listSearch设置监听
		listSearch.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// 记录按下与抬起时的纵坐标
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					mListViewY1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					mListViewY2 = event.getY();
				}
				// Returning false leaves the touch to the ListView so it still scrolls.
				return false;
			}
		});
		findViewById(R.id.text_allsearchlist_menuback).setOnClickListener(
				new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						finish();
					}
				});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName()); // 统计页面
		MobclickAgent.onPause(this);
	}

}
