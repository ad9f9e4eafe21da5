/*
 * Plans public-transit routes from the device's current position to a saved home point and lists
 * them. onCreate takes the home PoiPoint from the "poihome" extra and starts a location fix;
 * MyLocationListenner passes that fix to GooutApi.getNearPOIs, the first nearby POI becomes the
 * start, and MKSearch.transitSearch runs between the two nodes, its callback filling the list. The
 * radio group changes the search policy and the change-home link opens
 * TrainsitBackHomeSetActivity; both re-run the search with the kept start node. A tapped plan is
 * handed to the detail map screen through GooutCommonData.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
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
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.ChangeLineAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.velbelia.zjsz.goout.commondata.GooutCommonData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*
 * 回家
 */
public class TrainsitBackHomeLineActivity extends Activity {

	private TextView mTextHomeLocation;
	private TextView mTextMyLocation;
	private LinearLayout mLinearPro;
	private ProgressBar mProPro;
	private TextView mTextPro;
	LocationClient mLocClient;
	/**
	 * Filled with the latest fix's latitude, longitude, radius and direction in onReceiveLocation.
	 */
	LocationData locData = null;
	// 定位事件监听
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * mEnd is the destination and is replaced in onActivityResult; mBegin stays null until a
	 * nearby-POI lookup succeeds, and that null check gates every re-search.
	 */
	private PoiPoint mEnd;
	private PoiPoint mBegin;
	// 搜索相关
	private MKSearch mSearch = null;
	/**
	 * Plan nodes hold coordinates in integer microdegrees; mStNode is built in the same step that
	 * sets mBegin, so a non-null mBegin means the start node is set.
	 */
	private MKPlanNode mStNode;
	private MKPlanNode mEnNode;
	/**
	 * -1 means no policy chosen yet; the first search then falls back to 4, the same value the
	 * first radio button selects.
	 */
	private int mType = -1;
	private GooutApi api;
	private static final int REQUEST_CHANGEHOME = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_trainsit_backhome_line);
		mEnd = (PoiPoint) getIntent().getSerializableExtra("poihome");
		// Without a home point there is nothing to route to, so the screen closes before any
		// location or search setup, leaving fields such as mLocClient null.
		if (mEnd == null) {
			ToastUtil.showToast(this, "获取数据失败").show();
			finish();
		} else {
			DemoApplication app = (DemoApplication) this.getApplication();
			// MKSearch.init below needs the application's map manager, so it is created here if it
			// does not exist yet.
			if (app.mBMapManager == null) {
				app.initEngineManager(this);
			}

			// 定位初始化
			mLocClient = new LocationClient(this.getApplicationContext());
			locData = new LocationData();
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// A scan span of 0 requests a single fix rather than periodic updates.
			option.setScanSpan(0);
			option.setAddrType("all");
			mLocClient.setLocOption(option);
			mLocClient.start();
			boolean isst = mLocClient.isStarted();
			if (mLocClient != null && isst)
				mLocClient.requestLocation();

			// 加载动画
			mLinearPro = (LinearLayout) findViewById(R.id.linear_backhomeline_pro);
			mProPro = (ProgressBar) findViewById(R.id.progress_backhomeline_pro);
			mTextPro = (TextView) findViewById(R.id.text_backhomeline_pro);

			mTextMyLocation = (TextView) findViewById(R.id.text_backhomeline_begin);
			mTextHomeLocation = (TextView) findViewById(R.id.text_backhomeline_end);

			RadioGroup group = (RadioGroup) findViewById(R.id.group_backhomeline);
			final ListView listSearch = (ListView) findViewById(R.id.list_backhomeline_search);

			mTextHomeLocation.setText(mEnd.name);
			// lineInfos backs the adapter; the search callback and the radio listener change it in
			// place and then notify the adapter.
			final List<MKTransitRoutePlan> lineInfos = new ArrayList<MKTransitRoutePlan>();
			final ChangeLineAdapter adapter = new ChangeLineAdapter(this,
					lineInfos);
			listSearch.setAdapter(adapter);

			api = new GooutApi();
			api.setOnGetNearPOIsListener(new OnListListener<PoiPoint>() {

				@Override
				public void onList(boolean isSuccess, List<PoiPoint> data,
						int errorCode, String errorReason) {
					if (isSuccess) {
						if (data != null && data.size() > 0) {
							// Only the first POI is used as the start, and the label shows "我的位置"
							// instead of that POI's name.
							mBegin = data.get(0);
							mTextMyLocation.setText("我的位置");
							mStNode = new MKPlanNode();
							// Degrees are multiplied by 1e6 and truncated to int, e.g. latitude
							// "31.3" gives 31300000; Double.parseDouble throws on a string that is
							// not a number.
							mStNode.pt = new GeoPoint(
									(int) (Double.parseDouble(mBegin.latitude) * 1e6),
									(int) (Double.parseDouble(mBegin.longitude) * 1e6));
							mEnNode = new MKPlanNode();
							mEnNode.pt = new GeoPoint(
									(int) (Double.parseDouble(mEnd.latitude) * 1e6),
									(int) (Double.parseDouble(mEnd.longitude) * 1e6));
							// A policy the user already picked on the radio group is kept;
							// otherwise the default is 4.
							if (mType == -1) {
								mType = 4;
							}
							mSearch.setTransitPolicy(mType);
							// The city argument is the fixed string "苏州" for every search on this
							// screen.
							mSearch.transitSearch("苏州", mStNode, mEnNode);
						} else {
							// An empty POI list and a failed lookup both end with the panel
							// visible, the spinner hidden and only a message shown, and no search
							// runs.
							mTextMyLocation.setText("附近没有地点");
							mTextPro.setText("附近没有地点");
							mLinearPro.setVisibility(View.VISIBLE);
							mProPro.setVisibility(View.GONE);
							mTextPro.setVisibility(View.VISIBLE);
						}
					} else {
						mTextMyLocation.setText("定位失败");
						mTextPro.setText("定位失败");
						mLinearPro.setVisibility(View.VISIBLE);
						mProPro.setVisibility(View.GONE);
						mTextPro.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onError(ErrorCode code) {
					mTextMyLocation.setText("定位失败");
					mTextPro.setText("定位失败");
					mLinearPro.setVisibility(View.VISIBLE);
					mProPro.setVisibility(View.GONE);
					mTextPro.setVisibility(View.VISIBLE);
				}
			});

			mSearch = new MKSearch();
			mSearch.init(app.mBMapManager, new MKSearchListener() {

				@Override
				public void onGetPoiDetailSearchResult(int type, int error) {
				}

				@Override
				public void onGetAddrResult(MKAddrInfo res, int error) {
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
					// Success needs error 0 and a non-null result; the list is cleared and
					// refilled with plans 0 to getNumPlan()-1, then the loading panel is hidden.
					if (error == 0 && res != null) {
						lineInfos.clear();
						for (int i = 0; i < res.getNumPlan(); i++) {
							lineInfos.add(res.getPlan(i));
						}
						adapter.notifyDataSetChanged();
						mLinearPro.setVisibility(View.GONE);
					} else {
						// Any other outcome turns the panel into a failure message and also shows
						// a toast.
						mTextPro.setText("查找换乘信息失败");
						mLinearPro.setVisibility(View.VISIBLE);
						mProPro.setVisibility(View.GONE);
						mTextPro.setVisibility(View.VISIBLE);
						Toast.makeText(TrainsitBackHomeLineActivity.this,
								"没有查找到相关结果", Toast.LENGTH_SHORT).show();
					}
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
				public void onGetSuggestionResult(MKSuggestionResult res,
						int error) {
				}

				@Override
				public void onGetShareUrlResult(MKShareUrlResult result,
						int type, int error) {
				}
			});

			listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int i, long l) {
					// The plan is passed through the GooutCommonData singleton, not the Intent, so
					// the detail screen has to read it from there.
					MKTransitRoutePlan routePlan = (MKTransitRoutePlan) adapterView
							.getItemAtPosition(i);
					GooutCommonData.getInstance().setMKTraPlan(routePlan);
					Intent intent = new Intent(TrainsitBackHomeLineActivity.this,
							TrainsitChangeDetailMapActivity.class);
					startActivity(intent);
				}
			});

			group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// The policy follows the checked button's child index, not its id: 0 gives 4,
					// 1 gives 5, 2 gives 3, any other index gives 6.
					int radioId = group.indexOfChild(group
							.findViewById(checkedId));
					if (radioId == 0) {
						mType = 4;
					} else if (radioId == 1) {
						mType = 5;
					} else if (radioId == 2) {
						mType = 3;
					} else {
						mType = 6;
					}
					// Old plans are cleared and the spinner shown before searching; the policy is
					// set on mSearch even when no start exists yet.
					lineInfos.clear();
					adapter.notifyDataSetChanged();
					mTextPro.setText("努力加载中");
					mLinearPro.setVisibility(View.VISIBLE);
					mProPro.setVisibility(View.VISIBLE);
					mTextPro.setVisibility(View.VISIBLE);
					mSearch.setTransitPolicy(mType);
					// Before a start point is known no search is sent, and the spinner stays up
					// until the location flow finishes.
					if (mBegin != null) {
						mSearch.transitSearch("苏州", mStNode, mEnNode);
					}
				}
			});

			findViewById(R.id.text_backhomeline_change).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									TrainsitBackHomeLineActivity.this,
									TrainsitBackHomeSetActivity.class);
							// "reset" makes the set screen hand its pick back through setResult
							// instead of opening a new route screen.
							intent.putExtra("mark", "reset");
							startActivityForResult(intent, REQUEST_CHANGEHOME);
						}
					});

			findViewById(R.id.text_backhomeline_menuback).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
		}
	}

	/**
	 * Turns the location fix into a nearby-POI request, longitude first; a null fix shows the
	 * failure message and ends the chain.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				mTextPro.setText("定位失败");
				mLinearPro.setVisibility(View.VISIBLE);
				mProPro.setVisibility(View.GONE);
				mTextPro.setVisibility(View.VISIBLE);
				return;
			}
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			api.getNearPOIs(String.valueOf(location.getLongitude()),
					String.valueOf(location.getLatitude()));
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Stops location updates; the null check covers the early-finish path in onCreate, where the
	 * client is never created.
	 */
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 更换了家的位置
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_CHANGEHOME) {
			// Only the end node is rebuilt; the start node and the policy already set on mSearch
			// are reused, so the new search changes only the destination.
			PoiPoint poi = (PoiPoint) data.getSerializableExtra("homepoi");
			mEnd = poi;
			mTextHomeLocation.setText(mEnd.name);
			mEnNode = new MKPlanNode();
			mEnNode.pt = new GeoPoint(
					(int) (Double.parseDouble(mEnd.latitude) * 1e6),
					(int) (Double.parseDouble(mEnd.longitude) * 1e6));
			if (mBegin != null) {
				mSearch.transitSearch("苏州", mStNode, mEnNode);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start here pairs with the page end in onPause for the analytics page statistics.
		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName()); // 统计页面
		MobclickAgent.onPause(this);
	}
}
