/*
 * Shows a list of nearby business halls. onCreate starts a one-shot location lookup, and once a
 * fix arrives the listener stores the coordinates as strings and asks ESurfingApi for halls near
 * them. The API callbacks fill the halls list that backs the adapter in place and switch between
 * the loading and error views. The retry button repeats the request with the last stored
 * coordinates, and the map button hands the same list to BusinessHallMapActivity.
 */
package com.velbelia.zjsz.esurfing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.esurfing.adapter.BusinessHallAdapter;
import com.velbelia.zjsz.esurfing.api.ESurfingApi;
import com.velbelia.zjsz.esurfing.bean.BusinessHall;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 营业厅列表
 */
public class BusinessHallActivity extends Activity {
	
	/**
	 * Shared by the location listener and the retry button, which both send requests through it;
	 * its list callback is set once, further down in onCreate.
	 */
	private ESurfingApi mApi;
	/**
	 * Latitude and longitude of the last fix, kept as decimal strings for the API; both stay null
	 * until onReceiveLocation gets a non-null location, so a retry before then sends null
	 * coordinates.
	 */
	private String mLatitude;
	private String mLongitude;
	LocationClient mLocClient;
	/**
	 * Receives each fix's position, accuracy radius and direction from the listener.
	 */
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_e_surfing_businesshall_list);
		
		//初始化百度地图引擎
		DemoApplication app = (DemoApplication)this.getApplication();
		// The engine is only initialised when the application holds none yet, so reopening this
		// screen reuses the existing one.
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}
		
		mLocClient = new LocationClient( getApplicationContext());
		locData = new LocationData();

		mLocClient.registerLocationListener( myListener );
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		//设置坐标类型
		option.setCoorType("bd09ll");
		// Together with the stop() call in the listener, only the first usable fix triggers a hall
		// request.
		option.setScanSpan(0);
		//返回的定位信息
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		//开启定位
		mLocClient.start();
		// requestLocation is only sent once start() reports the client as running.
		boolean isst=mLocClient.isStarted();
		if (mLocClient != null&&isst) {
			mLocClient.requestLocation();
		}
		

		// One toast created with empty text is re-texted and re-shown for every message below,
		// instead of a new toast being made per message.
		final Toast toast = ToastUtil.showToast(this, "");
		findViewById(R.id.text_menuback).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		RelativeLayout headView = (RelativeLayout)findViewById(R.id.title);
		DensityUtil.headHeight(this, headView);
		
		ListView listView = (ListView)findViewById(R.id.list_business_hall);
		final View loading_error = findViewById(R.id.loading_error);
		final View loading_data = findViewById(R.id.loading_data);
		// The backing list is mutated in place and followed by notifyDataSetChanged, so the
		// adapter never needs replacing; the map button passes this same list.
		final List<BusinessHall> halls = new ArrayList<BusinessHall>();
		final BusinessHallAdapter adapter = new BusinessHallAdapter(getApplicationContext(), halls);
		listView.setAdapter(adapter);
		
		mApi = new ESurfingApi();
		mApi.setOnGetBusinessHallListener(new OnListListener<BusinessHall>() {
			@Override
			public void onList(boolean isSuccess, List<BusinessHall> data,
					int errorCode, String errorReason) {
				// An empty result is handled like a failure: the old rows stay and the error view
				// with its retry button is shown.
				if (isSuccess && data.size() != 0) {
					halls.clear();
					halls.addAll(data);
					adapter.notifyDataSetChanged();
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.GONE);
				} else {
					toast.setText("获取数据失败");
					toast.show();
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onError(ErrorCode code) {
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
			}});
		loading_error.findViewById(R.id.text_pro).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				loading_data.setVisibility(View.VISIBLE);
				loading_error.setVisibility(View.GONE);
				// Retry reuses whatever coordinates the listener stored last.
				mApi.getBusinessHall(mLongitude,mLatitude);
			}
		});
		//把地图显示出来
		findViewById(R.id.text_hall_map).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusinessHallActivity.this, BusinessHallMapActivity.class);
				// halls is an ArrayList of Serializable halls, read back with getSerializableExtra. It
				// carries whatever is loaded at tap time, which may be nothing yet.
				intent.putExtra("catesmap", (ArrayList<BusinessHall>) halls);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		// The listener only stops the client after a usable fix, so this stop covers the case
		// where none arrived.
		if (mLocClient != null) 
			mLocClient.stop();
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix triggers another request instead of a hall query.
			if (location == null)
				mLocClient.requestLocation();
			else{
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				// Example: a latitude of 30.25 becomes the string "30.25"; note that
				// getBusinessHall takes longitude first.
				mLatitude = String.valueOf(location.getLatitude());
				mLongitude = String.valueOf(location.getLongitude());
				if (mLocClient != null && mLatitude != null) {
					mLocClient.stop();
				}
				mApi.getBusinessHall(mLongitude,mLatitude);
			}
		}		
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same class name, so each visit is counted as
		// one page view.
		MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
				
}
