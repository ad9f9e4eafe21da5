/*
 * Shows a transit route plan on a Baidu map together with the device location. The plan comes from
 * the GooutCommonData singleton, not the intent; a null plan shows a toast and finishes. onCreate
 * starts the map engine if needed and starts a location client. It draws the route under the
 * location marker and centers the view between start and end. It also wires the zoom buttons, kept
 * between levels 3 and 19, plus relocation and back. MyLocationListenner writes each fix into
 * mLocData and refreshes the overlay. The lifecycle methods forward to MapView and stop the
 * location client on destroy.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.commondata.GooutCommonData;
import com.umeng.analytics.MobclickAgent;

public class TrainsitChangeDetailMapActivity extends Activity{
	private MapView mMapView = null;
	/**
	 * Registered with the location client in onCreate, and receives every fix that the client
	 * delivers.
	 */
	public MyLocationListenner	myListener	= new MyLocationListenner();
	private locationOverlay myLocationOverlay = null;
	private LocationClient mLocClient;
	/**
	 * One shared object: each fix overwrites its fields and is then passed to the overlay again.
	 */
	private LocationData			mLocData	= null;
	private MapController mMapController=null;
	private Button button=null;
	//地图缩放
	private int mMapSize=0;
	private final int mMaxSize=19;
	private final int mMinSize=3;
	
	private MKTransitRoutePlan mRoutePlan; 
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoApplication app = (DemoApplication)this.getApplication();
        // Runs before setContentView so the map engine exists when the layout's MapView is
        // created.
        if (app.mBMapManager == null) {
            app.initEngineManager(this);
        }
		setContentView(R.layout.goout_trainsit_change_detail_map);
		mRoutePlan=	GooutCommonData.getInstance().getMKTraPlan();
		if(mRoutePlan==null){
			ToastUtil.showToast(TrainsitChangeDetailMapActivity.this, "获取数据失败").show();
			finish();
		}else{
			
		mMapView=(MapView) findViewById(R.id.bmapView);		    
		mMapController=mMapView.getController();
		mMapController.setZoom(13);
		mMapController.enableClick(true);
		mMapView.setBuiltInZoomControls(false);
		//设置百度地图定位系统
		mLocClient = new LocationClient(getApplicationContext());	
	    mLocData = new LocationData();
	    mLocClient.registerLocationListener(myListener);
		LocationClientOption option=new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");//将结果转成百度地图的专属定位结果
		option.setScanSpan(0);// 0表示只执行一次
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();//requestlocation作用也是根据当前设置进行定位，start除了定位也会进行传感器的启动
		// A location is requested only if the client reports that it has started.
		boolean isst=mLocClient.isStarted();
		if(mLocClient!=null){
		    if(isst){
		       mLocClient.requestLocation();
		      }
			}
		myLocationOverlay = new locationOverlay(mMapView);
		myLocationOverlay.setData(mLocData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mMapView.refresh();
		TransitOverlay transitOverlay=new TransitOverlay(this, mMapView);
	    transitOverlay.setData(mRoutePlan);
	    // Clearing removes the location overlay added above. Adding it again after the route
	    // overlay draws the marker on top of the route.
	    mMapView.getOverlays().clear();
	    mMapView.getOverlays().add(transitOverlay);
	    mMapView.getOverlays().add(myLocationOverlay);
		mMapView.refresh();
		//以起点和终点的中点居中显示
		GeoPoint point = new GeoPoint(
				(mRoutePlan.getStart().getLatitudeE6()+mRoutePlan.getEnd().getLatitudeE6())/2,
				(mRoutePlan.getStart().getLongitudeE6()+mRoutePlan.getEnd().getLongitudeE6())/2);
		// Coordinates are integer microdegrees, so start and end are averaged field by field. For
		// example, latitudes 30000000 and 31000000 give 30500000, and the sum of two such values
		// stays within int range.
		mMapView.getController().animateTo(point);
		//放大缩小及定位点击按钮还有按钮背景设计
		final ImageView imgMapBig=(ImageView) findViewById(R.id.img_changedetailmap_big);
		final ImageView imgMapSmall=(ImageView) findViewById(R.id.img_changedetailmap_small);
		mMapView.setOnTouchListener(new View.OnTouchListener() {		
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Both buttons are re-enabled only when the truncated zoom is strictly between 3
				// and 19. Returning false lets the map still handle the gesture.
				if(mMinSize<(int)mMapView.getZoomLevel()&&(int)mMapView.getZoomLevel()<mMaxSize){
					imgMapBig.setEnabled(true);
					imgMapSmall.setEnabled(true);;
				}
				return false;
			}
		});
		imgMapBig.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The float zoom is truncated: 18.6 becomes 18, so one click sets 19 and disables
				// the zoom-in button.
				mMapSize=(int)mMapView.getZoomLevel();
				imgMapBig.setEnabled(true);
				imgMapSmall.setEnabled(true);
				if(mMapSize<mMaxSize){
					mMapSize=mMapSize+1;
					mMapController.setZoom(mMapSize);
					if(mMapSize==mMaxSize){
						imgMapBig.setEnabled(false);
					}
				}
			}
		});
		imgMapSmall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mMapSize=(int)mMapView.getZoomLevel();
				imgMapBig.setEnabled(true);
				imgMapSmall.setEnabled(true);
				// Works like the zoom-in button: from 4 a click sets 3 and disables the zoom-out
				// button.
				if(mMapSize>mMinSize){
					mMapSize=mMapSize-1;
					mMapController.setZoom(mMapSize);
					if(mMapSize==mMinSize){
						imgMapSmall.setEnabled(false);
					}
				}
			}
		});
		findViewById(R.id.img_changedetailmap_relocation).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// Asks for a fresh fix, which arrives in MyLocationListenner and moves the marker.
				mLocClient.requestLocation();
			}
		});
		//头部菜单处理返回按钮
		findViewById(R.id.text_changedetailmap_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});	
		}//页面载入出错时结束括号处
	}   
	@Override
	protected void onPause() {
		// The map must be paused and resumed along with the activity.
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
		// The null checks matter because onCreate returns early without creating the map or the
		// client when the route plan is missing.
		if (mMapView != null)
			mMapView.destroy();
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
		}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map stores its own state in the same bundle that the activity saves.
		mMapView.onSaveInstanceState(outState);
		}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
		}	 
	public class MyLocationListenner implements BDLocationListener{
			@Override
			public void onReceiveLocation(BDLocation location) {
				if(this==null){
					return;
				}
				if(location==null){
					//没有定位成功，第二次定位注意定位频率
					mLocClient.requestLocation();
				}else{
					// Copies position, accuracy radius and direction into the shared mLocData,
					// hands it to the overlay in FOLLOWING mode, and redraws.
					mLocData.latitude=location.getLatitude();
					mLocData.longitude=location.getLongitude();
					// 如果不显示定位精度圈，将accuracy赋值为0
					mLocData.accuracy = location.getRadius();
					// 此处可以设置 mLocData的方向信息, 如果定位SDK未返回方向信息，用户可以自己实现罗盘功能添加方向信息。
					mLocData.direction = location.getDerect();// 获取方向
					// 显示
					myLocationOverlay.setData(mLocData);
					// 对地图的绘图状态进行设置，主要是指定图标的样式。LocationMode定位模式，customMarker自定义图标，enableDirection允许范围图，accuracyCircleFillColor精度圈填充颜色，accuracyCircleStrokeColor精度圈边线颜色，
					// 注意图标的样式与定位的模式有点小区别，LocationMode是定位图标的样式，CompassMode是罗盘的样式
					myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
					mMapView.refresh();			
				}
			}
			public void onReceivePoi(BDLocation poiLocation) {
			}		
		}
	//定义图层
	public class locationOverlay extends MyLocationOverlay
		{
			public locationOverlay(MapView mapView) {				
				 super(mapView);
				 }
			/**
			 * Returning true reports a tap on the location marker as handled, with no further
			 * action.
			 */
			@Override
			protected boolean dispatchTap() {	
				 return true;
				 }
			}
}
