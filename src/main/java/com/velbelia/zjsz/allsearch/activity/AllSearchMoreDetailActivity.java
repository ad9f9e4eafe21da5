/*
 * Shows one searched business, looked up by the "id" intent extra. The screen has a header with an
 * auto-rotating photo pager, phone, address, intro and map button, a paged comment list, and a box
 * for posting a comment. A Baidu location client gets a fix, which MKSearch reverse-geocodes into
 * mBegin; the map button only opens navigation once mBegin exists. AllSearchApi returns the
 * detail, comment pages and comment-post results through listeners that are registered before each
 * request is sent. The comment callbacks and the scroll, touch and footer listeners coordinate
 * through the mIndex, mLoading and mFlag fields.
 */
package com.velbelia.zjsz.allsearch.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.adapter.CommontAdapter;
import com.velbelia.zjsz.activ.bean.Commont;
import com.velbelia.zjsz.allsearch.api.AllSearchApi;
import com.velbelia.zjsz.allsearch.bean.BusinessInfo;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.velbelia.zjsz.meishi.activity.MeiShiNavigationlMapActivity;
import com.velbelia.zjsz.travel.adapter.SceneAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:  查看评论列表
 */
public class AllSearchMoreDetailActivity extends Activity {
	/**
	 * Number of the next comment page to request, starting at 1; it grows by one only when a page
	 * comes back non-empty and returns to 1 after a successful post.
	 */
	private int mIndex = 1;
	private ViewPager viewPager;
	private ProgressBar mProgressBar;
	private CommontAdapter mAdapter;
	private TextView mTextView;
	/**
	 * Finger Y positions recorded at ACTION_DOWN and ACTION_UP; a negative Y2 minus Y1 means the
	 * last drag moved upward, toward the end of the list.
	 */
	private float mListViewY1 = 0;
	private float mListViewY2 = 0;
	/**
	 * Set when the last list row became visible during an upward drag; the idle-scroll handler
	 * consumes it to load the next page.
	 */
	private boolean mFlag = false;
	/**
	 * True while a comment page request is in flight, so the footer click, auto-load and
	 * post-refresh don't send a second request.
	 */
	private boolean mLoading = false;
	/**
	 * Start point built from the reverse-geocoded location; the map button checks it to see
	 * whether a fix has arrived.
	 */
	private PoiPoint mBegin;
	private PoiPoint mEnd;
	private BusinessInfo mCate;
	/**
	 * Current position as strings, written by the location listener and passed on as the start
	 * coordinates for navigation.
	 */
	private String mLongitude;
	private String mLatitude;
	private LinearLayout pointLay;
	private String nameString;
	private String mId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allsearch_more_comments);
		DemoApplication app = (DemoApplication) this.getApplication();
		// The map manager must exist before mSearch.init below, which receives app.mBMapManager.
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}
		// One shared toast whose text is replaced on each message, so repeated messages reuse it
		// rather than queueing new toasts.
		final Toast toast = ToastUtil.showToast(this, "");
		final View headerView = View.inflate(this,R.layout.allsearch_more_detail, null);
		mScrllMain = ((ScrollView) headerView.findViewById(R.id.allsearch_scroll_main));
		final LinearLayout detail_loading = (LinearLayout) this.findViewById(R.id.linear_meishi_loading);
		final LinearLayout text_more_tel = (LinearLayout) headerView.findViewById(R.id.text_more_tel);
		final ProgressBar progress_pro = (ProgressBar) findViewById(R.id.progress_pro);
		final TextView text_pro = (TextView) findViewById(R.id.text_pro);
		/***百度定位****/
		mLocClient = new LocationClient(getApplicationContext());
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Requests Baidu bd09ll coordinates; the listener forwards them unchanged to reverse
		// geocoding and navigation.
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
		boolean isst = mLocClient.isStarted();
		if (mLocClient != null && isst)
			mLocClient.requestLocation();
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {

			@Override
			public void onGetPoiDetailSearchResult(int type, int iError) {
			}

			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// A nonzero error shows its number and leaves mBegin unset, so the map button
				// keeps asking the user to wait.
				if (error != 0) {
					String str = String.format("错误号：%d", error);
					Toast.makeText(AllSearchMoreDetailActivity.this, str,
							Toast.LENGTH_LONG).show();
					return;
				}
				// Only the first POI's name is used as the start label, paired with the
				// coordinates saved by the location listener.
				if (res.poiList != null && res.poiList.size() > 0) {
					mBegin = new PoiPoint("", res.poiList.get(0).name, "", "",
							mLongitude, mLatitude);
				} else {
					ToastUtil.showToast(AllSearchMoreDetailActivity.this,
							"获取位置失败").show();
				}

			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {

			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result,
					int iError) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int error) {
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {
			}

		});
		mId = getIntent().getStringExtra("id");
		// An empty id stops setup here, after location and search have started, so no listeners,
		// header data or comments are set up.
		if (mId.equals("")) {
			return;
		}
		findViewById(R.id.text_menu_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 设置照片信息
		viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
		pointLay = (LinearLayout) headerView
				.findViewById(R.id.point_viewPage);
		final TextView name = (TextView) this.findViewById(R.id.		text_menu_name);
		final TextView tel = (TextView) headerView.findViewById(R.id.more_tel);
		final TextView address = (TextView) headerView.findViewById(R.id.more_site);
		final TextView intro = (TextView) headerView.findViewById(R.id.text_more_detail);
		
		final AllSearchApi api = new AllSearchApi();
		api.setOnGetSearchMoreDetailListener(new OnDataListener<BusinessInfo>() {

			@Override
			public void onData(boolean isSuccess, BusinessInfo moreDetail,
					int state, String msg) {
				// A failed call or a null body replaces the loading spinner with a failure
				// message, and the loading overlay stays visible.
				if ((!isSuccess) || (moreDetail == null)) {
					progress_pro.setVisibility(View.GONE);
					text_pro.setText("获取数据失败");
				} else {
					mCate = moreDetail;
					if (mCate.imgList != null&& mCate.imgList.size() != 0) {
						setScene(mCate);
					}
					name.setText(moreDetail.imgInto);
					// A tel of the literal text "null" hides the phone row; a null tel throws
					// inside the try, and the catch hides the row too.
					try{
						if(!moreDetail.tel.equals("null"))
						tel.setText(moreDetail.tel);
						else 
							text_more_tel.setVisibility(View.GONE);
					}catch(Exception ex){
						text_more_tel.setVisibility(View.GONE);
					}
					address.setText(moreDetail.adress);
					intro.setText(moreDetail.intro);
					detail_loading.setVisibility(View.GONE);
				}

			}

			@Override
			public void onError(ErrorCode errorCode) {
				// Only these three codes show a message; any other ErrorCode is ignored.
				if (errorCode.equals(ErrorCode.DataError)) {
					toast.setText("数据错误");
					toast.show();
				} else if (errorCode.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				} else if (errorCode.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});
		api.getSearchMoreDetail(mId);
		headerView.findViewById(R.id.text_more_map).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mEnd is freshly built from the loaded detail, so only mBegin decides which
				// branch runs. mCate has to be set by the detail callback before this click.
				mEnd = new PoiPoint("", mCate.imgInto, "", "",
						mCate.longitude, mCate.latitude);
				if (mBegin != null && mEnd != null) {
					Intent intent = new Intent();
					intent = new Intent(AllSearchMoreDetailActivity.this,
							MeiShiNavigationlMapActivity.class);
					intent.putExtra("longitude", mCate.longitude);
					intent.putExtra("latitude", mCate.latitude);
					intent.putExtra("nlongitude", mLongitude);
					intent.putExtra("nlatitude", mLatitude);
					startActivity(intent);
				} else {
					ToastUtil.showToast(AllSearchMoreDetailActivity.this,
							"正在定位，请稍等！").show();
				}
			}
		});
		
	      /*** 点击拨打电话按钮 */
		text_more_tel.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View view) {
				try{
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call. If no app handles it, the catch shows the number in a dialog instead.
				intent.setData(Uri.parse("tel:" + tel.getText().toString()));
				startActivity(intent);
				}catch(Exception ex){
					new AlertDialog.Builder(AllSearchMoreDetailActivity.this).setTitle("提示信息").setMessage(tel.getText().toString())
			.setCancelable(false).setPositiveButton("知道了", null).create().show();
				}
			}
		});
		
		final ListView listView = (ListView) this.findViewById(R.id.discuss_list);
		View view = View.inflate(this, R.layout.refresh_footer, null);
		final EditText editCommont = (EditText) this.findViewById(R.id.edit_commont_content);
		mTextView = (TextView) view.findViewById(R.id.pull_to_load_text);
		mProgressBar = (ProgressBar) view.findViewById(R.id.pull_to_load_progress);
		final List<Commont> discuss = new ArrayList<Commont>();
		mAdapter = new CommontAdapter(this, discuss);
		// The detail layout goes into the list as a header, so the photos and info scroll together
		// with the comments.
		listView.addHeaderView(headerView);
		listView.addFooterView(view);
		listView.setAdapter(mAdapter);
		api.setOnGetSearchMoreCommentListener(new OnListListener<Commont>() {

			@Override
			public void onList(boolean isSuccess, List<Commont> list,
					int errorCode, String errorReason) {
				mLoading = false;
				mTextView.setText(getResources().getString(
						R.string.pull_view_more));
				if (isSuccess) {
					// Pages hold 10 items. For example, 23 comments load as 10 and 10, then 3;
					// because 3 is below 10 the footer text hides, and mIndex ends at 4.
					if (list.size() != 0) {
						mIndex++;
						discuss.addAll(list);
						mAdapter.notifyDataSetChanged();
						if (list.size() < 10) {
							mTextView.setVisibility(View.GONE);
						}
					} else {
						// An empty first page means there are no comments at all. An empty later
						// page means the previous page happened to be exactly 10 items, so the
						// footer hides and the toast says everything is shown.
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

			@Override
			public void onError(ErrorCode errorCode) {
				mLoading = false;
				mTextView.setText("获取数据失败");
				mProgressBar.setVisibility(View.INVISIBLE);
				toast.setText("获取数据失败");
				toast.show();
			}
		});
		// The first page is requested right after its listener is registered. The constant 1 is
		// passed through unchanged in every call.
		mLoading = true;
		api.getSearchMoreComment(mId, 1, mIndex, 10);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mLoading) {
					return;
				}
				mLoading = true;
				mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
				mProgressBar.setVisibility(View.VISIBLE);
				api.getSearchMoreComment(mId, 1, mIndex, 10);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only after an upward drag that left the last row visible and the list has
				// stopped scrolling; mFlag is then cleared so that one drag gives at most one
				// request.
				if ((mListViewY2 - mListViewY1) < 0) {
					if (mFlag && !mLoading && scrollState== AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						mLoading = true;
						mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
						mProgressBar.setVisibility(View.VISIBLE);
						api.getSearchMoreComment(mId, 1, mIndex, 10);
						mFlag = false;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if ((mListViewY2 - mListViewY1) < 0) {
					// totalItemCount includes the header and footer views, so this is true once
					// the footer row is on screen.
					if ((firstVisibleItem + visibleItemCount) == totalItemCount&& 
							totalItemCount > 0) {
						mFlag = true;
					}
				}
			}
		});

		api.setOnGetAddCommentListener(new OnDataListener<Boolean>() {

			@Override
			public void onData(boolean isSuccess, Boolean data, int errorCode,
					String errorReason) {
				if (isSuccess) {
					if (data) {
						ToastUtil.showToast(AllSearchMoreDetailActivity.this,
								"评论成功").show();
						editCommont.setText("");
						// 删除数据
						discuss.clear();
						mAdapter.notifyDataSetChanged();
						// After a successful post the list is cleared and refetched from page 1 so
						// that the new comment appears in server order; mLoading is raised first
						// to block overlapping loads.
						mIndex = 1;
						mLoading = true;
						api.getSearchMoreComment(mId, 1, mIndex, 10);
					} else {
						ToastUtil.showToast(AllSearchMoreDetailActivity.this,
								"评论失败").show();
					}
				} else {
					// For error code 8 the server's errorReason is shown as is; every other
					// failure gets the generic message.
					if(errorCode == 8)
						ToastUtil.showToast(AllSearchMoreDetailActivity.this,
								errorReason).show();
					else
					ToastUtil.showToast(AllSearchMoreDetailActivity.this, "评论失败").show();
				}
			}

			@Override
			public void onError(ErrorCode errorCode) {
				ToastUtil.showToast(AllSearchMoreDetailActivity.this, "评论失败").show();
			}
		});
		this.findViewById(R.id.text_commont_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String remark = editCommont.getText().toString().trim();
				if (remark.equals("")) {
					toast.setText("评论不能为空");
					toast.show();
				} else {
					// Without a logged-in user an empty token is sent, and the server's reply
					// decides the result.
					String token = "";
					if(CommonData.getInstance().getLoginer() != null){
						token = CommonData.getInstance().getLoginer().token;
					}
					api.getAddComment(mId, token, 1,
							remark);
				}

			}
		});
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the ListView still handle the touch; this listener only
				// records the drag endpoints.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mListViewY1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mListViewY2 = event.getY();
				}
				return false;
			}
		});
	}
	/* 百度定位监听 */
	LocationClient mLocClient;
	LocationData locData = null;

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// With a null fix the listener asks for another location; otherwise it stores the fix
			// and starts reverse geocoding, whose result arrives in onGetAddrResult.
			if (location == null)
				mLocClient.requestLocation();
			else {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				mLongitude = String.valueOf(location.getLongitude());
				mLatitude = String.valueOf(location.getLatitude());
				// GeoPoint takes integer microdegrees, so a latitude of 30.25 becomes 30250000.
				mSearch.reverseGeocode(new GeoPoint(
						(int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6)));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) { // 这里是接受poi信息的方法

		}
	}

	public MyLocationListenner myListener = new MyLocationListenner();
	private MKSearch mSearch = null; // 搜索模块

	/**
	 * 设置景点的详细资料
	 * 
	 * @param moreDetail
	 */
	private void setScene(final BusinessInfo moreDetail) {
		SceneAdapter slideAdapter = new SceneAdapter(this, moreDetail.imgList);
		viewPager.setAdapter(slideAdapter);
		// viewPager 3秒切换效果
		final Handler handler = new Handler();
		// Kept in a field so that onDestroy can remove the pending carousel callbacks.
		mSlideHandler = handler;
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				SceneAdapter adapter = (SceneAdapter) viewPager.getAdapter();
				// Wraps from the last page to the first. With 3 images, item 2 equals 3 minus 1,
				// so the pager goes back to 0. The runnable does not repost itself; the rotation
				// continues because the page change calls onPageSelected, which schedules it
				// again.
				if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
					if (adapter == null || adapter.getCount() == 0) {
						return;
					}
					viewPager.setCurrentItem(0);
				} else {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}
			}
		};
		// 初始化图片布局
		final List<ImageView> points = new ArrayList<ImageView>();
		pointLay.removeAllViews();
		// One indicator dot per image, with the first marked selected to match the pager's
		// starting page.
		for (int i = 0; i < moreDetail.imgList.size(); i++) {
			// 添加图片小点
			ImageView img = new ImageView(this);
			if (i == 0)
				img.setBackgroundResource(R.drawable.ic_indicator_selected);
			else
				img.setBackgroundResource(R.drawable.ic_indicator_normal);
			points.add(img);
			pointLay.addView(img);
		}
		slideAdapter.notifyDataSetChanged();

		// 开始轮播
		handler.postDelayed(runnable, 3000);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < points.size(); i++) {
					SceneAdapter adapter = (SceneAdapter) viewPager
							.getAdapter();
					if (adapter == null || adapter.getCount() == 0) {
						break;
					}
					// 当手动切换的时候handler重新开始计时
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, 3000);
					if (i == position) {
						points.get(i).setBackgroundResource(
								R.drawable.ic_indicator_selected);
					} else {
						points.get(i).setBackgroundResource(
								R.drawable.ic_indicator_normal);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// getParent() 获取父控件
				// requestDisallowInterceptTouchEvent(true) 申请不要拦截事件
				viewPager.getParent().requestDisallowInterceptTouchEvent(true);
			}
		});

	}

	@Override
	protected void onResume() {
		// Returns the header scroll view to its top each time the screen comes back to the
		// foreground.
		mScrllMain.smoothScrollTo(0, 0);
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Drops pending slide runnables so that none run after the activity is gone; then location
		// updates are detached and the client is stopped.
		if (mSlideHandler != null) {
			mSlideHandler.removeCallbacksAndMessages(null);
		}
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		super.onDestroy();
	}

	private Handler mSlideHandler;

	private ScrollView mScrllMain;
}
