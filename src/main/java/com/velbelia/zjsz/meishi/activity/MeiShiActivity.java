/*
 * Shows a paged list of food places near the device that can be filtered by category, type or
 * area, with buttons for the search, map and detail screens. onCreate starts a single location
 * request, and the first fix stores the coordinates and loads page 1 with filter type 1 and id
 * "1". Picking a filter clears the list and reloads from page 1. Later pages load on an upward
 * swipe to the list's end or a footer tap. Every load shares one listener that appends to cates,
 * advances mIndex and clears mLoading.
 */
package com.velbelia.zjsz.meishi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.meishi.adapter.MeiShiAdapter;
import com.velbelia.zjsz.meishi.api.MeiShiApi;
import com.velbelia.zjsz.meishi.bean.Cate;
import com.velbelia.zjsz.meishi.bean.MeiShiFilterData;
import com.velbelia.zjsz.meishi.bean.MeiShiFilterItem;
import com.velbelia.zjsz.meishi.view.SelectView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MeiShiActivity extends Activity {
	private SelectView mSelectView;
	/**
	 * Filter id sent with every getCates call: "1" after the location fix, otherwise the chosen
	 * item's id.
	 */
	private String mTypeId;
	/**
	 * Filter kind sent with getCates: 1 for category, 2 for type and 3 for area, as the filter
	 * callbacks set it. The location fix also uses 1.
	 */
	private int mType;
	/**
	 * Coordinates of the last fix, held as strings. They stay null until a fix arrives, so intents
	 * sent before then carry null.
	 */
	private String mLongitude;
	private String mLatitude;
	LocationClient mLocClient;
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private MeiShiAdapter meiShiAdapter;
	private TextView mTextView;
	private ProgressBar mProgressBar;
	/**
	 * Next page to request, starting at 1. It advances only when a non-empty page arrives, so a
	 * failed load retries the same page.
	 */
	private int mIndex = 1;
	/**
	 * A page shorter than this is taken as the last one.
	 */
	private static final int mPageSize = 10;
	/**
	 * Y of the last ACTION_DOWN and ACTION_UP on the list. Y2 - Y1 < 0 means the finger moved up:
	 * for example, down at 800 and up at 300 gives -500.
	 */
	private float mListViewY1 = 0;
	private float mListViewY2 = 0;
	private MeiShiApi mApi;
	/**
	 * Set by onScroll when the last row is in view after an upward swipe, and consumed by
	 * onScrollStateChanged to start one load.
	 */
	private boolean mFlag = false;
	/**
	 * True from the start of a getCates call until its success or error callback runs.
	 */
	private boolean mLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_meishi_list);
		DemoApplication app = (DemoApplication) this.getApplication();
		// The map engine is created once per application; this is skipped if it already exists.
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}
		mLocClient = new LocationClient(this.getApplicationContext());
		locData = new LocationData();
		// 注册定位监听
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Coordinates come in the bd09ll system and are passed on unchanged as strings.
		option.setCoorType("bd09ll");
		// A scan span of 0 asks for a single fix rather than periodic updates. Only a null result
		// makes onReceiveLocation ask again.
		option.setScanSpan(0);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		// 定位请求
		mLocClient.start();
		// A location is requested only if the client reports it has started; the result arrives in
		// MyLocationListenner.
		boolean isst = mLocClient.isStarted();
		if (mLocClient != null && isst)
			mLocClient.requestLocation();
		// One toast is shared by every callback below; each one sets its text and then shows it.
		final Toast toast = ToastUtil.showToast(this, "");
		// 返回
		findViewById(R.id.text_menu_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		// 进入搜索界面
		findViewById(R.id.text_meishi_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MeiShiActivity.this,
								MeiShiSearchActivity.class);
						intent.putExtra("longitude", mLongitude);
						intent.putExtra("latitude", mLatitude);
						startActivity(intent);
					}
				});
		mSelectView = (SelectView) this.findViewById(R.id.filter_hotellist);
		final ListView listView = (ListView) this.findViewById(R.id.list_meishi);
		final View progressView = View.inflate(this, R.layout.refresh_footer,
				null);
		mTextView = (TextView) progressView
				.findViewById(R.id.pull_to_load_text);
		mProgressBar = (ProgressBar) progressView
				.findViewById(R.id.pull_to_load_progress);
		// Backs the adapter. Load callbacks append to it, filter callbacks clear it, and each
		// change is followed by notifyDataSetChanged. The map button also passes it on.
		final List<Cate> cates = new ArrayList<Cate>();
		meiShiAdapter = new MeiShiAdapter(MeiShiActivity.this, cates);
		// The footer is added before setAdapter, which older Android releases require for footer
		// views.
		listView.addFooterView(progressView);
		listView.setAdapter(meiShiAdapter);
		mApi = new MeiShiApi();
		mApi.setOnGetFilterDataListener(new OnDataListener<MeiShiFilterData>() {

			@Override
			public void onData(boolean isSuccess, MeiShiFilterData data,
					int errorCode, String errorReason) {
				// A success with null data leaves the filter view unchanged.
				if (isSuccess) {
					if (data != null) {
						mSelectView.setList(data);
					}
				} else {
					toast.setText("获取数据失败");
					toast.show();
				}
			}

			@Override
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
				} else {
					toast.setText("获取数据失败");
					toast.show();
				}
			}
		});
		mApi.getFilterData();
		mApi.setOnGetCatesListListener(new OnListListener<Cate>() {

			// Every load path ends here: the first page from the location fix, filter reloads,
			// footer taps and scroll loads.
			@Override
			public void onList(boolean isSuccess, List<Cate> data,
					int errorCode, String errorReason) {
				mLoading = false;
				mTextView.setText(MeiShiActivity.this.getResources().getString(
						R.string.pull_view_more));
				if (isSuccess) {
					if (data.size() != 0) {
						mIndex++;
						cates.addAll(data);
						meiShiAdapter.notifyDataSetChanged();
						// A short page ends the list and removes the footer: for example, 7 rows
						// against a page size of 10. Exactly 10 rows keeps the footer, and the
						// next load may come back empty.
						if (data.size() < mPageSize) {
							mTextView.setVisibility(View.GONE);
							listView.removeFooterView(progressView);
						}
					} else {
						// An empty first page shows a no-data text in the footer. An empty later
						// page only toasts that everything is shown.
						if (mIndex == 1) {
							mTextView.setText("暂无数据");
						} else {
							toast.setText("已显示全部数据");
							toast.show();
						}

					}
				} else {
					mTextView.setText("获取数据失败");
					toast.setText("获取数据失败");
					toast.show();
				}
				// The spinner is hidden on every outcome.
				mProgressBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onError(ErrorCode code) {
				// Clearing the flag lets the footer or a swipe retry the same mIndex, which was
				// not advanced.
				mLoading = false;
				if (code.equals(ErrorCode.DataError)) {
					toast.setText("数据错误");
					toast.show();
				} else if (code.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				} else if (code.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				} else {
					toast.setText("获取数据失败");
					toast.show();
				}
				mTextView.setText("获取数据失败");
				mProgressBar.setVisibility(View.INVISIBLE);
			}
		});
		mSelectView
				.setOnFilterChooseListener(new SelectView.FilterChoose() {

					// Each of the three filter callbacks restarts from page 1 with its own mType,
					// and re-adds the footer if a short page removed it.
					@Override
					public void OnChooseCategray(MeiShiFilterItem item) {
						mIndex = 1;
						cates.clear();
						meiShiAdapter.notifyDataSetChanged();
						mType = 1;
						mTypeId = item.id;
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(progressView);
						}
						mTextView.setVisibility(View.VISIBLE);
						mTextView.setText("正在加载中...");
						mProgressBar.setVisibility(View.VISIBLE);
						mLoading = true;
						mApi.getCates(mType, mLongitude, mLatitude, mIndex,
								mPageSize, mTypeId);
					}

					@Override
					public void OnChooseType(MeiShiFilterItem item) {
						mIndex = 1;
						cates.clear();
						meiShiAdapter.notifyDataSetChanged();
						mType = 2;
						mTypeId = item.id;
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(progressView);
						}
						mTextView.setVisibility(View.VISIBLE);
						mTextView.setText("正在加载中...");
						mProgressBar.setVisibility(View.VISIBLE);
						mLoading = true;
						mApi.getCates(mType, mLongitude, mLatitude, mIndex,
								mPageSize, mTypeId);
					}

					@Override
					public void OnChooseArea(MeiShiFilterItem item) {
						mIndex = 1;
						cates.clear();
						meiShiAdapter.notifyDataSetChanged();
						mType = 3;
						mTypeId = item.id;
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(progressView);
						}
						mTextView.setVisibility(View.VISIBLE);
						mTextView.setText("正在加载中...");
						mProgressBar.setVisibility(View.VISIBLE);
						mLoading = true;
						mApi.getCates(mType, mLongitude, mLatitude, mIndex,
								mPageSize, mTypeId);
					}
				});
		progressView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored while a load is running, so this path does not request the same
				// page twice.
				if (mLoading) {
					return;
				}
				mLoading = true;
				mTextView.setText(MeiShiActivity.this
						.getString(R.string.pull_to_refresh_footer_refreshing_label));
				mProgressBar.setVisibility(View.VISIBLE);
				mApi.getCates(mType, mLongitude, mLatitude, mIndex,
						mPageSize, mTypeId);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			// The next page loads only when four things hold: the last swipe went up, onScroll saw
			// the last row, no load is running, and scrolling has stopped. mFlag is then cleared,
			// so one stop starts only one load.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 上滑到底部并停止滚动时加载下一页
				if ((mListViewY2 - mListViewY1 < 0)
						&& mFlag
						&& !mLoading
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mTextView
							.setText(MeiShiActivity.this
									.getString(R.string.pull_to_refresh_footer_refreshing_label));
					mProgressBar.setVisibility(View.VISIBLE);
					mLoading = true;
					mApi.getCates(mType, mLongitude, mLatitude, mIndex,
							mPageSize, mTypeId);
					mFlag = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The last row is in view when first + visible equals total: for example, 5 + 6 =
				// 11 with 11 rows. The footer counts among these rows.
				if ((mListViewY2 - mListViewY1 < 0)
						&& ((firstVisibleItem + visibleItemCount) == totalItemCount)
						&& totalItemCount > 0) {
					mFlag = true;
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
				// Returning false leaves the event to the list, so scrolling and item clicks still
				// work.
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Sends the place's own coordinates, plus the device's as nlongitude and
				// nlatitude.
				Cate cate = (Cate) parent.getItemAtPosition(position);
				Intent intent = new Intent(MeiShiActivity.this,
						MeiShiDetailActivity.class);
				intent.putExtra("id", cate.id);
				intent.putExtra("longitude", cate.longitude);
				intent.putExtra("latitude", cate.latitude);
				intent.putExtra("nlongitude", mLongitude);
				intent.putExtra("nlatitude", mLatitude);
				startActivity(intent);
			}
		});
		findViewById(R.id.text_meishi_map).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeiShiActivity.this,MeiShiMapActivity.class);
				// cates is created as an ArrayList, so the raw cast holds; the rows loaded so far
				// are passed.
				intent.putParcelableArrayListExtra("catesmap", (ArrayList)cates);
				intent.putExtra("nlongitude", mLongitude);
				intent.putExtra("nlatitude", mLatitude);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the location client started in onCreate.
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are reported as a pair in onResume and onPause, under the class name.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location asks again. A fix stores the coordinates and loads filter 1 with id
			// "1" at the current mIndex.
			if (location == null)
				mLocClient.requestLocation();
			else {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				// 如果不显示定位精度圈，将accuracy赋值为0即可
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				mLatitude = String.valueOf(location.getLatitude());
				mLongitude = String.valueOf(location.getLongitude());
				mType = 1;
				mTypeId = "1";
				mLoading = true;
				mApi.getCates(mType, mLongitude, mLatitude, mIndex, mPageSize,
						mTypeId);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
}
