/*
 * Shows the places in one second-level category for the "type" passed in the launching intent,
 * together with the "longitude" and "latitude" extras. It first asks AllSearchApi for the type's
 * sub-categories, selects the first one and requests its first page. More pages are appended when
 * the footer is tapped, or when a swipe ends at the bottom of the list. Picking another
 * sub-category from the drop-down panel clears the list and restarts at page 1. The listeners
 * share mBdTag, mIndex and the mPending/mStale counters, which keep page requests one at a time
 * and drop responses meant for a category the user has left.
 */
package com.velbelia.zjsz.allsearch.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.allsearch.adapter.AllSearchListAdapter;
import com.velbelia.zjsz.allsearch.adapter.AllSearchTypeItemAdapter;
import com.velbelia.zjsz.allsearch.api.AllSearchApi;
import com.velbelia.zjsz.allsearch.bean.FilterItem;
import com.velbelia.zjsz.allsearch.bean.SmallPoi;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类检索界面
 */
public class AllSearchTypeActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Tag of the selected sub-category, sent with every page request; it is empty until the
	 * sub-category list arrives.
	 */
	private String mBdTag = "";
	/**
	 * Page number to request next; it starts at 1 and moves forward only when a page comes back
	 * with data.
	 */
	private int mIndex = 1;
	/**
	 * Page requests still waiting for a response, and how many of those belong to a category
	 * the user has since left; responses are taken to arrive in request order.
	 */
	private int mPending = 0;
	/**
	 * Example: the user picks a new category while two requests are out, so mStale becomes 2, the
	 * next two responses are dropped, and the third fills the new list.
	 */
	private int mStale = 0;
	/**
	 * Number of places asked for in each page request.
	 */
	private static final int pageSize = 10; 
	private LinearLayout mLinearItem;
	private CheckBox mBoxType;
	private ListView mListSearItem;
	/**
	 * Y position of the last finger-down and finger-up on the result list; the second minus the
	 * first is negative when the finger ended higher than it started.
	 */
	private float mListViewY1 = 0f;
	private float mListViewY2 = 0f;
	/**
	 * Set once the last row is visible after such an upward swipe, and cleared when that triggers
	 * a load.
	 */
	private boolean mFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allsearch_typesearch);

		
		final String type = getIntent().getStringExtra("type");// 返回列标类型
		final String longitude = getIntent().getStringExtra("longitude"); // 返回经度
		final String latitude = getIntent().getStringExtra("latitude"); // 返回纬度

		ListView list_typesearhlist = (ListView) findViewById(R.id.list_typesearchlist);
		RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup_menu);
		mBoxType = (CheckBox) findViewById(R.id.check_typesearch_categray);
		mLinearItem = (LinearLayout) findViewById(R.id.linear_typesearch_item);
		mListSearItem = (ListView) findViewById(R.id.list_typesearch_item);
		TextView text_title = (TextView) findViewById(R.id.text_title);
		// The footer shows the loading state and also works as a "load more" button.
		View footer = View.inflate(this, R.layout.refresh_footer, null);
		final TextView textView = (TextView) footer.findViewById(R.id.pull_to_load_text);
		final ProgressBar progressBar = (ProgressBar) footer.findViewById(R.id.pull_to_load_progress);

		// Only types "1", "2" and "3" are accepted; any other value shows a toast and closes the
		// screen before any listener is set or request is sent.
		if (type.equals("1")) {
			text_title.setText("美食");
		} else if (type.equals("2")) {
			text_title.setText("生活服务");
		} else if (type.equals("3")) {
			text_title.setText("公共服务");
		} else {
			ToastUtil.showToast(this, "获取数据失败").show();
			finish();
			return;
		}

		// Checking the category box opens the sub-category panel, and unchecking it closes the
		// panel.
		mBoxType.setOnCheckedChangeListener(this);

		// Shared backing list for the result adapter; the response and click handlers change it in
		// place and then notify the adapter.
		final List<SmallPoi> smallPois = new ArrayList<SmallPoi>();
		final AllSearchListAdapter allSearchListAdapter = new AllSearchListAdapter(
				this, smallPois);
		// 添加到listview
		list_typesearhlist.addFooterView(footer);
		// The footer is added before the adapter is set, because older Android versions require
		// footers to be added first.
		list_typesearhlist.setAdapter(allSearchListAdapter);

		final List<FilterItem> filterItems = new ArrayList<FilterItem>();
		final AllSearchTypeItemAdapter allSearchTypeItemAdapter = new AllSearchTypeItemAdapter(
				this, filterItems);
		mListSearItem.setAdapter(allSearchTypeItemAdapter);

		// Both listeners are registered on this single api object before the first request is
		// sent, so a reply cannot arrive without its handler.
		final AllSearchApi api = new AllSearchApi();
		// 查询二级分类
		api.setOnGetLvTwoBSTsListener(new OnListListener<FilterItem>() {

			@Override
			public void onList(boolean isSuccess, List<FilterItem> data,
					int errorCode, String errorReason) {
				// A non-empty reply replaces the sub-category list, marks the first entry as
				// chosen, shows its name on the box and starts loading its first page. An empty or
				// failed reply only shows a toast.
				if (isSuccess) {
					if (data != null && data.size() > 0) {
						filterItems.clear();
						filterItems.addAll(data);
						allSearchTypeItemAdapter.notifyDataSetChanged();
						textView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
						progressBar.setVisibility(View.VISIBLE);
						mBdTag = filterItems.get(0).bdTag;
						// 初次查询第一个分类的数据
						mPending++;
						// mPending is raised before the request, so the footer and scroll handlers
						// will not send a second one until this reply arrives.
						api.getSmallPois(mBdTag, "", pageSize, mIndex, longitude, latitude);
						filterItems.get(0).isChoose = true;
						mBoxType.setText(filterItems.get(0).name);
					} else {
						ToastUtil.showToast(AllSearchTypeActivity.this, "没有相关数据").show();
					}
				} else {
					ToastUtil.showToast(AllSearchTypeActivity.this, "获取数据失败").show();
				}
			}

			@Override
			public void onError(ErrorCode errorCode) {
				ToastUtil.showToast(AllSearchTypeActivity.this, "获取数据失败").show();
			}
		});
		//查询数据
		api.setOnGetSmallPoisListener(new OnListListener<SmallPoi>() {

			@Override
			public void onList(boolean isSuccess, List<SmallPoi> data,
					int errorCode, String errorReason) {
				// Every reply lowers mPending, stale ones included, so the count stays in step
				// with the requests that are out.
				mPending--;
				// Replies come back in request order, so the first mStale replies belong to the
				// category that was just left and are dropped unseen.
				if (mStale > 0) {
					mStale--;
					return;
				}
				textView.setText(getResources().getString(R.string.pull_view_more));
				if (isSuccess) {
					if (data != null && data.size() > 0) {
						// The page number advances only on non-empty data, so an empty or failed
						// page is requested again at the same index next time.
						mIndex ++ ;
						smallPois.addAll(data);
						allSearchListAdapter.notifyDataSetChanged();
					} else {
						// An empty page marks the end of the data, but the footer stays clickable
						// and a tap asks for the same page again.
						textView.setText(getResources().getString(R.string.alldata));
						ToastUtil.showToast(AllSearchTypeActivity.this, "没有相关数据").show();
					}
				} else {
					textView.setText("获取数据失败");
					ToastUtil.showToast(AllSearchTypeActivity.this, "获取数据失败").show();
				}
				// Every reply that is not stale hides the spinner, whatever its outcome.
				progressBar.setVisibility(View.INVISIBLE);

			}

			@Override
			public void onError(ErrorCode errorCode) {
				mPending--;
				if (mStale > 0) {
					mStale--;
					return;
				}
				textView.setText("获取数据失败");
				progressBar.setVisibility(View.INVISIBLE);
				ToastUtil.showToast(AllSearchTypeActivity.this, "获取数据失败").show();
			}
		});
		//查询二级分类
		api.getLvTwoBSTs(type);

		// 二级分类列表，点击事件
		mListSearItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Switching category resets to page 1 and empties the list before the new request
				// goes out.
				FilterItem item = (FilterItem) parent
						.getItemAtPosition(position);
				mBdTag = item.bdTag;
				mIndex = 1;
				smallPois.clear();
				allSearchListAdapter.notifyDataSetChanged();
				// Every request still out now belongs to the old category, so all of them are
				// marked stale.
				mStale = mPending;
				//查询数据
				mPending++;
				api.getSmallPois(mBdTag, "", pageSize, mIndex, longitude, latitude);
				mLinearItem.setVisibility(View.GONE);
				// Unchecking the box also fires onCheckedChanged, which hides the panel again.
				mBoxType.setChecked(false);
				mBoxType.setText(item.name);
				// Only the entry whose id matches the tapped item stays chosen; all the others are
				// cleared.
				for (FilterItem filterItem : filterItems) {
					filterItem.isChoose = false;
					if (item.id.equals(filterItem.id)) {
						filterItem.isChoose = true;
					}
				}
				allSearchTypeItemAdapter.notifyDataSetChanged();
			}
		});
		
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on the footer are ignored while any request, stale or not, is still out.
				if (mPending > 0) {
					return;
				}
				textView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
				progressBar.setVisibility(View.VISIBLE);
				mPending++;
				api.getSmallPois(mBdTag, "", pageSize, mIndex, longitude, latitude);
			}
		});
		//滚动到列表底部加载数据
		list_typesearhlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A page is loaded only when the last swipe moved upward, the bottom was reached
				// during it, scrolling has stopped and no request is out.
				if (mListViewY2 - mListViewY1 < 0 && mFlag
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mPending == 0) {

					textView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
					progressBar.setVisibility(View.VISIBLE);
					mPending++;
					api.getSmallPois(mBdTag, "", pageSize, mIndex, longitude, latitude);
					// Clearing the flag limits each arrival at the bottom to one load.
					mFlag = false;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Both the swipe direction and a visible last row are needed, so a downward drag
				// that happens to stop at the end loads nothing.
				if (mListViewY2 - mListViewY1 < 0 && 
				firstVisibleItem + visibleItemCount == totalItemCount
						&& totalItemCount > 0) {
					mFlag = true;
				}
			}
		});
		// 记录手指按下和抬起的位置，用于判断滑动方向
		list_typesearhlist.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mListViewY1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mListViewY2 = event.getY();
				}
				// Returning false lets the list still handle the touch, so scrolling keeps
				// working.
				return false;
			}
		});
		findViewById(R.id.text_typesearch_menuback).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking shows the panel only for the category box, while unchecking any button hides
		// it.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.check_typesearch_categray:
				mLinearItem.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		} else {
			mLinearItem.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// These page-start and resume calls pair with the page-end and pause calls in onPause.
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
