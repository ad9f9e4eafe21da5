/*
 * Shows parking lots near either the device's position or a place the user picks, and keeps a
 * loading panel in step with each query. A single location fix is pulled on start and on each
 * refresh tap; the listener then asks GooutApi for parking around the fix and MKSearch for the
 * place name, and their callbacks fill the shared list and the address label. Picking a place
 * through POISearchActivity runs the same query around that place instead, and mPoiPoint records
 * which of the two the list belongs to. The map button hands the list and that point to
 * ParkingMapActivity.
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
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.ParkingAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.ParkingInfo;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车场查询页面
 */
public class ParkingActivity extends Activity {

	/**
	 * Created in onCreate and stopped in onDestroy. Single fixes are pulled with
	 * requestLocation, and each fix triggers a new parking query.
	 */
	LocationClient mLocClient;
	/**
	 * Overwritten with the coordinates, accuracy radius and direction of each new fix.
	 */
	LocationData locData = null;
	/**
	 * Created with the activity, so it exists before onCreate registers it; onDestroy unregisters
	 * the same instance.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Place chosen on the search page, or null while the list comes from the device position; it
	 * is passed on to the map page, where a non-null value decides where the map centres.
	 */
	private PoiPoint mPoiPoint;
	/**
	 * Its parking listener is set once in onCreate and receives the results of both the
	 * location-based and the chosen-place queries.
	 */
	private GooutApi mApi;
	// 搜索相关
	private MKSearch mSearch = null;
	/**
	 * Status panel over the list: proPro spins while loading, and textPro shows a loading, empty
	 * or failure message.
	 */
	private LinearLayout linearPro;
	private ProgressBar proPro;
	private TextView textPro;
	private TextView mTextAddress;
	private TextView mTextSearch;
	/**
	 * Request code for POISearchActivity; onActivityResult only handles results that carry it.
	 */
	private static final int REQUEST_POI = 1001; // 选择查询地点

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_parking_activity);

		DemoApplication app = (DemoApplication) this.getApplication();
		// MKSearch.init below needs the map manager, so it is created here if the application has
		// not done so yet.
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}
		// 声明LocationClient类
		mLocClient = new LocationClient(getApplicationContext());
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// With a zero span no updates are scheduled, which is why the refresh handler has to call
		// requestLocation itself.
		option.setScanSpan(0);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
		// The first fix is requested only if start() left the client running; otherwise no query
		// is made until a refresh tap finds the client running.
		boolean isst = mLocClient.isStarted();
		if (mLocClient != null && isst)
			mLocClient.requestLocation();

		linearPro = (LinearLayout) findViewById(R.id.linear_parking_pro);
		proPro = (ProgressBar) findViewById(R.id.progress_parking_pro);
		textPro = (TextView) findViewById(R.id.text_parking_pro);

		mTextSearch = (TextView) findViewById(R.id.text_parking_search);
		TextView textSearch = (TextView) findViewById(R.id.text_parking_search);
		mTextAddress = (TextView) findViewById(R.id.text_parking_address);
		TextView textRefreshPosition = (TextView) findViewById(R.id.text_parking_readdress);
		TextView textRefreshPositionAgain = (TextView) findViewById(R.id.text_parking_readdress);

		ListView listParking = (ListView) findViewById(R.id.list_parking);
		// The adapter keeps a reference to this list, so every callback changes it in place and
		// then notifies the adapter instead of replacing it.
		final List<ParkingInfo> parkingInfos = new ArrayList<ParkingInfo>();
		final ParkingAdapter adapter = new ParkingAdapter(this, parkingInfos);
		listParking.setAdapter(adapter);
		mApi = new GooutApi();
		mApi.setOnGetParkingInfosListener(new OnListListener<ParkingInfo>() {

			@Override
			public void onList(boolean isSuccess, List<ParkingInfo> data, int errorCode, String errorReason) {
				if (isSuccess) {
					// A successful call with a null or empty list is treated as no parking found:
					// the spinner is hidden and the message shown, while the rows already in the
					// list stay as they were.
					if (data != null && data.size() > 0) {
						parkingInfos.clear();
						parkingInfos.addAll(data);
						adapter.notifyDataSetChanged();
						// Only a non-empty result hides the whole status panel; every other
						// outcome leaves it showing with a message.
						linearPro.setVisibility(View.GONE);
					} else {
						ToastUtil.showToast(ParkingActivity.this, "没有相关停车场").show();
						textPro.setText("没有相关停车场");
						linearPro.setVisibility(View.VISIBLE);
						proPro.setVisibility(View.GONE);
						textPro.setVisibility(View.VISIBLE);
					}
				} else {
					ToastUtil.showToast(ParkingActivity.this, "获取数据失败").show();
					textPro.setText("获取数据失败");
					linearPro.setVisibility(View.VISIBLE);
					proPro.setVisibility(View.GONE);
					textPro.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(ErrorCode code) {
				ToastUtil.showToast(ParkingActivity.this, "获取数据失败").show();
				textPro.setText("获取数据失败");
				linearPro.setVisibility(View.VISIBLE);
				proPro.setVisibility(View.GONE);
				textPro.setVisibility(View.VISIBLE);
			}

		});

		// 初始化搜索模块，注册搜索事件监听
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			// 详情
			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			// 地址信息
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// A non-zero error only shows its number; the address label keeps its previous
				// text.
				if (error != 0) {
					String str = String.format("错误号：%d", error);
					Toast.makeText(ParkingActivity.this, str, Toast.LENGTH_LONG).show();
					return;
				}
				// The name of the first POI near the fixed point stands in as the current address.
				if (res.poiList != null && res.poiList.size() > 0) {
					mTextAddress.setText(res.poiList.get(0).name);
				} else {
					ToastUtil.showToast(ParkingActivity.this, "获取位置失败").show();
				}
			}

			public void onGetPoiResult(MKPoiResult res, int type, int error) {
			}

			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {

			}

			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
			}

			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

			}

			public void onGetBusDetailResult(MKBusLineResult result, int iError) {

			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

			}
		});

		textRefreshPosition.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Refresh needs a running client; with a stopped client only a toast is shown and
				// the current list is kept.
				boolean isst = mLocClient.isStarted();
				if (mLocClient != null && isst) {
					// Clearing the chosen place marks the coming list as device-based, so the map
					// page will centre on the device rather than on the old place.
					mPoiPoint = null;
					parkingInfos.clear();
					adapter.notifyDataSetChanged();
					textPro.setText("努力加载中");
					linearPro.setVisibility(View.VISIBLE);
					proPro.setVisibility(View.VISIBLE);
					textPro.setVisibility(View.VISIBLE);
					mLocClient.requestLocation();
				} else {
					ToastUtil.showToast(ParkingActivity.this, "定位失败").show();
				}

			}
		});

		listParking.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

			}
		});

		textSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The chosen place comes back through onActivityResult under REQUEST_POI.
				Intent intent = new Intent(ParkingActivity.this, POISearchActivity.class);
				startActivityForResult(intent, REQUEST_POI);
			}
		});

		findViewById(R.id.text_parking_map).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// An empty list never opens the map page.
				if (!parkingInfos.isEmpty()) {
					Intent intent = new Intent(ParkingActivity.this, ParkingMapActivity.class);
					// The cast holds because parkingInfos is the ArrayList built above; the map
					// page reads it back under the key "parkings".
					intent.putParcelableArrayListExtra("parkings", (ArrayList<ParkingInfo>) parkingInfos);
					// Null when the list came from the device fix.
					intent.putExtra("poipoint", mPoiPoint);
					startActivity(intent);
				} else {
					ToastUtil.showToast(ParkingActivity.this, "没有相关停车场").show();
				}
			}
		});

		findViewById(R.id.text_parking_menuback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择查询地点
		if (resultCode == RESULT_OK && requestCode == REQUEST_POI) {
			// data is read only after RESULT_OK, so a cancelled search leaves the current list and
			// place unchanged.
			mPoiPoint = (PoiPoint) data.getSerializableExtra("choosepoint");
			if (mPoiPoint != null) {
				textPro.setText("努力加载中");
				// Longitude is passed before latitude, the same order the location listener uses.
				// The list is not cleared first, so the old rows stay until onList replaces them.
				mApi.getParkingInfos(mPoiPoint.longitude, mPoiPoint.latitude);
				mTextSearch.setText(mPoiPoint.name);
				// Both labels show the chosen name, replacing the reverse-geocoded address.
				mTextAddress.setText(mPoiPoint.name);
			} else {
				ToastUtil.showToast(ParkingActivity.this, "获取查询地点失败").show();
				textPro.setText("获取查询地点失败");
			}
			// The panel and spinner are shown in both branches; after a query is sent, onList
			// later hides the panel or swaps in a message.
			linearPro.setVisibility(View.VISIBLE);
			proPro.setVisibility(View.VISIBLE);
			textPro.setVisibility(View.VISIBLE);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName()); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		super.onDestroy();
	}

	/**
	 * 定位
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix ends the flow here: the spinner is replaced by a failure message and no
			// query is sent, so a new list needs a refresh tap.
			if (location == null) {
				textPro.setText("定位失败");
				linearPro.setVisibility(View.VISIBLE);
				proPro.setVisibility(View.GONE);
				textPro.setVisibility(View.VISIBLE);

				return;
			}

			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			// 如果不显示定位精度圈，将accuracy赋值为0即可
			locData.accuracy = location.getRadius();
			// 此处可以设置 locData的方向信息, 如果定位 SDK 未返回方向信息，用户可以自己实现罗盘功能添加方向信息。
			locData.direction = location.getDerect();

			// Each fix triggers a parking query and a separate reverse geocode; the two results
			// update the list and the address label independently.
			mApi.getParkingInfos(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
			// 反向地理编码，获取当前位置名称
			mSearch.reverseGeocode(new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6)));

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
