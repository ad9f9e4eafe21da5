/*
 * Shows the logged-in user's gold balance, sign-in status and a paged list of sign-in records, and
 * lets the user sign in once. One PersonApi instance gets four listeners, and each request is sent
 * after its listener is set: sign status, gold and the first page of sign-in records are requested
 * in onCreate. A successful sign-in refreshes the gold and reloads the record list from page 1.
 * The fields mIndex and mLoading are shared by the sign-in callback, the footer tap and the scroll
 * handler, so only one page request is in flight at a time and pages are requested in order.
 */
package com.velbelia.zjsz.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.adapter.MyGoldAdapter;
import com.velbelia.zjsz.activity.person.api.PersonApi;
import com.velbelia.zjsz.activity.person.bean.Gold;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyGoldActivity extends Activity{

	private TextView mTextView;
	private ProgressBar mProgressBar;
	/**
	 * Next page to request, starting at 1. It advances only when a non-empty page arrives, so a
	 * failed or empty response retries the same page. The value 1 also marks that the first page
	 * is being loaded or reloaded.
	 */
	private int mIndex = 1;
	/**
	 * Rows per page; the list callback compares a page's length against this to detect the last
	 * page.
	 */
	private int mPageSize = 10;
	
	/**
	 * Y of the last ACTION_DOWN on the list; Y2 below is the Y of the last ACTION_UP, and a
	 * negative Y2 minus Y1 means the finger moved upward.
	 */
	private float mListViewY1 = 0;
	private float mListViewY2 = 0;
	/**
	 * Set by onScroll when the list end is visible during an upward drag, and cleared once a load
	 * starts from it.
	 */
	private boolean mFlag = false;
	/**
	 * True while a getSignInfo request is pending; set before every request and cleared in both
	 * list callbacks, so taps and scrolls cannot send a duplicate.
	 */
	private boolean mLoading = false;
	private Button mSignInBtn;
	private ListView mListView;
	private View mProgressView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_gold);
		// One Toast is reused for every message, so a new message replaces the text of the old one
		// instead of stacking.
		final Toast toast = ToastUtil.showToast(this, "");
		
		findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.gold_rule).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyGoldActivity.this,GoldRuleActivity.class);
				startActivity(intent);
			}
		});
		mSignInBtn = (Button)findViewById(R.id.sign_in);
		final TextView myGold = (TextView) findViewById(R.id.text_gold);
		final TextView signInDate = (TextView)findViewById(R.id.sign_in_date);
		final TextView gold_number = (TextView)findViewById(R.id.gold_number);
		final TextView gold_remark = (TextView) findViewById(R.id.gold_remark);
		
		final PersonApi api = new PersonApi();
		//获取签到状态
		api.setOnGetSignStatusListener(new OnDataListener<Boolean>() {
			@Override
			public void onData(boolean isSuccess, Boolean t, int count, String reason) {
				if(isSuccess){
					// Only an already-signed state changes the button; a false result leaves it
					// enabled.
					if(t){
						mSignInBtn.setText("已签到");
						mSignInBtn.setEnabled(false);
					}
				}else{
					toast.setText("获取签到状态失败");
					toast.show();
				}
			}
			@Override
			public void onError(ErrorCode code) {
				toast.setText("获取签到状态失败");
				toast.show();
			}
		});
		api.getSignStatus(CommonData.getInstance().getLoginer().token);
		//签到
		api.setOnSigningListener(new OnDataListener<Boolean>() {
			@Override
			public void onData(boolean isSuccess, Boolean t, int count, String reason) {
				if(isSuccess && t){
					// 签到
					mSignInBtn.setText("已签到");
					//刷新我的金币
					api.getGold(CommonData.getInstance().getLoginer().token);
					//刷新签到信息
					mIndex = 1;
					// A short first page removes the footer, so it is added back before the reload
					// or no further pages could be requested.
					if (mListView.getFooterViewsCount() == 0) {
						mListView.addFooterView(mProgressView);
					}
					// Marking the load as pending here makes a footer tap or scroll during the
					// reload return without sending a second request.
					mLoading = true;
					api.getSignInfo(CommonData.getInstance().getLoginer().token,mIndex,mPageSize);
				}else{
					mSignInBtn.setEnabled(true);
					toast.setText("签到失败");
					toast.show();
				}
			}
			
			@Override
			public void onError(ErrorCode code) {
				mSignInBtn.setEnabled(true);
				toast.setText("签到失败");
				toast.show();
			}
		});
		mSignInBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				api.signing(CommonData.getInstance().getLoginer().token);
				// The button is disabled at once so repeated taps send one request; the failure
				// paths in the signing listener re-enable it.
				mSignInBtn.setEnabled(false);
			}
		});
		
		//获取我的金币
		api.setOnGetGoldListener(new OnDataListener<Gold>() {
			
			@Override
			public void onData(boolean isSuccess, Gold gold, int count, String reason) {
				if(isSuccess && gold!=null){
					signInDate.setText("您已签到"+gold.signedDays+"天");
					gold_number.setText(String.valueOf(gold.gold));
					myGold.setText(String.valueOf(gold.gold));
					gold_remark.setText(gold.remark);
				}else{
					toast.setText("获取我的金币失败");
					toast.show();
				}
			}
			@Override
			public void onError(ErrorCode code) {
				toast.setText("获取我的金币失败");
				toast.show();
			}
		});
		api.getGold(CommonData.getInstance().getLoginer().token);
		
		final LinearLayout linear_loading = (LinearLayout)findViewById(R.id.linear_loading);
		final ProgressBar progress_pro = (ProgressBar)findViewById(R.id.progress_pro);
		final TextView text_pro = (TextView)findViewById(R.id.text_pro);
		final ListView listView = (ListView) findViewById(R.id.list_gold);
		// The footer is kept in fields so the signing listener, set up earlier, can add it back
		// later.
		final View progressView = View.inflate(this, R.layout.refresh_footer, null);
		mTextView = (TextView) progressView.findViewById(R.id.pull_to_load_text);
		mProgressBar = (ProgressBar) progressView.findViewById(R.id.pull_to_load_progress);
		listView.addFooterView(progressView);
		mListView = listView;
		mProgressView = progressView;
		// This list is shared with the adapter; it is changed in place and then
		// notifyDataSetChanged is called.
		final List<Gold> golds = new ArrayList<Gold>();
		final MyGoldAdapter adapter = new MyGoldAdapter(this, golds);
		listView.setAdapter(adapter);
		
		//初始化ListView
		api.setOnGetSignInfoListener(new OnListListener<Gold>() {
			
			@Override
			public void onList(boolean isSuccess, List<Gold> data, int count, String reason) {
				mLoading = false;
				mTextView.setText(getResources().getString(R.string.pull_view_more));
				if(isSuccess){
					if(data.size()!=0){
						linear_loading.setVisibility(View.GONE);
						// On page 1 the old rows are cleared so a reload replaces the list instead
						// of appending. Example: after two pages mIndex is 3; signing in sets it
						// to 1, the response clears the 20 rows, adds the new page and sets mIndex
						// to 2.
						if(mIndex==1){
							golds.clear();
						}
						mIndex++;
						golds.addAll(data);
						adapter.notifyDataSetChanged();
						// A first page shorter than 10 rows means there is no second page, so the
						// load-more footer is removed.
						if(mIndex==2 && data.size()<mPageSize){
							listView.removeFooterView(progressView);
						}
					}else{
						// An empty first page means there are no records at all, shown in the
						// loading panel; an empty later page means every record is already shown.
						if(mIndex==1){
							progress_pro.setVisibility(View.GONE);
							text_pro.setText("暂无签到信息");
						}else{
							mTextView.setText(getResources().getString(R.string.alldata));
							toast.setText("已显示所有数据");
							toast.show();
						}
					}
				}else{
					// A failed response writes its message into the loading panel, which stays
					// visible until a non-empty page hides it.
					progress_pro.setVisibility(View.GONE);
					text_pro.setText("获取数据失败");
				}
				// The footer spinner is hidden whatever the outcome, since the request is over.
				mProgressBar.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onError(ErrorCode code) {
				mLoading = false;
				mTextView.setText(getResources().getString(R.string.pull_view_more));
				mProgressBar.setVisibility(View.INVISIBLE);
				progress_pro.setVisibility(View.GONE);
				text_pro.setText("获取数据失败");
				// Only these three codes give a toast; any other code shows just the panel text.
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
		// The first request is marked pending before it is sent, so a scroll or footer tap during
		// the initial load is ignored.
		mLoading = true;
		api.getSignInfo(CommonData.getInstance().getLoginer().token,mIndex,mPageSize);
		
		progressView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while a request is pending is dropped; otherwise it requests page mIndex.
				if (mLoading) {
					return;
				}
				mLoading = true;
				mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
				mProgressBar.setVisibility(View.VISIBLE);
				api.getSignInfo(CommonData.getInstance().getLoginer().token,mIndex,mPageSize);
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// SCROLL_STATE_FLING： 屏幕处于甩的状态
			// SCROLL_STATE_IDLE：屏幕处于静止状态
			// SCROLL_STATE_TOUCH_SCROLL：手指接触状态
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A page loads only when the last touch moved upward, the end was reached (mFlag)
				// and the scroll has settled to idle. Example: down at y=600, up at y=200 gives
				// -400, so it counts as upward.
				if (mListViewY2 - mListViewY1 < 0) { // 上拉状态
					if (mFlag == true) {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !mLoading) {
							mLoading = true;
							mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
							mProgressBar.setVisibility(View.VISIBLE);
							api.getSignInfo(CommonData.getInstance().getLoginer().token,mIndex,mPageSize);
							// Clearing the flag means the next load needs the end to be reached
							// again.
							mFlag = false;
						}

					}
				}
			}

			// firstVisibleItem：第一个Item的序号；
			// visibleItemCount：当前能看见的Item个数（与手机分辨率有关）；
			// totalItemCount：当前ListView中Item总数
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mListViewY2 - mListViewY1 < 0) {
					// totalItemCount includes the footer, so this holds when the footer is on
					// screen. Example: 10 rows plus footer give 11; first visible 5 plus 6 visible
					// equals 11.
					if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
						// 第一个Item的序号+当前能看见的Item个数==Item总数==ListView拉到最底端，此时只需一次上拉即触发读取动作
						mFlag = true;
					}
				}
			}
		});

		// 取得list滑动之前和当前屏幕Y坐标
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下
					mListViewY1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) { // 抬起
					mListViewY2 = event.getY();
				}
				// Returning false lets the ListView still handle the touch, so scrolling works
				// normally.
				return false;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        // Page tracking for analytics, started here and ended in onPause.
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
