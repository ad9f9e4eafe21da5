/*
 * Shows on a map the businesses passed in the intent as markers, together with the device position
 * from the location client. Each business becomes a GeoPoint item in MyOverlay at the same index
 * as in mBikeStops. Tapping a marker shows a popup with that business's imgInto text, and tapping
 * elsewhere hides it. Each location fix moves the map to the optional "poipoint" extra, or to the
 * device position once the relocate button has cleared it. The zoom buttons step the integer level
 * between 3 and 19, disabling a button at its limit, and a touch on the map enables both again
 * while the level is strictly inside.
 */
package com.velbelia.zjsz.allsearch.activity;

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
import com.velbelia.zjsz.allsearch.bean.BusinessInfo;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.util.BMapUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 全城搜索-地图展示
 */
public class AllSearchMapActivity extends Activity
{
	// 地图
	private MapView mMapView = null;
	// 定位类
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocClient;
	private locationOverlay myLocationOverlay = null;
	private LocationData mLocData = null;
	// MapView的一个组件类
	private MapController mMapController = null;
	private MyOverlay mOverlay = null; // 覆盖物
	private Button button = null;
	private PopupOverlay pop = null;
	private int mCurIntem = -1;

	/**
	 * Order matches the overlay item order, which lets onTap turn an item index back into its
	 * business.
	 */
	private List<BusinessInfo> mBikeStops;
	/**
	 * Target the map moves to on each fix; null means center on the device.
	 */
	private PoiPoint mPoiPoint;
	// 当前层级
	private int mMapSize = 0;
	// 最大层级
	private final int mMaxSize = 19;
	// 最小层级
	private final int mMinSize = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 应用程序初始化
		DemoApplication app = (DemoApplication) this.getApplication();
		// The map engine is started once per application, before the layout holding the MapView is
		// inflated.
		if (app.mBMapManager == null)
		{
			app.initEngineManager(this);
		}
		setContentView(R.layout.basemodule_baidumap);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBikeStops = (List<BusinessInfo>) getIntent().getSerializableExtra(
				"businessList");
		// Without a business list the screen closes before any map or location setup.
		if (mBikeStops == null)
		{
			ToastUtil.showToast(this, "获取数据失败")
					.show();
			finish();
			return;
		}
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(15);
		mMapView.setBuiltInZoomControls(false);
		mOverlay = new MyOverlay(getResources().getDrawable(
				R.drawable.ic_location_parking), mMapView);
		for (BusinessInfo stops : mBikeStops)
		{
			// Latitude and longitude strings are parsed, shifted by fixed offsets and scaled by
			// 1E6 to integer microdegrees. For example, latitude "30.0" gives (30.00365) * 1E6 =
			// 30003650. A null or non-numeric string makes parseDouble throw.
			GeoPoint p = new GeoPoint((int) ((Double.parseDouble(stops.latitude)+0.00365) * 1E6),
					(int) ((Double.parseDouble(stops.longitude)+ 0.0112) * 1E6));
			OverlayItem item = new OverlayItem(p, stops.imgInto, "");
			mOverlay.addItem(item);
		}
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
		// 弹出窗口
		PopupClickListener popListener = new PopupClickListener()
		{
			@Override
			public void onClickedPopup(int index)
			{
			}
		};
		// Clicking the popup itself does nothing.
		pop = new PopupOverlay(mMapView, popListener);

