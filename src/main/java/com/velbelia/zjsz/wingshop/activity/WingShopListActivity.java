/*
 * Shows the shops for a tag passed in the launching intent, under an advert pager that advances on
 * a timer. onCreate starts a Baidu location request. When a fix arrives, the listener stores the
 * coordinates and asks WingShopApi for the first page, so the list stays empty until a location is
 * known. Later pages are requested by tapping the footer, by an upward drag that reaches the list
 * end, or by the retry button, with mLoading blocking overlapping requests. Results come back in
 * API callbacks that fill the shared lists and update the footer, toasts and loading/error views,
 * and onDestroy stops location updates and the slide timer.
 */
package com.velbelia.zjsz.wingshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.adapter.AdvertSlideAdapter;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.bean.Advert;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.AdvertGo;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.wingshop.adapter.ListAdapter;
import com.velbelia.zjsz.wingshop.api.WingShopApi;
import com.velbelia.zjsz.wingshop.bean.WingShop;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WingShopListActivity extends Activity {

	private ListAdapter mListAdapter;
	private WingShopApi mApi;
	private String tagId;
	private String tagName;
	private Handler slideHandler;
	private Runnable slideRunnable;
	/**
	 * A page shorter than this is treated as the last one, and the footer is removed.
	 */
	private static final int mPageSize = 10;
	private ProgressBar mProgressBar;
	private TextView mTextView;
	/**
	 * Latitude and longitude are kept as strings, null until the first fix, and are sent with
	 * every page request.
	 */
	private String mLatitude;
	private String mLongitude;
	/**
	 * These hold the DOWN and UP points of the latest touch on the pager, used to tell a tap from
	 * a swipe.
	 */
	private float x1 = 0;
	private float y1 = 0;
	private float x2 = 0;
	private float y2 = 0;
	LocationClient mLocClient;
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private String mTypeId;
	/**
	 * Next page number to request, starting at 1. It only advances when a non-empty page arrives,
	 * so while it is still 1 no shop has been loaded yet.
	 */
	private int mIndex = 1;
	/**
	 * The same list instance is shared by the slide adapter, the tap handler and the advert
	 * callback, so it is refilled in place rather than replaced.
	 */
	private List<Advert> adverts;
	/**
	 * Y positions at the DOWN and UP of the latest list touch; Y2 below Y1 means the finger last
	 * moved upward, toward the list end.
	 */
	private float mListViewY1 = 0;
	private float mListViewY2 = 0;
	/**
	 * Set when the last row becomes visible during an upward drag, and cleared once that triggers
	 * a load.
	 */
	private boolean mFlag = false;
	/**
	 * True while a page request is in flight; both list callbacks clear it.
	 */
	private boolean mLoading = false;
	private int mType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wingshop_tag_list);

		// 地图初始化
		DemoApplication app = (DemoApplication) this.getApplication();
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}
		mLocClient = new LocationClient(getApplicationContext());
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// A scan span of 0 asks for a single fix instead of periodic updates, so each
		// requestLocation call yields at most one result.
		option.setScanSpan(0);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
		boolean isst = mLocClient.isStarted();
		if (mLocClient != null && isst) {
			mLocClient.requestLocation();
		}

		// One toast is reused for every message; setText then show replaces the text instead of
		// queuing several toasts.
		final Toast toast = ToastUtil.showToast(this, "");
		findViewById(R.id.text_menu_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this, title);
		TextView text_title = ((TextView) findViewById(R.id.text_title));
		tagId = getIntent().getStringExtra("tagId");
		tagName = getIntent().getStringExtra("tagName");
		// 设置标题
		text_title.setText(tagName);
		// The list is empty here, so the indicator loop below adds no dots; dots only appear once
		// the advert callback fills the list.
		adverts = new ArrayList<Advert>();

		final AdvertSlideAdapter slideAdapter = new AdvertSlideAdapter(this,
				adverts);
		final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(slideAdapter);
		final LinearLayout pointLay = (LinearLayout) findViewById(R.id.point_viewPage);
		final List<ImageView> points = new ArrayList<ImageView>();
		points.clear();
		pointLay.removeAllViews();
		for (int i = 0; i < adverts.size(); i++) {
			ImageView point = new ImageView(this);
			point.setBackgroundResource(R.drawable.base_slide_point);
			if (i == 0) {
				point.setSelected(true);
			} else {
				point.setSelected(false);
			}

			points.add(point);
			pointLay.addView(point);
		}
		slideAdapter.notifyDataSetChanged();
		slideHandler = new Handler();
		// Moves the pager one page forward and wraps from the last to the first, e.g. with 3
		// adverts page 2 goes to 0. With no adverts it reposts itself every 3 s. Otherwise the
		// next tick is scheduled by onPageSelected, which fires after each page change.
		slideRunnable = new Runnable() {
			@Override
			public void run() {
				AdvertSlideAdapter adapter = (AdvertSlideAdapter) viewPager
						.getAdapter();
				if (adapter == null || adapter.getCount() == 0) {
					slideHandler.postDelayed(this, 3000L);
					return;
				}
				if (viewPager.getCurrentItem() == (adapter.getCount() - 1)) {
					if (adapter != null && adapter.getCount() != 0) {
						viewPager.setCurrentItem(0);
					}
				} else {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}
			}
		};
		slideHandler.postDelayed(slideRunnable, 3000L);

		// 广告页监听，及点击跳转链接
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Stops the parent from intercepting touches once paging starts, so a horizontal
				// swipe is not taken over by the list.
				viewPager.getParent().requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Each selection, manual or automatic, restarts the 3-second timer and gives the
				// dot at position the selected drawable and all other dots the normal one.
				for (int i = 0; i < points.size(); i++) {

					AdvertSlideAdapter adapter = (AdvertSlideAdapter) viewPager
							.getAdapter();
					if (adapter == null || adapter.getCount() == 0) {
						return;
					}
					slideHandler.removeCallbacks(slideRunnable);
					slideHandler.postDelayed(slideRunnable, 3000L);
					if (i == position) {
						points.get(i).setBackgroundResource(
								R.drawable.ic_base_point_selected);
					} else {
						points.get(i).setBackgroundResource(
								R.drawable.ic_base_point_normal);
					}
				}
			}
		});

		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x1 = event.getX();
					y1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

					x2 = event.getX();
					y2 = event.getY();
				}
				// Runs on the UP event against the recorded DOWN and UP points, so a press that
				// moves no more than 5 px on either axis counts as a tap and opens the current
				// advert.
				if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(x1 - x2) <= 5 && Math.abs(y1 - y2) <= 5) {
					ViewPager viewPager = (ViewPager) v;
					int current = viewPager.getCurrentItem();
					// 广告尚未加载时不跳转
					if (current < adverts.size()) {
						Advert advert = adverts.get(current);
						AdvertGo.adverGo(WingShopListActivity.this, advert.type,
								advert.appcode, advert.imgInto, advert.linkUrl, 0);
					}
				}
				// Returning false lets the pager still handle the gesture as a swipe.
				return false;
			}
		});

		ListView listView = (ListView) findViewById(R.id.list_wingshop);
		final View loading_error = findViewById(R.id.loading_error);
		final View loading_data = findViewById(R.id.loading_data);
		View progressView = View.inflate(this, R.layout.refresh_footer, null);
		mTextView = (TextView) progressView
				.findViewById(R.id.pull_to_load_text);
		mProgressBar = (ProgressBar) progressView
				.findViewById(R.id.pull_to_load_progress);

		// The same list backs the adapter, receives each page from the callback, and is handed to
		// the map screen.
		final List<WingShop> wingShops = new ArrayList<WingShop>();
		mListAdapter = new ListAdapter(this, wingShops);
		// On older Android versions a footer must be added before setAdapter, or it is not shown.
		listView.addFooterView(progressView);
		listView.setAdapter(mListAdapter);
		mApi = new WingShopApi();

		mApi.setOnWingShopAdvertListener(new OnListListener<Advert>() {

			@Override
			public void onList(boolean isSuccess, List<Advert> data,
					int totalPage, String totalSize) {
				// A successful but empty advert result leaves the current adverts and dots in
				// place.
				if (isSuccess) {
					if (data != null) {
						if (data.size() > 0) {
							adverts.clear();
							adverts.addAll(data);
							slideAdapter.notifyDataSetChanged();
							points.clear();
							pointLay.removeAllViews();
							for (int i = 0; i < adverts.size(); i++) {
								ImageView point = new ImageView(
										WingShopListActivity.this);
								point.setBackgroundResource(R.drawable.base_slide_point);
								if (i == 0) {
									point.setSelected(true);
								} else {
									point.setSelected(false);
								}

								points.add(point);
								pointLay.addView(point);
							}
						}
					}
				} else {
					mTextView.setText("获取数据失败");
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
				}
			}
		});
		// Adverts are requested at once and do not wait for a location fix.
		mApi.getWingShopAdvert(tagId);

		mApi.setOnGetWingShopByTypeListener(new OnListListener<WingShop>() {
			@Override
			public void onList(boolean isSuccess, List<WingShop> data,
					int totalPage, String totalSize) {
				// The flag and footer label are reset first, so later requests are allowed
				// whatever the result.
				mLoading = false;
				mTextView.setText(getResources().getString(
						R.string.pull_view_more));
				if (isSuccess) {
					if (data.size() != 0) {
						mIndex = mIndex + 1;
						wingShops.addAll(data);
						mListAdapter.notifyDataSetChanged();
						// For example, 7 rows against a page size of 10 means no more pages, so
						// the footer is dropped.
						if (data.size() < mPageSize) {
							mTextView.setVisibility(View.GONE);
							listView.removeFooterView(progressView);

						}
					} else {
						// 判断是否有数据
						if (mIndex == 1) {
							mTextView.setText("暂无数据");
						} else {
							toast.setText("已显示全部数据");
							toast.show();
						}
					}
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.GONE);
				} else {
					mTextView.setText("获取数据失败");
					toast.setText("获取数据失败");
					toast.show();
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.VISIBLE);
				}
				mProgressBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onError(ErrorCode code) {
				// Shows the error panel so the user can retry through text_pro.
				mLoading = false;
				loading_data.setVisibility(View.GONE);
				loading_error.setVisibility(View.VISIBLE);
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
				mTextView.setText("获取数据失败");
				mProgressBar.setVisibility(View.INVISIBLE);
			}
		});

		// Retry reloads the adverts and the page at the current mIndex, using whatever coordinates
		// are stored.
		loading_error.findViewById(R.id.text_pro)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loading_data.setVisibility(View.VISIBLE);
						loading_error.setVisibility(View.GONE);
						mApi.getWingShopAdvert(tagId);
						mLoading = true;
						mApi.getWingShopsByType(tagId, mLongitude, mLatitude,
								mIndex, mPageSize);
					}
				});

		progressView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores taps while a request is still pending, so the same page is not requested
				// twice.
				if (mLoading) {
					return;
				}
				mLoading = true;
				mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
				mProgressBar.setVisibility(View.VISIBLE);
				mApi.getWingShopsByType(tagId, mLongitude, mLatitude, mIndex,
						mPageSize);

			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A load starts only when the last drag went upward, the end of the list was
				// reached, nothing is loading, and scrolling has just come to rest. The flag is
				// then cleared so one gesture gives one request.
				if (mListViewY2 - mListViewY1 < 0 && mFlag == true && !mLoading) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						mLoading = true;
						mTextView
								.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
						mProgressBar.setVisibility(View.VISIBLE);
						mApi.getWingShopsByType(tagId, mLongitude, mLatitude,
								mIndex, mPageSize);
						mFlag = false;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The footer counts toward totalItemCount, so the condition holds once the footer
				// row is on screen.
				if (mListViewY2 - mListViewY1 < 0) {
					if (firstVisibleItem + visibleItemCount == totalItemCount
							&& totalItemCount > 0) {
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
				// Returning false keeps normal list scrolling; the listener only records
				// positions.
				return false;
			}
		});

		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						WingShop wingShop = (WingShop) parent
								.getItemAtPosition(position);
						Intent intent = new Intent(WingShopListActivity.this,
								WingShopDetailActivity.class);
						intent.putExtra("wingShop", wingShop);
						startActivity(intent);
					}
				});

		findViewById(R.id.text_wingshop_map).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(WingShopListActivity.this,
								WingShopMapActivity.class);
						// The raw cast relies on wingShops being an ArrayList whose elements are
						// Parcelable.
						intent.putParcelableArrayListExtra("catesmap",
								(ArrayList) wingShops);
						startActivity(intent);
					}
				});
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null)
			mLocClient.stop();
		// Removing the runnable keeps the slide timer from touching the pager after the activity
		// is gone.
		slideHandler.removeCallbacks(slideRunnable);
		super.onDestroy();
	}

	/**
	 * Receives Baidu location results. A null result triggers another request; a real fix stores
	 * the coordinates and requests page mIndex.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				mLocClient.requestLocation();
			} else {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				mLatitude = String.valueOf(location.getLatitude());
				mLongitude = String.valueOf(location.getLongitude());
				mType = 1;
				mTypeId = "1";

				// Each fix starts a page request without checking mLoading.
				mLoading = true;
				mApi.getWingShopsByType(tagId, mLongitude, mLatitude, mIndex,
						mPageSize);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟分析
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
}
