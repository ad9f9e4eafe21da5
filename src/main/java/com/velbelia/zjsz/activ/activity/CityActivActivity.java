/*
 * Shows a paged list of city activities, ten per request, filtered by a time, area or theme choice
 * from a MenuView. A single ActivApi fetches the filter menu once and fetches list pages; its list
 * callback grows the shared cityActivs list and advances mIndex. Another page is requested when
 * the footer is tapped, or when an upward swipe leaves the list idle at its bottom, with mLoading
 * blocking overlapping requests. Choosing a filter resets the list to page one. Tapping an item
 * opens one of four screens based on its type.
 */
package com.velbelia.zjsz.activ.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.adapter.CityActivAdapter;
import com.velbelia.zjsz.activ.api.ActivApi;
import com.velbelia.zjsz.activ.bean.ActivFilterData;
import com.velbelia.zjsz.activ.bean.ActivFilterItem;
import com.velbelia.zjsz.activ.bean.CityActiv;
import com.velbelia.zjsz.activ.view.MenuView;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CityActivActivity extends Activity {
	
	/**
	 * Next page number to request. It starts at 1 and is raised only after a non-empty page
	 * arrives, so 1 also means nothing has loaded yet for the current filter.
	 */
	private int mIndex = 1;
	private ProgressBar mProgressBar;
	private TextView mTextView;
	private MenuView  mMenuView;
	private static final int pageSize = 10;
	/**
	 * Y positions of the last ACTION_DOWN and ACTION_UP. When mListViewY2 - mListViewY1 < 0, the
	 * finger moved up and the list was pushed toward its end.
	 */
	private float mListViewY1 = 0;
	private float mListViewY2 = 0;
	/**
	 * Set by onScroll when the bottom is reached after an upward swipe, and consumed by
	 * onScrollStateChanged.
	 */
	private boolean mFlag = false;
	/**
	 * True while a list request is in flight. It is set before each getActivList call and cleared
	 * in both callbacks.
	 */
	private boolean mLoading = false;
	/**
	 * Current filter name and its kind. The kind is 1 for time, 2 for area and 3 for theme, set by
	 * the matching OnChoose method.
	 */
	private String mType = "全部时间";
	private int mTypeId = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activ_city);
		
		mMenuView = (MenuView)this.findViewById(R.id.filter_hotellist);
		final ListView listCityActiv = (ListView)this.findViewById(R.id.list_cityactiv);
		
		// The footer shows load status and also works as a tap-to-load-more button.
		final View footerView = View.inflate(this, R.layout.refresh_footer, null);
		mTextView = (TextView)footerView.findViewById(R.id.pull_to_load_text);
		mProgressBar = (ProgressBar)footerView.findViewById(R.id.pull_to_load_progress);
		listCityActiv.setPadding(0, 0, 0, 15);
		
		final List<CityActiv> cityActivs = new ArrayList<CityActiv>();
		final CityActivAdapter adapter = new CityActivAdapter(this, cityActivs);
		listCityActiv.addFooterView(footerView);
		listCityActiv.setAdapter(adapter);
		
		final ActivApi api = new ActivApi();
		// The filter menu is filled only on success with data; failures leave the menu unchanged.
		api.setOnGetFilterDataListener(new OnDataListener<ActivFilterData>() {
			
			@Override
			public void onData(boolean isSuccess, ActivFilterData t, int errorCode,
					String errorReason) {
				if (isSuccess && t!=null) {
					mMenuView.setList(t);
				}
			}
			
			@Override
			public void onError(ErrorCode errorCode) {
			}
		});
		api.getFilterData();
		api.setOnGetActivsListener(new OnListListener<CityActiv>() {
			@Override
			public void onList(boolean isSuccess,
					List<CityActiv> list, int errorCode, String errorReason) {
				// Clearing mLoading first lets the footer and scroll triggers request again
				// whatever the outcome.
				mLoading = false;
				mTextView.setText(CityActivActivity.this.getResources().getString(R.string.pull_view_more));
				if (isSuccess) {
					if (list!=null && list.size()>0) {
						mIndex++;
						cityActivs.addAll(list);
						adapter.notifyDataSetChanged();
						// A short page marks the last one. With pageSize 10, a page of 7 hides the
						// footer text, while a page of 10 leaves it for another request.
						if (list.size() < pageSize) {
							mTextView.setVisibility(View.GONE);
						}
					} else {
						// An empty reply on page 1 means the filter has no activities. An empty
						// reply later means everything is already shown, so the footer is removed.
						if (mIndex == 1) {
							mTextView.setText("暂无活动");
							ToastUtil.showToast(CityActivActivity.this, "暂无活动").show();
						} else {
							listCityActiv.removeFooterView(footerView);
							ToastUtil.showToast(CityActivActivity.this, "已显示全部数据").show();
						}
					}
					
				} else {
					ToastUtil.showToast(CityActivActivity.this, "获取数据失败").show();
					mTextView.setText("获取数据失败");
				}
				// The spinner is hidden in every outcome of this callback.
				mProgressBar.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onError(ErrorCode errorCode) {
				mLoading = false;
				ToastUtil.showToast(CityActivActivity.this, "获取数据失败").show();
				mTextView.setText("获取数据失败");
				mProgressBar.setVisibility(View.INVISIBLE);
			}
		});
		//初始化数据
		mLoading = true;
		// First load uses page 1 and the default time filter.
		api.getActivList(mType, mIndex, pageSize, mTypeId);
		mMenuView.setOnFilterChooseListener(new MenuView.FilterChoose() {
			@Override
			public void OnChooseTime(ActivFilterItem item) {
				// Each filter choice restarts paging, empties the list and then requests page 1 of
				// the new filter.
				mIndex = 1;
				cityActivs.clear();
				adapter.notifyDataSetChanged();
				mType = item.name;
				mTypeId = 1;
				// The footer may have been removed when the previous filter reached its end, so it
				// is added back.
				if (listCityActiv.getFooterViewsCount() == 0) {
					listCityActiv.addFooterView(footerView);
				}
				mTextView.setVisibility(View.VISIBLE);
				mTextView.setText("正在加载中...");
				mProgressBar.setVisibility(View.VISIBLE);
				mLoading = true;
				api.getActivList(mType, mIndex, pageSize, mTypeId);
			}
			
			@Override
			public void OnChooseArea(ActivFilterItem item) {
				mIndex = 1;
				cityActivs.clear();
				adapter.notifyDataSetChanged();
				mType = item.name;
				mTypeId = 2;
				if (listCityActiv.getFooterViewsCount() == 0) {
					listCityActiv.addFooterView(footerView);
				}
				mTextView.setVisibility(View.VISIBLE);
				mTextView.setText("正在加载中...");
				mProgressBar.setVisibility(View.VISIBLE);
				mLoading = true;
				api.getActivList(mType, mIndex, pageSize, mTypeId);
			}
			
			@Override
			public void OnChooseTheme(ActivFilterItem item) {
				mIndex = 1;
				cityActivs.clear();
				adapter.notifyDataSetChanged();
				mType = item.name;
				mTypeId = 3;
				if (listCityActiv.getFooterViewsCount() == 0) {
					listCityActiv.addFooterView(footerView);
				}
				mTextView.setVisibility(View.VISIBLE);
				mTextView.setText("正在加载中...");
				mProgressBar.setVisibility(View.VISIBLE);
				mLoading = true;
				api.getActivList(mType, mIndex, pageSize, mTypeId);
			}
		});
		listCityActiv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityActiv cityActiv = (CityActiv)parent.getItemAtPosition(position);
				// Type 1 opens a link page with name, id and URL, and type 2 opens a detail page
				// carrying the whole object. Types 3 and 4 open their screens without extras, and
				// any other type does nothing.
				if (cityActiv.type == 1) {
					// 网站活动
					Intent intent = new Intent(CityActivActivity.this,ActivLinkUrlActivity.class);
					intent.putExtra("name", cityActiv.name);
					intent.putExtra("eid", cityActiv.id);
					intent.putExtra("linkUrl", cityActiv.linkUrl);
					startActivity(intent);
				} else if(cityActiv.type == 2) {
					// 普通活动
					Intent intent = new Intent(CityActivActivity.this,CityActivDetailActivity.class);
					intent.putExtra("cityactiv", cityActiv);
					startActivity(intent);
				} else if(cityActiv.type == 3){
					Intent intent = new Intent(CityActivActivity.this, RobVotesActivity.class);
					startActivity(intent);
					//抢选票
				} else if(cityActiv.type == 4){
					Intent intent = new Intent(CityActivActivity.this, FlowActivity.class);
					startActivity(intent);

				}
			}
		});
		
		footerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps are ignored while a request is still running.
				if (mLoading) {
					return;
				}
				mLoading = true;
				mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
				mProgressBar.setVisibility(View.VISIBLE);
				api.getActivList(mType, mIndex, pageSize, mTypeId);
			}
		});
		
		listCityActiv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page when scrolling settles, the last swipe was upward, the
				// bottom was reached and nothing is loading. mFlag is cleared so one settle leads
				// to one request.
				if (mListViewY2 - mListViewY1 < 0 && mFlag && !mLoading && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					mLoading = true;
					mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
					mProgressBar.setVisibility(View.VISIBLE);
					api.getActivList(mType, mIndex, pageSize, mTypeId);
					mFlag = false;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Bottom check; for example, first 5 plus visible 6 equals a total of 11, which
				// counts the footer.
				if (mListViewY2 - mListViewY1 < 0 && firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
					mFlag = true;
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
				// Returning false leaves the touch to the ListView, so scrolling still works.
				return false;
			}
		});
		findViewById(R.id.text_cityactiv_menuback).setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				CityActivActivity.this.finish();
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page analytics start here and are closed by the matching calls in onPause.
		MobclickAgent.onPageStart(getClass().getName());   //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
	
}
