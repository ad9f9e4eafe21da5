/*
 * Lists subway lines and shows the station nearest to the device. onCreate starts a location
 * request; the listener passes each fix to mApi, whose callback stores the result in mNearStation
 * and shows it in the near-station row, which opens a map only once that field is set. The line
 * list is first filled from a JSON cache in private storage and then replaced by the server
 * response, which is written back to the same cache file. Both list callbacks refill one shared
 * list and notify the adapter built on it, and tapping a line opens its detail screen with that
 * Subway as an extra.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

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
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.SubwayAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.api.GooutApiTwo;
import com.velbelia.zjsz.goout.bean.Subway;
import com.velbelia.zjsz.goout.bean.SubwayStation;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubwayActivity extends Activity {

	/**
	 * Nearest-station API; onReceiveLocation calls it, so it must be assigned before a location
	 * fix is delivered.
	 */
	private GooutApiTwo mApi;
	
	/**
	 * Latest station from a successful lookup that had a name; stays null until then, and the
	 * near-station row ignores taps while it is null.
	 */
	private SubwayStation mNearStation;
	
	LocationClient mLocClient;
	/**
	 * Overwritten with latitude, longitude, accuracy and direction on each fix; the lookup itself
	 * reads the BDLocation directly.
	 */
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_subway_activity);
		
		// Creates the map engine through the application only if it has not been created yet, so
		// repeated visits reuse it.
		DemoApplication app = (DemoApplication) this.getApplication();
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}
		mLocClient = new LocationClient(getApplicationContext());
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		// Requests GPS, bd09ll coordinates and full address data; the coordinates in this system
		// are what the listener forwards to the nearest-station lookup.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();

		// An explicit request is issued only when the client reports it has started.
		boolean isStarted = mLocClient.isStarted();
		if (mLocClient != null && isStarted) {
			mLocClient.requestLocation();
		} 
		
		ListView listSubway = (ListView) findViewById(R.id.list_subway);
		TextView textNear = (TextView) findViewById(R.id.text_subway_near);
		
		// Single list owned by the adapter; callbacks clear and refill it in place instead of
		// replacing it, so the adapter keeps seeing the current data.
		final List<Subway> subways = new ArrayList<Subway>();
		final SubwayAdapter adapter = new SubwayAdapter(this, subways);
		listSubway.setAdapter(adapter);
		
		// Show the cached line list first; the server response replaces it.
		String pointsFileName = FileUtils.getPrivatePath(this, "subwaylinlist.json");
		// Skips the cache read when no private path could be built.
		if (pointsFileName != null && !pointsFileName.equals("")) {
			AsyncFileAccessor.read(pointsFileName, Subway.class, true, new OnListListener<Subway>() {
				@Override
				public void onList(boolean isSuccess, List<Subway> data, int errorCode, String errorReason) {
					// A failed or empty cache read leaves the list as it is.
					if (isSuccess && data != null && data.size() > 0) {
						subways.clear();
						subways.addAll(data);
						adapter.notifyDataSetChanged();
					}
				}
				
				@Override
				public void onError(ErrorCode code) {
					
				}
			});
		}
		
		
		GooutApi api = new GooutApi();
		api.setOnGetSubwaysListener(new OnListListener<Subway>() {

			@Override
			public void onList(boolean isSuccess, List<Subway> data, int errorCode, String errorReason) {
				// A non-empty response replaces the list and is saved under the same file name the
				// cache read uses, so the next visit starts from it; an empty success only shows a
				// no-data toast and keeps whatever the cache showed.
				if (isSuccess) {
					if (data != null && data.size() > 0) {
						subways.clear();
						subways.addAll(data);
						adapter.notifyDataSetChanged();
						String addressFileNameSave = FileUtils.getPrivatePath(SubwayActivity.this, "subwaylinlist.json");
						AsyncFileAccessor.write(addressFileNameSave, data);
					} else {
						ToastUtil.showToast(SubwayActivity.this, "没有相关数据").show();
					}
				} else {
					ToastUtil.showToast(SubwayActivity.this, "获取数据失败").show();
				}
			}

			@Override
			public void onError(ErrorCode code) {
				ToastUtil.showToast(SubwayActivity.this, "获取数据失败").show();
			}
		});
	 	api.getSubways();
	 	
	 	mApi = new GooutApiTwo();
	 	mApi.setOnGetNearSubStationListener(new OnDataListener<SubwayStation>() {

			@Override
			public void onData(boolean isSuccess, SubwayStation data, int errorCode, String errorReason) {
				if (isSuccess) {
					// A success without data or without a name counts as no station nearby;
					// mNearStation then keeps its earlier value.
					if (data != null && data.name != null) {
						mNearStation = data;
						textNear.setText(data.name);
					} else {
						ToastUtil.showToast(SubwayActivity.this, "附近没有地铁站").show();
						textNear.setText("附近没有地铁站");
					}
				} else {
					ToastUtil.showToast(SubwayActivity.this, "获取最近地铁站失败").show();
					textNear.setText("获取数据失败");
				}
			}

			@Override
			public void onError(ErrorCode code) {
				ToastUtil.showToast(SubwayActivity.this, "获取最近地铁站失败").show();
				textNear.setText("获取数据失败");
			}
		});
	 	
	 	listSubway.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
				// The row's Subway is sent under the key "subway", which SubwayLineDetailActivity
				// reads as its line.
				Subway subway = (Subway) adapterView.getItemAtPosition(i);
				Intent intent = new Intent(SubwayActivity.this, SubwayLineDetailActivity.class);
				intent.putExtra("subway", subway);
				startActivity(intent);
			}
		});
	 	
	 	findViewById(R.id.linear_subway_near).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mNearStation != null) {
					Intent intent = new Intent(SubwayActivity.this, SubwayNearStationMapActivity.class);
					// The cast selects the Serializable overload of putExtra; the map screen
					// receives the station under "subwaystation".
					intent.putExtra("subwaystation", (Serializable)mNearStation);
					startActivity(intent);
				}
			}
		});
	 	
	 	findViewById(R.id.img_subway_linemap).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SubwayActivity.this, SubwayImageShowActivity.class);
				startActivity(intent);
			}
		});
	 	
		findViewById(R.id.text_subway_menuback).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SubwayActivity.this.finish();
			}
		});
	 	
	}
	
	@Override
	protected void onDestroy() {
		// Stops the location client so the listener gets no more fixes after the screen is gone.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume are reported here and matched by the end and pause calls in
		// onPause.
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
	 * Receives location fixes from mLocClient and turns each one into a nearest-station request.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is dropped without a lookup.
			if (location == null) {
				return;
			}
			// The lookup below gets longitude first, then latitude, each as a decimal string.
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			
			// Look up the nearest station for the current position.
			mApi.getNearSubStation(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
}
