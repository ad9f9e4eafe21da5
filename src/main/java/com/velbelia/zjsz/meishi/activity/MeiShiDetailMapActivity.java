/*
 * Shows one shop on a Baidu map together with the user's own position. onCreate takes the Cate
 * from the intent (and finishes if there is none), puts a marker at the shop's coordinates in
 * MyOverlay, then starts a LocationClient for a single fix. Each fix the listener receives updates
 * the location overlay and moves the map to the shop. Tapping the marker opens a popup with the
 * shop name, and tapping elsewhere on the map closes it. The MapView's pause, resume, destroy and
 * saved-state callbacks are forwarded from the matching activity callbacks.
 */
package com.velbelia.zjsz.meishi.activity;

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
import com.velbelia.zjsz.meishi.bean.Cate;
import com.umeng.analytics.MobclickAgent;

public class MeiShiDetailMapActivity extends Activity {
	
	private Cate mCate;// 美食详情对象
	private  LocationClient mLocClient;
    private MapView mMapView = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    private locationOverlay myLocationOverlay = null;   
    private LocationData mLocData = null;
    private MapController mMapController = null;
    private MyOverlay mOverlay = null;
    private Button button = null;
    private PopupOverlay pop = null;
    private int mCurIntem = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoApplication app = (DemoApplication)this.getApplication();
        // The map engine is created once per application, only if no earlier screen has created
        // it.
        if (app.mBMapManager == null) {
            app.initEngineManager(this);
        }
        setContentView(R.layout.goout_subway_exit_map);
        mMapView = (MapView)findViewById(R.id.bmapView);
        mCate = (Cate)getIntent().getSerializableExtra("cate");
		if(mCate == null){
			ToastUtil.showToast(this, "获取数据失败").show();
			finish();
			return;
		}
        mMapController = mMapView.getController();
        mMapController.enableClick(true);
        mMapController.setZoom(15);
        mMapView.setBuiltInZoomControls(true);
        mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_marka), mMapView);
        if (mCate != null) {// 添加标注
			try {
				// GeoPoint takes integer microdegrees, latitude first. For example, a latitude of
				// "30.25" becomes 30250000.
				GeoPoint p = new GeoPoint((int)(Double.parseDouble(mCate.latitude)*1E6), (int)(Double.parseDouble(mCate.longitude)*1E6));
				OverlayItem item = new OverlayItem(p , mCate.name, "");
				item.setMarker(getResources().getDrawable(R.drawable.ic_meishi_map));
				mOverlay.addItem(item);
			} catch (NumberFormatException e) {
				// Unusable coordinates: the shop gets no marker.
			}
		}
        // The overlay is added even when it has no marker, so taps on the map still reach
        // MyOverlay.onTap and can hide the popup.
        mMapView.getOverlays().add(mOverlay);
        mMapView.refresh();

		PopupClickListener popListener = new PopupClickListener() {
			public void onClickedPopup(int index) {
			}
		};
        pop = new PopupOverlay(mMapView, popListener);
        
        mLocClient = new LocationClient(getApplicationContext());  
        mLocData = new LocationData();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();   
        option.setOpenGps(true);
        // bd09ll asks for latitude/longitude in the same coordinate system the map uses.
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for one fix instead of periodic updates.
        option.setScanSpan(0);
        option.setAddrType("all");  
        mLocClient.setLocOption(option);
        mLocClient.start();
        boolean isst = mLocClient.isStarted();
        // A location is requested only after the client reports it has started.
        if(mLocClient != null && isst){   
           mLocClient.requestLocation();
        }
        myLocationOverlay = new locationOverlay(mMapView);
        // The overlay starts with an empty LocationData, which is filled when the first fix
        // arrives.
        myLocationOverlay.setData(mLocData);
        mMapView.getOverlays().add(myLocationOverlay);
        myLocationOverlay.enableCompass();
        mMapView.refresh();
        
        findViewById(R.id.text_map_menuback).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
        // The MapView is destroyed and location updates are stopped before the activity itself is
        // destroyed.
        mMapView.destroy();
        if(mLocClient != null){   
            mLocClient.stop();
        }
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
	
   public class MyLocationListenner implements BDLocationListener {
		public void onReceiveLocation(BDLocation location) {
			if (this == null)
				return;
			if (location == null) {
				// A null fix is not drawn; another location request is sent instead.
				mLocClient.requestLocation();
				return;
			}

			mLocData.latitude = location.getLatitude();
			mLocData.longitude = location.getLongitude();
			mLocData.accuracy = location.getRadius();
			mLocData.direction = location.getDerect();
			myLocationOverlay.setData(mLocData);
			mMapView.refresh();
			try {
				// Each fix moves the map to the shop, not to the user; if the shop's coordinates
				// don't parse, the map stays where it is.
				mMapController.animateTo(new GeoPoint((int)(Double.parseDouble(mCate.latitude)*1E6),(int)(Double.parseDouble(mCate.longitude)*1E6)));
			} catch (NumberFormatException e) {
				// Unusable shop coordinates: the map is not centred on the shop.
			}
			// FOLLOWING mode keeps the map tracking the user's marker as later fixes arrive.
			myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
   public class locationOverlay extends MyLocationOverlay {
	   public locationOverlay(MapView mapView) {
		   super(mapView);
	   }

		@Override
		protected boolean dispatchTap() {
			// Returning true consumes taps on the user's own marker without doing anything else.
			return true;
		}
	}
   
	public class MyOverlay extends ItemizedOverlay {

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}
		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			mCurIntem = index;
			// A new Button is built on each tap and turned into a bitmap, because the popup draws
			// a bitmap and not a live view.
			button = new Button(MeiShiDetailMapActivity.this);
			button.setBackgroundResource(R.drawable.popup);
			button.setText(mCate.name);
			GeoPoint pt = new GeoPoint(item.getPoint().getLatitudeE6(), item.getPoint().getLongitudeE6());
			pop.showPopup(BMapUtil.getBitmapFromView(button),pt,32);
			return true;
		}
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (pop != null) {
				pop.hidePop();
				mMapView.removeView(button);
			}
			return false;
		}
	}
}
