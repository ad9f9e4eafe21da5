/*
 * Shows one restaurant's details and a paged list of its reviews, and lets the user post a new
 * review. onCreate reads the shop id and coordinates from the intent, registers MeiShiApi
 * listeners, then requests the detail record and the first page of 10 reviews. The detail callback
 * fills a header view placed above the reviews, and the review callback appends pages to a shared
 * list. The fields mIndex and mLoading are shared by the footer click, the scroll and touch
 * listeners and the review callbacks, and they gate which page is requested next. A successful
 * post empties the list and reloads from page 1.
 */
package com.velbelia.zjsz.meishi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.meishi.adapter.MeiShiDisCussAdapter;
import com.velbelia.zjsz.meishi.api.MeiShiApi;
import com.velbelia.zjsz.meishi.bean.Cate;
import com.velbelia.zjsz.meishi.bean.Discuss;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MeiShiDetailActivity extends Activity {

	private ProgressBar mProgressBar;
	private TextView mTextView;
	/**
	 * Next review page to request; starts at 1, goes up only after a non-empty page arrives, and
	 * goes back to 1 after a successful post.
	 */
	private int mIndex = 1;
	/**
	 * mListViewY1 and mListViewY2 hold the Y of the last ACTION_DOWN and ACTION_UP on the list; a
	 * negative Y2 - Y1 means the finger moved up, toward later reviews.
	 */
	private float mListViewY1 = 0f;
	private float mListViewY2 = 0f;
	/**
	 * Set by onScroll when the last row became visible after an upward drag; onScrollStateChanged
	 * uses it to start one load and then clears it.
	 */
	private boolean mFlag = false;
	/**
	 * True while a review page request is pending; set before each getDiscuss call and cleared in
	 * both review callbacks.
	 */
	private boolean mLoading = false;
	private String mId = "";// 商家ID
	private String mLongitude;// 经度
	private String mLatitude;// 纬度
	/**
	 * This second coordinate pair is only forwarded to the navigation map.
	 */
	private String nLongitude;// 经度
	private String nLatitude;// 纬度
	private Cate mCate;

	private ScrollView mScrllMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_meishi_details);
		// One Toast instance is shared by every callback; each message sets new text on it and
		// shows it again.
		final Toast toast = ToastUtil.showToast(this, "");
		final FinalBitmap bitmap = FinalBitmap.create(this);
		// The details come from a separate layout that becomes the list's header (see
		// addHeaderView below), so they scroll together with the reviews.
		View detailView = View.inflate(this, R.layout.layout_meishi_details_header, null);
		mScrllMain 		 	    		= (ScrollView) detailView.findViewById(R.id.scroll_main);
		final LinearLayout detail_loading 	= (LinearLayout)findViewById(R.id.linear_meishi_loading);
		final ProgressBar progress_pro 		= (ProgressBar) findViewById(R.id.progress_pro);
		final TextView text_pro 			= (TextView) findViewById(R.id.text_pro);
		mId 				= getIntent().getStringExtra("id");
		mLongitude		= getIntent().getStringExtra("longitude");
		mLatitude 		= getIntent().getStringExtra("latitude");
		nLongitude = getIntent().getStringExtra("nlongitude");
		nLatitude  = getIntent().getStringExtra("nlatitude");
		// Setup stops here only when the id and both coordinates are all empty, leaving no
		// listeners wired and no requests sent.
		if (mId.equals("") && mLongitude.equals("") && mLatitude.equals("")) {
			return;
		}
		// 返回
		findViewById(R.id.text_menu_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		final TextView name 	  = (TextView) detailView.findViewById(R.id.meishi_name);// 名称
		final ImageView image 	  = (ImageView) detailView.findViewById(R.id.meishi_img);// 图片
		final TextView style 	  = (TextView) detailView.findViewById(R.id.meishi_style);// 菜系
		final TextView price 	  = (TextView) detailView.findViewById(R.id.meishi_price);// 价格
		final TextView tel 		  = (TextView) detailView.findViewById(R.id.meishi_tel);// 电话
		final TextView address 	  = (TextView) detailView.findViewById(R.id.meishi_site);// 地址
		final TextView specialty  = (TextView) detailView.findViewById(R.id.meishi_specialty);// 特色菜
		final TextView intro 	  = (TextView) detailView.findViewById(R.id.meishi_intro);// 菜简介
		final TextView time 	  = (TextView) detailView.findViewById(R.id.meishi_time);// 营业时间
		final MeiShiApi api = new MeiShiApi();
		// On success this fills the header and hides the loading panel; on failure the panel
		// stays, its spinner is hidden and a failure message is shown.
		api.setOnGetCateDetailListener(new OnDataListener<Cate>() {
			public void onData(boolean isSuccess, Cate data, int errorCode, String errorReason) {
				if (isSuccess && data != null) {
					// Kept so the map button does nothing until the details have loaded.
					mCate = data;
					name.setText(data.name);
					bitmap.display(image, data.imageUrl);
					style.setText("菜系：" + data.style);// 菜系
					price.setText("人均：￥" + data.price + "/人");// 价格
					tel.setText("电话：" + data.tel);// 电话
					address.setText(data.address);// 地址
					specialty.setText(data.specialty);// 特色菜
					intro.setText(data.intro);// 介绍
					time.setText(data.shopHours);// 营业时间
					detail_loading.setVisibility(View.GONE);
				} else {
					progress_pro.setVisibility(View.GONE);
					text_pro.setText("获取数据失败");
				}
			}
			// Error codes other than these three show no toast.
			public void onError(ErrorCode code) {
				progress_pro.setVisibility(View.GONE);
				text_pro.setText("获取数据失败");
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
		// The listener is registered before this call, so the result always has a handler.
		api.getCate(mId, mLongitude, mLatitude);

		// 图片
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MeiShiDetailActivity.this, MeiShiImageActivity.class);
				intent.putExtra("id", mId);
				startActivity(intent);
			}
		});

		// 预订
		detailView.findViewById(R.id.meishi_order).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The login state is checked at click time, so a user who logs in through the
				// dialog can tap again and reach the order screen.
				if (!CommonData.getInstance().isLogined()) {
					new AlertDialog.Builder(MeiShiDetailActivity.this).setTitle("提示信息").setMessage("您还未登录，是否现在登录？").setPositiveButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MeiShiDetailActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					}).setNegativeButton("否", null).create().show();
				} else {
					Intent intent = new Intent(MeiShiDetailActivity.this, MeiShiOrderActivity.class);
					intent.putExtra("id", mId);
					startActivity(intent);
				}
			}
		});
		// 地图
		detailView.findViewById(R.id.text_meishi_map).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mCate != null) {
					Intent intent = new Intent(MeiShiDetailActivity.this, MeiShiNavigationlMapActivity.class);
					intent.putExtra("longitude", mLongitude);
					intent.putExtra("latitude", mLatitude);
					intent.putExtra("nlongitude", nLongitude);
					intent.putExtra("nlatitude", nLatitude);
					startActivity(intent);
				}
			}
		});

		final ListView discussListView = (ListView) findViewById(R.id.discuss_list);
		final View footerView = View.inflate(this, R.layout.refresh_footer, null);
		// The header and footer are added before setAdapter because older ListView versions reject
		// addHeaderView/addFooterView once an adapter is set.
		discussListView.addHeaderView(detailView);
		discussListView.addFooterView(footerView);
		mTextView = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		mProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
		final List<Discuss> discuss = new ArrayList<Discuss>();
		final MeiShiDisCussAdapter adapter = new MeiShiDisCussAdapter(this, discuss);
		discussListView.setAdapter(adapter);
		api.setOnGetMeiShiDiscussListener(new OnListListener<Discuss>() {
			public void onList(boolean isSuccess, List<Discuss> data, int errorCode, String errorReason) {
				// Cleared first so a later footer click or scroll can start a new load whatever
				// this result is.
				mLoading = false;
				mTextView.setText(getResources().getString(R.string.pull_view_more));
				if (isSuccess) {
					if (data.size() != 0) {
						mIndex++;
						discuss.addAll(data);
						// A page holds at most 10 reviews, so a shorter page is the last one and
						// the footer is removed. For example, with 23 reviews the pages are 10, 10
						// and 3, and after the third page mIndex is 4 and the footer is gone. With
						// exactly 20, a third request returns empty and takes the branch below.
						if (data.size() < 10) {
							mTextView.setVisibility(View.GONE);
							discussListView.removeFooterView(footerView);
						}
						adapter.notifyDataSetChanged();
					} else {
						// An empty first page means the shop has no reviews; an empty later page
						// means every review has been shown.
						if (mIndex == 1) {
							mTextView.setText("暂无评论");
						} else {
							mTextView.setVisibility(View.GONE);
							toast.setText("已显示全部数据");
							toast.show();
						}
					}
				} else {
					mTextView.setText("获取数据失败");
					toast.setText("获取数据失败");
					toast.show();
				}
				mProgressBar.setVisibility(View.INVISIBLE);
			}
			public void onError(ErrorCode code) {
				mLoading = false;
				mTextView.setText("获取数据失败");
				mProgressBar.setVisibility(View.INVISIBLE);
				toast.setText("获取数据失败");
				// A generic failure toast is shown first; for these three codes its text is then
				// replaced by a specific one.
				toast.show();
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
		// Set before the first request so a footer click or scroll can't request page 1 a second
		// time.
		mLoading = true;
		api.getDiscuss(mId, mIndex, 10);

		footerView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mLoading) {
					return;
				}
				mLoading = true;
				mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
				mProgressBar.setVisibility(View.VISIBLE);
				api.getDiscuss(mId, mIndex, 10);
			}
		});

		discussListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// This loads the next page only when scrolling stops after an upward drag that
				// reached the last row, with no load pending. mFlag is cleared so one stop sends
				// one request.
				if ((mListViewY2 - mListViewY1) < 0 && mFlag && !mLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
					mProgressBar.setVisibility(View.VISIBLE);
					mLoading = true;
					api.getDiscuss(mId, mIndex, 10);
					mFlag = false;
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the header and footer, so the sum equals it when the
				// footer (or the last row) is on screen; the check totalItemCount > 0 skips an
				// empty list.
				if ((mListViewY2 - mListViewY1) < 0 && (firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {
					mFlag = true;
				}
			}
		});

		discussListView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mListViewY1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mListViewY2 = event.getY();
				}
				// Returning false leaves the event to the ListView, so scrolling and clicks still
				// work.
				return false;
			}
		});

		final EditText editCommont = (EditText) findViewById(R.id.edit_commont_content);
		api.setOnMeiShiDiscussListener(new OnDataListener<Boolean>() {
			public void onData(boolean isSuccess, Boolean data, int errorCode, String errorReason) {
				// The server must both succeed and return true for the post to count.
				if (isSuccess && data) {
					toast.setText("评论成功");
					toast.show();
					// The list is emptied and reloaded from page 1 so the new review appears; the
					// footer is added back if a short page had removed it.
					discuss.clear();
					adapter.notifyDataSetChanged();
					if (discussListView.getFooterViewsCount() == 0) {
						discussListView.addFooterView(footerView);
					}
					mTextView.setVisibility(View.VISIBLE);
					// 重新从第一页加载
					mIndex = 1;
					mLoading = true;
					// This reload does not check mLoading, so it can overlap a page request
					// already in flight.
					api.getDiscuss(mId, 1, 10);
					editCommont.setText("");
				} else {
					// On failure the server's own reason text is shown.
					toast.setText(errorReason);
					toast.show();
				}
			}
			public void onError(ErrorCode code) {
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

		findViewById(R.id.text_commont_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String remark = editCommont.getText().toString().trim();
				// Trimming first means a whitespace-only comment is also rejected.
				if (remark.equals("")) {
					toast.setText("评论不能为空");
					toast.show();
					return;
				}
				// A user who is not logged in sends an empty token, and the server's reply decides
				// the outcome.
				String tokenId = "";
				if (CommonData.getInstance().getLoginer() != null) {
					tokenId = CommonData.getInstance().getLoginer().token;
				}
				InputMethodManager inputMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Toggles the soft keyboard, which is normally open after typing, so the list
				// becomes visible again.
				inputMM.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				api.meiShiDiscuss(mId, tokenId, remark);
			}
		});
	}

	@Override
	protected void onResume() {
		// mScrllMain sits inside the header view; every resume scrolls it back to the top.
		mScrllMain.smoothScrollTo(0, 0);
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
