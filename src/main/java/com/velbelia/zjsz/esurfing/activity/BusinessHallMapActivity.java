/*
 * Draws business halls on a Baidu map. The hall list passed in the intent becomes markers in one
 * ItemizedOverlay, and tapping a marker shows that hall's name in a popup bitmap. A one-shot
 * location lookup then fills a my-location layer and animates the map to the user's position. The
 * MapView is forwarded the pause, resume, destroy, save and restore lifecycle calls, and the
 * activity finishes at once when no hall data arrives.
 */
package com.velbelia.zjsz.esurfing.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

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
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.esurfing.bean.BusinessHall;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 营业厅地图
 */
public class BusinessHallMapActivity extends Activity {
	
	/**
	 * Set from the "catesmap" extra; its order matches the marker order, which onTap relies on to
	 * look up names by index.
	 */
	private List<BusinessHall> mHalls;
	/**
	 * A single hall drawn with the icon_marka marker; when non-null, its name takes precedence
	 * over the list name in the popup.
	 */
	private BusinessHall mHall;
	private MapView mMapView = null;
	private locationOverlay myLocationOverlay = null;
	private LocationData mLocData = null;
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private MapController mMapController = null;
	private MyOverlay mOverlay = null;
	/**
	 * Built anew on each tap only so it can be rendered into the popup bitmap.
	 */
	private Button button = null;
	private PopupOverlay pop = null;
	/**
	 * Index of the last tapped marker, -1 before any tap.
	 */
	private int mCurIntem = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DemoApplication app = (DemoApplication)this.getApplication();
		// Engine setup runs here before setContentView, ahead of inflating the layout that holds
		// the MapView.
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}

		setContentView(R.layout.goout_subway_exit_map);
		RelativeLayout headView = (RelativeLayout)findViewById(R.id.title);
		DensityUtil.headHeight(this, headView);

		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);

		//接收营业厅列表
		mHalls = (List<BusinessHall>) getIntent().getSerializableExtra("catesmap");

		// Without any hall data there is nothing to draw, so a toast is shown and the activity
		// finishes; the controller, overlays and location client then stay null.
		if (mHalls == null && mHall == null) {
			// 数据获取失败
			ToastUtil.showToast(this, "获取数据失败").show();
			finish();
		} else {
			// 获取地图控制器
			mMapController = mMapView.getController();
			mMapController.enableClick(true);

			// Fixed zoom level; the view is later moved to the user's position.
			mMapController.setZoom(15);

			mMapView.setBuiltInZoomControls(true);

			//构造欲加载的标记点数组
			mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_marka), mMapView);

			if (mHalls != null) {
				for (BusinessHall stops : mHalls) {
					//标记营业厅
					GeoPoint point = new GeoPoint((int) (Double.parseDouble(stops.latitude) * 1E6),(int) (Double.parseDouble(stops.longitude) * 1E6));
					OverlayItem item = new OverlayItem(point, stops.hallName, "");
					// Each list marker replaces the overlay's default icon_marka drawable with its
					// own icon.
					Drawable marker= getResources().getDrawable(R.drawable.ic_subway_near_logo);
					item.setMarker(marker);
					mOverlay.addItem(item);
				}
			}
			//单个营业厅
			if (mHall != null) {
				GeoPoint point = new GeoPoint((int) (Double.parseDouble(mHall.latitude) * 1E6),(int) (Double.parseDouble(mHall.longitude) * 1E6));
				OverlayItem item = new OverlayItem(point, mHall.hallName, "");
				Drawable marker= getResources().getDrawable(R.drawable.icon_marka);
				item.setMarker(marker);
				mOverlay.addItem(item);
			}
			// 将向量添加到地图控件中显示，这种方法可以多次添加
			mMapView.getOverlays().add(mOverlay);
			// 执行刷新使生效
			mMapView.refresh();

			//创建一个popupoverlay
			PopupClickListener popListener = new PopupClickListener(){

				@Override
				public void onClickedPopup(int index) {
				}
			};
			// The popup's click listener does nothing; the popup is only shown and hidden from
			// MyOverlay's tap handlers.
			pop = new PopupOverlay(mMapView,popListener);

			//定位自己位置
			mLocClient = new LocationClient( getApplicationContext());
			// The same object is handed to the location overlay below, and the listener writes
			// into it before calling setData again.
			mLocData = new LocationData();

			mLocClient.registerLocationListener( myListener );
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);//打开gps
			//设置坐标类型
			option.setCoorType("bd09ll");
			option.setScanSpan(0);
			option.setAddrType("all");
			mLocClient.setLocOption(option);
			//开启定位
			mLocClient.start();
			boolean isst=mLocClient.isStarted();
			// As in the list screen, requestLocation is only sent once the client reports it has
			// started.
			if (mLocClient != null&&isst) {
				mLocClient.requestLocation();
			}

			/**
			 * 创建自定义overlay
			 */
			myLocationOverlay = new locationOverlay(mMapView);
			//设置定位数据 
			myLocationOverlay.setData(mLocData);
			//添加定位图层
			mMapView.getOverlays().add(myLocationOverlay);
			//开启compass
			myLocationOverlay.enableCompass();
			mMapView.refresh();

			//地图上的返回按钮
			findViewById(R.id.text_map_menuback).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}

	}
	// 定位图层
	public class locationOverlay extends MyLocationOverlay{

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		/**
		 * Returning true reports taps on the my-location marker as handled.
		 */
		@Override
		protected boolean dispatchTap() {
			return true;
		}		
	}	
	//标注数据
	public class MyOverlay extends ItemizedOverlay {

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		/**
		 * index is the marker's position in insertion order; because markers were added in list
		 * order, mHalls.get(index) names the tapped hall.
		 */
		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			mCurIntem = index;
			button = new Button(BusinessHallMapActivity.this);
			button.setBackgroundResource(R.drawable.popup);
			if (mHalls != null) {
				button.setText(mHalls.get(index).hallName);
			}
			if (mHall != null) {
				button.setText(mHall.hallName);
			}
			// A fresh GeoPoint built from the marker's microdegree values anchors the popup at the
			// marker.
			GeoPoint pt = new GeoPoint(item.getPoint().getLatitudeE6(), item.getPoint().getLongitudeE6());
			pop.showPopup(BMapUtil.getBitmapFromView(button),pt,32);
			return true;
		}	

		/**
		 * A tap on empty map area hides any open popup; returning false leaves the tap unhandled
		 * by this overlay.
		 */
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (pop != null) {
				pop.hidePop();
				mMapView.removeView(button);
			}
			return false;
		}
	}

	@Override
	protected void onPause() {
		// The MapView is paused before the activity, and in onResume it is resumed before the
		// activity as well.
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
		// 退出时销毁地图和定位
		mMapView.destroy();
		// mLocClient stays null when onCreate finished early without data, hence the check;
		// stopping here also covers a lookup that never produced a fix.
		if (mLocClient != null) 
			mLocClient.stop();

		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the MapView store its own state in the activity's bundle and read it back in
		// onRestoreInstanceState.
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
		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (this == null)
				return;
			if (location == null)
				mLocClient.requestLocation();
			else{
				// The fix is copied into the shared mLocData and setData is called again, so the
				// overlay redraws at the new position after refresh.
				mLocData.latitude = location.getLatitude();
				mLocData.longitude = location.getLongitude();
				mLocData.accuracy = location.getRadius();
				mLocData.direction = location.getDerect();
				myLocationOverlay.setData(mLocData);
				mMapView.refresh();
				if (mLocClient != null && String.valueOf(location.getLatitude()) != null) {
					mLocClient.stop();
				}
				// The map then animates to the fix, converted to microdegrees like the markers,
				// and FOLLOWING mode keeps the view on the user's location.
				mMapController.animateTo(new GeoPoint((int)(mLocData.latitude* 1e6), (int)(mLocData.longitude *1e6)));
				myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
			}
		}		
	}			

}
