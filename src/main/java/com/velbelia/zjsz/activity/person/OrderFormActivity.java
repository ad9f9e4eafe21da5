/*
 * Shows the logged-in user's orders as a list that loads one page at a time. onCreate builds a
 * footer view and an adapter over a shared list, and sets up a PersonApi whose order-list listener
 * adds each returned page, advances mIndex and updates the footer and the loading panel. A page is
 * requested when the screen opens, when the footer is tapped, and when an upward drag ends with
 * the list's end in view. mLoading lets only one request run at a time. The touch listener saves
 * the Y positions that the scroll listener uses to detect an upward drag.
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
import com.velbelia.zjsz.activity.person.adapter.OrderFormAdapter;
import com.velbelia.zjsz.activity.person.api.PersonApi;
import com.velbelia.zjsz.activity.person.bean.Order;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */

public class OrderFormActivity extends Activity {
	
	private TextView mTextView;
	private ProgressBar mProgressBar;
	/**
	 * Number of the next page to request, starting at 1; it grows only when a non-empty page
	 * arrives, so a failed or empty request retries the same page.
	 */
	private int mIndex = 1;
	private int mPageSize = 10;
	/**
	 * Y of the last ACTION_DOWN (Y1) and ACTION_UP (Y2) on the list; Y2 - Y1 < 0 means the finger
	 * moved upward.
	 */
	private float mListViewY1 = 0;
	private float mListViewY2 = 0;
	/**
	 * Set by onScroll when the end of the list is in view during an upward drag, and cleared by
	 * onScrollStateChanged once the scroll settles.
	 */
	private boolean mFlag = false;
	/**
	 * Set while an order list request is pending, so that only one page request runs at a time.
	 */
	private boolean mLoading = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basemodule_person_order_form);
		
		// A single Toast is reused and its text replaced before each show, so a new message
		// replaces the one on screen instead of queueing behind it.
		@SuppressWarnings("deprecation")
		final Toast toast = ToastUtil.showToast(OrderFormActivity.this, "");
		findViewById(R.id.text_person_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		final LinearLayout linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
		final ProgressBar progress_pro = (ProgressBar) findViewById(R.id.progress_pro);
		final TextView text_pro = (TextView) findViewById(R.id.text_pro);
		final ListView listView = (ListView) findViewById(R.id.list);
		final View progressView = View.inflate(OrderFormActivity.this, R.layout.refresh_footer, null);
		
		mTextView = (TextView) progressView.findViewById(R.id.pull_to_load_text);
		mProgressBar = (ProgressBar) progressView.findViewById(R.id.pull_to_load_progress);
		// The footer is added before setAdapter, because older Android versions reject
		// addFooterView after an adapter is set.
		listView.addFooterView(progressView);
		final List<Order> orderList = new ArrayList<Order>();
		final OrderFormAdapter adapter = new OrderFormAdapter(this, orderList);
		listView.setAdapter(adapter);
		final PersonApi api = new PersonApi();
		api.setOnGetOrderListListener(new OnListListener<Order>() {
			@SuppressWarnings("deprecation")
			public void onList(boolean isSuccess,
							   List<Order> data,
							   int errorCode,
							   String errorReason) {
				// Cleared first, so any result, even a failure, allows the next request.
				mLoading = false;
				mTextView.setText(getResources().getString(
						R.string.pull_view_more));
				if (isSuccess) {
					linear_loading.setVisibility(View.GONE);
					if (data.size() != 0) {
						mIndex += 1;
						orderList.addAll(data);
						adapter.notifyDataSetChanged();
						// mIndex is 2 only after the first page; if that page is short, e.g. 4
						// items < 10, there are no more pages and the footer is removed. Short
						// later pages keep the footer.
						if (mIndex == 2 && data.size() < mPageSize) {
							listView.removeFooterView(progressView);
						}
					} else {
						// An empty first page means the user has no orders; an empty later page
						// means every order is already shown.
						if (mIndex == 1) {
							mTextView.setText("暂无数据");
						} else {
							mTextView.setText(getResources().getString(R.string.alldata));
							toast.setText("已显示所有数据");
							toast.show();
						}
					}
				} else {
					// On failure the loading panel stays visible, and its spinner is replaced by
					// the error text.
					progress_pro.setVisibility(View.GONE);
					text_pro.setText("获取数据失败");
				}
				mProgressBar.setVisibility(View.INVISIBLE);
			}
			@SuppressWarnings("deprecation")
			public void onError(ErrorCode code) {
				mLoading = false;
				mTextView.setText(getResources().getString(
						R.string.pull_view_more));
				mProgressBar.setVisibility(View.INVISIBLE);
				progress_pro.setVisibility(View.GONE);
				text_pro.setText("获取数据失败");
				// Error codes other than these three update only the panel text and show no toast.
				if (code.equals(ErrorCode.DataError)) {
					toast.setText("数据错误");
					toast.show();
				} else if (code.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				} else if (code.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});
		
		// Set before the first request, so a footer tap or a scroll cannot send a duplicate while
		// it runs.
		mLoading = true;
		api.getOrderList(CommonData.getInstance().getLoginer().token, mIndex,
				mPageSize);
		progressView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mLoading) {
					return;
				}
				mLoading = true;
				mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
				mProgressBar.setVisibility(View.VISIBLE);
				api.getOrderList(CommonData.getInstance().getLoginer().token,
						mIndex, mPageSize);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Acts only if the last touch moved upward and onScroll saw the end of the list.
				if (mListViewY2 - mListViewY1 < 0 && mFlag) {
					// 0 is SCROLL_STATE_IDLE, so the fetch starts only after the scroll stops.
					if (scrollState == 0) {
						if (!mLoading) {
							mLoading = true;
							mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
							mProgressBar.setVisibility(View.VISIBLE);
							api.getOrderList(CommonData.getInstance().getLoginer().token,
									mIndex, mPageSize);
						}
						// The flag is cleared even if a request was already pending, so the next
						// fetch needs another upward drag to the end.
						mFlag = false;
					}
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (mListViewY2 - mListViewY1 < 0) {
					// totalItemCount counts the footer too, so this holds when the footer row is
					// in view.
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						if (totalItemCount > 0) {
							mFlag = true;
						}
					}
				}
			}
		});
		listView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mListViewY1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mListViewY2 = event.getY();
				}
				// Returning false lets the ListView handle the touch normally, so scrolling and
				// item clicks still work.
				return false;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long n) {

				Order order = (Order) adapterView.getItemAtPosition(position);
				Intent intent = new Intent(OrderFormActivity.this,
						MyOrderDetailActivity.class);
				// The detail screen receives only the order id, under the key "id".
				intent.putExtra("id", order.id);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is paired with onPageEnd in onPause, so each visible period is timed.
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
