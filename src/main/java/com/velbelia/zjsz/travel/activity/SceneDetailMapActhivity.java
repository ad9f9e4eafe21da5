/*
 * Shows the scene passed in the intent on a Baidu map, with a marker, a name popup and the
 * device's own location. onCreate makes sure the app's map engine manager exists before the
 * MapView is inflated, adds the scene marker overlay, then starts a LocationClient whose listener
 * writes each fix into the shared mLocData and animates the map to the scene. MyOverlay shows the
 * popup on a marker tap and hides it on any other map tap. Lifecycle calls are forwarded to the
 * MapView, and the location client is stopped on destroy.
 */
package com.velbelia.zjsz.travel.activity;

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
import com.velbelia.zjsz.travel.bean.SceneDetail;
import com.umeng.analytics.MobclickAgent;

public class SceneDetailMapActhivity extends Activity
{
	private MapView mMapView = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocClient;
	private locationOverlay myLocationOverlay = null;
	private LocationData mLocData = null;
	private MapController mMapController = null;
	private MyOverlay mOverlay = null;

	private Button button = null;
	private PopupOverlay pop = null;
	/**
	 * Index of the last tapped marker; -1 until a tap.
	 */
	private int mCurIntem = -1;
	private SceneDetail mSceneDetail;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DemoApplication app = (DemoApplication) this.getApplication();
		// The engine manager has to exist before setContentView inflates the MapView.
		if (app.mBMapManager == null)
		{
			app.initEngineManager(this);
		}
		setContentView(R.layout.goout_subway_exit_map);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mSceneDetail = (SceneDetail) getIntent().getSerializableExtra("scene");
		// Without a scene the screen toasts and finishes; all map and location setup lives in the
		// else branch.
		if(mSceneDetail == null){
			ToastUtil.showToast(SceneDetailMapActhivity.this, "获取数据失败").show();
			finish();
		}else{
			mMapController = mMapView.getController();
			mMapController.enableClick(true);
			mMapController.setZoom(13);
			mMapView.setBuiltInZoomControls(true);
			// 添加点标记
			mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_marka),
					mMapView);
			if (this.mSceneDetail != null)
			{
				// GeoPoint takes microdegrees, so a latitude string of "30.25" becomes 30250000; a
				// string that is not a number throws NumberFormatException here.
				GeoPoint point = new GeoPoint((int) (Double.parseDouble(mSceneDetail.latitude)* 1e6),
												(int) (Double.parseDouble(mSceneDetail.longitude)* 1e6));
				OverlayItem item = new OverlayItem(point, mSceneDetail.name, "");
				Drawable marker = getResources().getDrawable(R.drawable.ic_scene_map);

				// The scene's own marker replaces the default drawable passed to MyOverlay.
				item.setMarker(marker);
				mOverlay.addItem(item);
			}
			mMapView.getOverlays().add(mOverlay);
			mMapView.refresh();

			// 点击弹出显示
			PopupClickListener popListener = new PopupClickListener()
			{
				@Override
				public void onClickedPopup(int index)
				{
					
				}

			};
			// 创建弹出图层
			pop = new PopupOverlay(mMapView, popListener);
			
			// 定位自己所在位置
			// 定位初始化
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
			// A location request is made only once the client reports it has started.
			if (mLocClient != null && isst)
				mLocClient.requestLocation();
			myLocationOverlay = new locationOverlay(mMapView);
			// The overlay shows mLocData, which the listener later updates in place.
			myLocationOverlay.setData(mLocData);
			mMapView.getOverlays().add(myLocationOverlay);
			myLocationOverlay.enableCompass();
			mMapView.refresh();
			
			findViewById(R.id.text_map_menuback).setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					finish();
				}
			});
		}
		
	}

	/**
	 * 继承MyLocationOverlay重写dispatchTap实现点击处理
	 *
	 */
	public class locationOverlay extends MyLocationOverlay
	{

		public locationOverlay(MapView mapView)
		{
			super(mapView);
		}

		@Override
		protected boolean dispatchTap()
		{
			// Taps on the own-location marker are consumed with no further action.
			return true;
		}
	}

	/**
	 * 定位SDK监听函数
	 *
	 */
	public class MyLocationListenner implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			if (this == null)
			{
				return;
			}
			// A null fix just triggers another request.
			if (location == null)
			{
				mLocClient.requestLocation();
			}
			else
			{
				// Copies the fix into the shared mLocData, hands it to the overlay and redraws.
				mLocData.latitude = location.getLatitude();
				mLocData.longitude = location.getLongitude();
				mLocData.accuracy = location.getRadius();
				mLocData.direction = location.getDerect();
				myLocationOverlay.setData(mLocData);
				mMapView.refresh();
				// The map animates to the scene's point, not to the device position.
				GeoPoint point = new GeoPoint((int) (Double.parseDouble(mSceneDetail.latitude)* 1e6),
						(int) (Double.parseDouble(mSceneDetail.longitude)* 1e6));
				mMapController.animateTo(point);
				myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation)
		{
		}
	}

	/**
	 * 覆写overlay实现自己的点击及定制过程
	 *
	 */
	public class MyOverlay extends ItemizedOverlay
	{

		public MyOverlay(Drawable defaultMarker, MapView mapView)
		{
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index)
		{
			OverlayItem item = getItem(index);
			mCurIntem = index;
			// A fresh Button is built on each tap and rendered into a bitmap for the popup at the
			// marker's point.
			button = new Button(SceneDetailMapActhivity.this);
			button.setBackgroundResource(R.drawable.popup);
			button.setText(mSceneDetail.name);
			// 在标记处显示弹出框
			GeoPoint pt = new GeoPoint(item.getPoint().getLatitudeE6(), item.getPoint().getLongitudeE6());
			pop.showPopup(BMapUtil.getBitmapFromView(button), pt, 32);

			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView)
		{
			// A tap away from the marker hides the popup; returning false lets the map keep
			// handling the tap.
			if (pop != null)
			{
				pop.hidePop();
				mMapView.removeView(button);
			}
			return false;
		}
	}

	@Override
	protected void onPause()
	{
		// The MapView is paused before super.onPause and resumed before super.onResume.
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy()
	{
		// Destroys the map, then stops the location client so no further fixes reach the listener.
		mMapView.destroy();
		if (mLocClient != null)
		{
			mLocClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The map's state is saved into and restored from the activity's bundle.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
}
