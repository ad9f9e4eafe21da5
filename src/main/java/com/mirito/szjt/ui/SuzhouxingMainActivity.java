package com.mirito.szjt.ui;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mirito.szjt.MyApplication;
import com.mirito.szjt.data.DownloadService;

import java.util.Observer;

/**
 * 苏州行主界面：启动定位，把每次定位结果存入 MyApplication 并通知位置观察者；启动离线数据更新。
 */
public class SuzhouxingMainActivity extends Activity implements BDLocationListener {

	private static SuzhouxingMainActivity instance;
	private LocationClient mLocationClient;

	public static SuzhouxingMainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		MyApplication.startLocation(this);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(this);
		mLocationClient.start();
		DownloadService.start(this);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		GeoPoint gp = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		MyApplication.setMyLocation(gp, this);
		MyApplication.mLocationObservable.notifyAllObservers(gp);
	}

	public void addObserver(Observer observer) {
		MyApplication.mLocationObservable.addObserver(observer);
	}

	public void deleteObserver(Observer observer) {
		MyApplication.mLocationObservable.deleteObserver(observer);
	}

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
