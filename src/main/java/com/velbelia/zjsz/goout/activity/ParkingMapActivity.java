/*
 * Draws the parking lots handed over by ParkingActivity as markers on a Baidu map, together with
 * the device position, and centres the map on either the chosen place or the device. onCreate
 * builds the marker overlay, the popup layer and a single-fix location client; every fix updates
 * the position layer and re-centres the map. Tapping a marker shows its name in a popup, and
 * tapping elsewhere hides it. Two buttons step the zoom one level at a time within 3 to 19 and
 * disable themselves at either end.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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
import com.velbelia.zjsz.goout.bean.ParkingInfo;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 停车场地图页面
 */
public class ParkingMapActivity extends Activity {

	private MapView mMapView = null;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Draws the device position from mLocData; it is updated and refreshed on every fix.
	 */
	private locationOverlay myLocationOverlay = null;
	private LocationData mLocData = null;
	private MapController mMapController = null;
	/**
	 * Holds one marker per parking lot, added in list order, so a tapped index also indexes
	 * mParkings.
	 */
	private MyOverlay mOverlay = null;
	/**
	 * Rebuilt on each marker tap and drawn into a bitmap for the popup.
	 */
	private Button button = null;
	private PopupOverlay pop = null; // 弹出泡泡图层，浏览节点时使用
	private List<ParkingInfo> mParkings;
	private PoiPoint mPoiPoint;
	/**
	 * Index of the last tapped marker; -1 until a marker is tapped.
	 */
	private int mCurIntem = -1;
	/**
	 * Working zoom level for the zoom buttons, read again from the map on each click.
	 */
	private int mMapSize = 0;
	/**
	 * Zoom bounds for the buttons: zoom-in disables itself on reaching 19, and zoom-out on
	 * reaching 3.
	 */
	private final int mMaxSize = 19;
	private final int mMinSize = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoApplication app = (DemoApplication) this.getApplication();
		// The map manager is created here when absent, before setContentView inflates the MapView.
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}

		setContentView(R.layout.goout_parking_map);
		// 获得地图的实例
		mMapView = (MapView) findViewById(R.id.bmapView);

		// Without the list nothing can be drawn, so a null extra shows a failure toast and closes
		// the page; the location client is then never created, which onDestroy checks for.
		mParkings = (List<ParkingInfo>) getIntent().getSerializableExtra("parkings");
		if (mParkings != null) {
			// 缩放控制
			mMapController = mMapView.getController();
			mMapController.enableClick(true);
			mMapController.setZoom(15);
			mMapView.setBuiltInZoomControls(false);

			mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.ic_location_parking), mMapView);
			for (ParkingInfo parkingInfo : mParkings) {
				// Coordinates arrive as strings and are scaled to microdegrees, e.g. latitude
				// "30.27" becomes 30270000; a string that is not a number makes parseDouble throw.
				GeoPoint point = new GeoPoint((int) (Double.parseDouble(parkingInfo.latitude) * 1E6), (int) (Double.parseDouble(parkingInfo.longitude) * 1E6));
				OverlayItem item = new OverlayItem(point, parkingInfo.name, "");
				mOverlay.addItem(item);
			}
			mMapView.getOverlays().add(mOverlay);
			mMapView.refresh();

			// 弹出泡泡图层
			PopupClickListener popListener = new PopupClickListener() {
				@Override
				public void onClickedPopup(int index) {
				}
			};
			// Popup clicks do nothing; the popup only shows a name and is hidden by tapping the
			// map.
			pop = new PopupOverlay(mMapView, popListener);

			// 声明LocationClient类
			mLocClient = new LocationClient(getApplicationContext());
			mLocData = new LocationData();
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(0);
			option.setAddrType("all");
			mLocClient.setLocOption(option);
			mLocClient.start();
			boolean isst = mLocClient.isStarted();
			if (mLocClient != null && isst)
				mLocClient.requestLocation();

			myLocationOverlay = new locationOverlay(mMapView);
			myLocationOverlay.setData(mLocData);
			mMapView.getOverlays().add(myLocationOverlay);
			myLocationOverlay.enableCompass();
			mMapView.refresh();

			// Null when the list came from the device position; every fix then centres on the
			// device.
			mPoiPoint = (PoiPoint) getIntent().getSerializableExtra("poipoint");
			final ImageView imgMapBig = (ImageView) findViewById(R.id.img_pakingmap_big);
			final ImageView imgMapSmall = (ImageView) findViewById(R.id.img_pakingmap_small);
			mMapView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					// Re-enables both zoom buttons after a gesture leaves the zoom strictly inside
					// 3 to 19; at the bounds their state is left as the buttons set it.
					if (mMinSize < (int) mMapView.getZoomLevel() && (int) mMapView.getZoomLevel() < mMaxSize) {
						imgMapBig.setEnabled(true);
						imgMapSmall.setEnabled(true);
					}
					return false;
				}
			});

			imgMapBig.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The float zoom is truncated first, e.g. 15.6 becomes 15 and one click sets
					// 16; from 18 a click reaches 19 and disables this button.
					mMapSize = (int) mMapView.getZoomLevel();
					imgMapBig.setEnabled(true);
					imgMapSmall.setEnabled(true);
					if (mMapSize < mMaxSize) {
						mMapSize = mMapSize + 1;
						mMapController.setZoom(mMapSize);
						if (mMapSize == mMaxSize) {
							imgMapBig.setEnabled(false);
						}
					}
				}
			});

			imgMapSmall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Mirrors zoom-in: from 4 a click reaches 3 and disables this button, and at 3
					// or below nothing changes.
					mMapSize = (int) mMapView.getZoomLevel();
					imgMapBig.setEnabled(true);
					imgMapSmall.setEnabled(true);
					if (mMapSize > mMinSize) {
						mMapSize = mMapSize - 1;
						mMapController.setZoom(mMapSize);
						if (mMapSize == mMinSize) {
							imgMapSmall.setEnabled(false);
						}
					}
				}
			});

			findViewById(R.id.img_pakingmap_relocation).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Dropping the chosen place makes the next fix centre the map on the device
					// instead.
					mPoiPoint = null;
					mLocClient.requestLocation();
				}
			});

			findViewById(R.id.text_parkingmap_menuback).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					finish();
				}
			});
		} else {
			ToastUtil.showToast(this, "获取数据失败").show();
			finish();
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName()); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		// Null only when onCreate finished early for lack of parkings.
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix immediately asks for another, so requests repeat until a usable fix
			// arrives.
			if (location == null)
				mLocClient.requestLocation();
			else {

				mLocData.latitude = location.getLatitude();
				mLocData.longitude = location.getLongitude();
				// 如果不显示定位精度圈，将accuracy赋值为0即可
				mLocData.accuracy = location.getRadius();
				// 此处可以设置 locData的方向信息, 如果定位
				// SDK未返回方向信息，用户可以自己实现罗盘功能添加方向信息。
				mLocData.direction = location.getDerect();
				// 更新定位数据
				myLocationOverlay.setData(mLocData);
				// 更新图层数据执行刷新后生效
				mMapView.refresh();

				// A chosen place takes precedence for centring until the relocate button is tapped. The device position is still drawn
				// on its own layer.
				if (mPoiPoint != null) {
					mMapController.animateTo(new GeoPoint((int) (Double.valueOf(mPoiPoint.latitude) * 1e6), (int) (Double.valueOf(mPoiPoint.longitude) * 1e6)));
				} else {
					mMapController.animateTo(new GeoPoint((int) (mLocData.latitude * 1e6), (int) (mLocData.longitude * 1e6)));
				}
				myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 我的位置图层
	 */
	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			// Reports taps on the position marker as handled and does nothing else, so no popup
			// opens for it.
			return true;
		}
	}

	/**
	 * 浏览地图时的标注图标，点击弹出泡泡并且显示位置信息
	 */
	public class MyOverlay extends ItemizedOverlay {

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			// index is the marker's position in the overlay, which matches mParkings because the
			// markers were added in list order.
			OverlayItem item = getItem(index);
			mCurIntem = index;
			button = new Button(ParkingMapActivity.this);
			button.setBackgroundResource(R.drawable.popup);
			button.setText(mParkings.get(index).name);

			// The popup is anchored at the marker's own microdegree coordinates.
			GeoPoint pt = new GeoPoint(item.getPoint().getLatitudeE6(), item.getPoint().getLongitudeE6());
			// 更新气泡位置,并显示
			pop.showPopup(BMapUtil.getBitmapFromView(button), pt, 32);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// A tap away from the markers hides the popup; returning false leaves the tap to other
			// handlers.
			if (pop != null) {
				pop.hidePop();
				mMapView.removeView(button);
			}
			return false;
		}
	}
}