		// 定位初始化
		mLocClient = new LocationClient(this.getApplicationContext());
		mLocData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A scan span of 0 asks for no periodic updates, so fixes follow the explicit
		// requestLocation calls.
		option.setScanSpan(0);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
		boolean isst = mLocClient.isStarted();
		// A fix is only asked for if the client reports it has started.
		if (mLocClient != null && isst)
			mLocClient.requestLocation();
		myLocationOverlay = new locationOverlay(mMapView);
		// The overlay starts with an empty LocationData, which onReceiveLocation fills in on each
		// fix.
		myLocationOverlay.setData(mLocData);
		// 添加定位图层
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		// 修改定位数据后刷新图层生效
		mMapView.refresh();
		// 地图移动的目标点
		mPoiPoint = (PoiPoint) getIntent()
				.getSerializableExtra("poipoint");
		final ImageView imgMapBig = (ImageView) findViewById(R.id.img_bikemap_big);
		final ImageView imgMapSmall = (ImageView) findViewById(R.id.img_bikemap_small);
		mMapView.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// Gestures can change the zoom without the buttons, so any touch with the level
				// strictly between 3 and 19 enables both. Returning false lets the map still
				// handle the gesture.
				if (mMinSize < (int) mMapView.getZoomLevel()
						&& (int) mMapView.getZoomLevel() < mMaxSize)
				{
					imgMapBig.setEnabled(true);
					imgMapSmall.setEnabled(true);
				}
				return false;
			}
		});
		imgMapBig.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The current level is read again because gestures may have changed it. For
				// example, at 18 a click sets 19 and disables zoom-in, and at 19 it does nothing.
				mMapSize = (int) mMapView.getZoomLevel();
				imgMapBig.setEnabled(true);
				imgMapSmall.setEnabled(true);
				if (mMapSize < mMaxSize)
				{
					mMapSize++;
					mMapController.setZoom(mMapSize);
				}
				else
				{
					return;
				}
				if (mMapSize == mMaxSize)
				{
					imgMapBig.setEnabled(false);
				}
			}
		});
		imgMapSmall.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Mirrors zoom-in. For example, at 4 a click sets 3 and disables zoom-out.
				mMapSize = (int) mMapView.getZoomLevel();
				imgMapBig.setEnabled(true);
				imgMapSmall.setEnabled(true);
				if (mMapSize > mMinSize)
				{
					mMapSize--;
					mMapController.setZoom(mMapSize);
				}
				else
				{
					return;
				}
				if (mMapSize == mMinSize)
				{
					imgMapSmall.setEnabled(false);
				}
			}
		});
		findViewById(R.id.img_bikemap_relocation).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// With the target cleared, the next fix centers the map on the device.
						mPoiPoint = null;
						mLocClient.requestLocation();
					}
				});
		findViewById(R.id.text_map_menuback).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
	}

	@Override
	protected void onPause()
	{
		// The map is paused before and resumed before the activity's own super calls.
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName()); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy()
	{
		// The location client is stopped with the map so no fix arrives after the views are gone.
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
		// The map view keeps its own state in the same bundle.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	public class MyLocationListenner implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			if (this == null)
			{
				return;
			}
			// With no fix, another one is asked for at once.
			if (location == null)
			{
				mLocClient.requestLocation();
			}
			else
			{
				// The fix is copied into the shared mLocData and pushed to the overlay, and
				// refresh redraws it.
				mLocData.latitude = location.getLatitude();
				mLocData.longitude = location.getLongitude();
				mLocData.accuracy = location.getRadius();
				mLocData.direction = location.getDerect();
				myLocationOverlay.setData(mLocData);
				mMapView.refresh();// 修改图层
				if (mPoiPoint != null)
				{
					mMapController.animateTo(new GeoPoint(
							(int) (Double.valueOf(mPoiPoint.latitude) * 1E6),
							(int) (Double.valueOf(mPoiPoint.longitude) * 1E6)));// 移动地图
				}
				else
				{
					mMapController.animateTo(new GeoPoint(
							(int) (mLocData.latitude * 1E6),
							(int) (mLocData.longitude * 1E6)));// 移动地图
				}
				// FOLLOWING mode keeps the location overlay tracking later fixes.
				myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation)
		{
			// POI results are ignored.
			return;
		}
	}

	/**
	 * 定位覆盖物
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
			// A tap on the location marker is reported as handled, with no further action.
			return true;
		}
	}

	/**
	 * 自定义覆盖物 所有覆盖物继承ItemizedOverlay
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
			// The item index is also the mBikeStops index. Each tap builds a new Button, renders
			// it to a bitmap and shows it at the marker's point with a vertical offset of 32.
			OverlayItem item = getItem(index);
			mCurIntem = index;
			button = new Button(AllSearchMapActivity.this);
			button.setBackgroundResource(R.drawable.popup);
			BusinessInfo stop = mBikeStops.get(index);
			button.setText(stop.imgInto);
			GeoPoint pt = new GeoPoint(item.getPoint().getLatitudeE6(), item
					.getPoint().getLongitudeE6());
			pop.showPopup(BMapUtil.getBitmapFromView(button), pt, 32);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView)
		{
			// A tap off the markers hides the popup. Returning false lets the map go on handling
			// the tap.
			if (pop != null)
			{
				pop.hidePop();
				mapView.removeView(button);
			}
			return false;
		}
	}
}
