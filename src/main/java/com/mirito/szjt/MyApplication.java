/*
 * Holds app-wide static state: the current location, the chosen start and end stations, and a
 * shared LocationObservable. startLocation configures the framework cache and creates the
 * observable, so mLocationObservable stays null until it runs. The location is kept in preferences
 * as latitude and longitude E6 integers, so a new process can rebuild it.
 */
package com.mirito.szjt;

import android.content.Context;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.hualong.framework.Config;
import com.hualong.framework.LibApplication;
import com.hualong.framework.kit.PreferenceKit;
import com.mirito.szjt.bean.Station;

public class MyApplication extends LibApplication {
	 
	private static GeoPoint myLocation = null;
	public static Station startStation, endStation;
	public static int currentCustomRelativeLayoutId;
	public static LocationObservable mLocationObservable;
	
	public static void startLocation(Context ctx) {
        Config.setDebug(false);
        Config.setCacheRootFolder(".iCitySZXing"); // 苏州行缓存目录
        mLocationObservable = new LocationObservable();
    }
	
	/**
	 * 获取当前的定位
	 * 
	 * @return
	 */
	public static GeoPoint getMyLocation(Context context) {
		// Preferences are read only while the cached location is null; after that the same
		// instance is returned.
		if (myLocation == null) {
			int lat = PreferenceKit.getInt(context, "loc_lat");
			int lon = PreferenceKit.getInt(context, "loc_lon");
			myLocation = new GeoPoint(lat, lon);
		}
		return myLocation;
	}

	/**
	 * 设置当前定位
	 * 
	 * @param myLocation
	 */
	public static void setMyLocation(GeoPoint myLocation, Context context) {
		MyApplication.myLocation = myLocation;
		// A null location clears only the cache and leaves the stored coordinates, so the next
		// getMyLocation rebuilds the old point from them.
		if (myLocation != null) {
			PreferenceKit.putInt(context, "loc_lat",myLocation.getLatitudeE6());
			PreferenceKit.putInt(context, "loc_lon",myLocation.getLongitudeE6());
		}
	}

}
