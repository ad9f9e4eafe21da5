/*
 * Plots a line's stations as markers on a Baidu map and shows a station's name in a popup when its
 * marker is tapped. It also shows the device location with a compass and centres the map on it.
 * The stations come as a list in the "linepoints" extra, and without it the screen shows a toast
 * and closes. Map lifecycle and saved state are forwarded to the MapView. The location client is
 * stopped in onDestroy.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.util.BMapUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

// 交通 线路详情-地图显示
public class TrainsitLineDetailMapActivity extends Activity {
	private MapView mMapView = null;
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private locationOverlay myLocationOverlay = null;
	private LocationData mLocData = null;
	private MapController mMapController = null;
	private MyOverlay mOverlay = null;
	private Button button = null;
	private PopupOverlay pop = null;
	private List<RailWay> mRailways;
	/**
	 * Index of the most recently tapped marker; -1 until a marker is tapped.
	 */
	private int mCurIntem = -1;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DemoApplication app = (DemoApplication) this.getApplication();
		// The map engine has to exist before setContentView inflates the layout that contains the
		// MapView.
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}
		setContentView(R.layout.basemodule_baidumap);

		mMapView = (MapView) findViewById(R.id.bmapView);

		// Unchecked cast: the extra has to be a List of RailWay, or later reads of it throw
		// ClassCastException.
		mRailways = (List<RailWay>) getIntent().getSerializableExtra("linepoints");

		if (null != mRailways) {
			mMapController = mMapView.getController();
			mMapController.enableClick(true);
			mMapController.setZoom(11);
			mMapView.setBuiltInZoomControls(true);

			mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_marka), mMapView);
			for (final RailWay stops : mRailways) {
				// GeoPoint takes whole microdegrees, so a latitude string of "30.25" becomes
				// 30250000. A missing or non-numeric coordinate makes parseDouble throw. Markers
				// are added in list order, so a marker's index equals its station's index in
				// mRailways.
				final GeoPoint point = new GeoPoint((int) (Double.parseDouble(stops.latitude) * 1e6), (int) (Double.parseDouble(stops.longitude) * 1e6));
				final OverlayItem item = new OverlayItem(point, stops.name, "");
				item.setMarker(getResources().getDrawable(R.drawable.icon_marka));
				mOverlay.addItem(item);
			}
			mMapView.getOverlays().add(mOverlay);
			mMapView.refresh();

			final PopupClickListener popListener = new PopupClickListener() {
				@Override
				public void onClickedPopup(final int index) {
				}
			};
			// The popup listener does nothing, so tapping an open popup has no effect.
			pop = new PopupOverlay(mMapView, popListener);

			mLocClient = new LocationClient(getApplicationContext());
			mLocData = new LocationData();
			mLocClient.registerLocationListener(myListener);

			final LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true); // 打开gps
			// bd09ll returns Baidu-projected latitude and longitude, matching the coordinate
			// system of the map the fix is drawn on.
			option.setCoorType("bd09ll"); // 设置坐标类型
			// A span of 0 asks for a single fix rather than periodic updates.
			option.setScanSpan(0);
			option.setAddrType("all");
			mLocClient.setLocOption(option);
			mLocClient.start();
			// requestLocation is only sent once the client reports it has started.
			boolean isst = mLocClient.isStarted();
			if ((mLocClient != null) && isst) {
				mLocClient.requestLocation();
			}

			myLocationOverlay = new locationOverlay(mMapView);
			// mLocData is still empty here; MyLocationListenner fills it in when the first fix
			// arrives.
			myLocationOverlay.setData(mLocData);
			mMapView.getOverlays().add(myLocationOverlay);
			myLocationOverlay.enableCompass();
			mMapView.refresh();

			findViewById(R.id.text_map_menuback).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					finish();
				}
			});
		} else {
			ToastUtil.showToast(TrainsitLineDetailMapActivity.this, "获取数据失败").show();
			finish();
		}
	}

	@Override
	protected void onPause() {
		// The MapView is paused before super.onPause and resumed before super.onResume, so the map
		// stops and starts with the activity.
		mMapView.onPause();
		super.onPause();

		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();

		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Releases the map and stops location updates so no further fixes reach the listener after
		// the activity is gone.
		mMapView.destroy();
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 点击图标、点击地图等事件监听
	 *
	 */
	public class MyOverlay extends ItemizedOverlay {

		public MyOverlay(final Drawable defaultMarker, final MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		// 处理点击事件
		public boolean onTap(final int index) {
			final OverlayItem item = getItem(index);

			// 保存当前点击点
			mCurIntem = index;

			// 处理弹出窗
			button = new Button(TrainsitLineDetailMapActivity.this);
			button.setBackgroundResource(R.drawable.popup);
			// Works because marker indexes match mRailways indexes, as both follow the same order.
			button.setText(mRailways.get(index).name);

			final GeoPoint pt = new GeoPoint(item.getPoint().getLatitudeE6(), item.getPoint().getLongitudeE6());
			// The button is never put on screen; it is drawn into a bitmap that becomes the popup
			// image at the tapped station.
			pop.showPopup(BMapUtil.getBitmapFromView(button), pt, 32);
			return true;
		}

		@Override
		public boolean onTap(final GeoPoint pt, final MapView mMapView) {
			// 在此处理MapView的点击事件
			if (null != pop) {
				// A tap on empty map closes any open popup. Returning false leaves the tap
				// unconsumed for the map.
				pop.hidePop();
				mMapView.removeView(button);
			}
			return false;
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(final BDLocation location) {
			if (this == null) {
				return;
			}

			if (location == null) {
				// A null fix triggers another request rather than clearing the shown location.
				mLocClient.requestLocation();
			} else {
				mLocData.latitude = location.getLatitude();
				mLocData.longitude = location.getLongitude();
				mLocData.accuracy = location.getRadius();
				mLocData.direction = location.getDerect();
				myLocationOverlay.setData(mLocData);
				mMapView.refresh();
				// Converts the fix to microdegrees to centre the map on it; FOLLOWING mode then
				// keeps the view tracking the location.
				mMapController.animateTo(new GeoPoint((int) (mLocData.latitude * 1e6), (int) (mLocData.longitude * 1e6)));
				myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
			}
		}

		@Override
		public void onReceivePoi(final BDLocation poiLocation) {
			// 暂不处理
		}
	}

	/**
	 * 定位图层
	 */
	public class locationOverlay extends MyLocationOverlay {
		public locationOverlay(final MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			// Returning true consumes taps on the location icon, so they do nothing.
			return true;
		}
	}
}
