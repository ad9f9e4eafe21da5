/*
 * Shows bike stops on a Baidu map next to the user's own position. The stop list comes from the
 * "bikestops" intent extra and each stop becomes a marker in MyOverlay; tapping a marker shows a
 * bubble with its name and tapping elsewhere hides it. Location fixes reach MyLocationListenner,
 * which copies them into the shared mLocData, refreshes the location layer and centres the map on
 * the "poipoint" extra if set, otherwise on the user. The zoom buttons step the level within 3 to
 * 19 and disable themselves at a bound, and the relocation button drops the point so the next fix
 * centres on the user.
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
import com.velbelia.zjsz.goout.bean.BikeStops;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 自行车站点地图
 */
public class BikeMapActivity extends Activity{

	private MapView mMapView = null;
	private LocationClient mLocClient;//定位SDK的核心类
	public MyLocationListenner myListener = new MyLocationListenner();//定位监听函数
	private locationOverlay myLocationOverlay = null;//定位图层
	private LocationData mLocData = null;
	private MapController mMapController = null;//地图控制类，用于操作一些自定义的功能接口
	private MyOverlay mOverlay = null;//图层
	private Button button = null;//pop弹出点
	private PopupOverlay pop = null;//弹出泡泡图层
	/**
	 * Markers are added in this list's order, so a tapped item's index is also its index here.
	 */
	private List<BikeStops> mBikeStops;
	/**
	 * When set, each location fix centres the map on this point instead of the user; the
	 * relocation button clears it.
	 */
	private PoiPoint mPoiPoint;
	private int mCurIntem = -1;//当前点击位置
	/**
	 * Reread from the map on every zoom click, so pinch zooming between clicks is taken into
	 * account.
	 */
	private int mMapSize = 0;//地图大小控制
	/**
	 * Both bounds are inclusive for the buttons, while the touch listener re-enables them only
	 * strictly between them.
	 */
	private final int mMaxSize = 19; //最大地图级别
	private final int mMinSize = 3; //最小地图级别

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/**
		 *使用地图sdk前需先初始化BMapManager.
		 *BMapManager是全局的，可为多个MapView共用，它需要地图模块创建前创建，
		 *并在地图地图模块销毁后销毁，只要还有地图模块在使用，BMapManager就不应该销毁
		 */
		super.onCreate(savedInstanceState);
		DemoApplication app = (DemoApplication)this.getApplication();
        if (app.mBMapManager == null) {
        	app.initEngineManager(this);
        }
        setContentView(R.layout.basemodule_baidumap);
		mMapView = (MapView) findViewById(R.id.bmapView);
		// A missing extra ends the activity before any location setup, which leaves mLocClient
		// null for onDestroy.
		mBikeStops = (List<BikeStops>) this.getIntent().getSerializableExtra("bikestops");
		if (mBikeStops == null) {
			ToastUtil.showToast(this, "获取数据失败").show();
			finish();
			return;
		}
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(15);//设置地图缩放级别
		mMapView.setBuiltInZoomControls(false);//设置百度缩放控制显示

		//***********这段代码用于显示到达目的地地图标识***********
		Drawable mark = getResources().getDrawable(R.drawable.ic_location_parking);
		//定义自定义图层
		mOverlay = new MyOverlay(mark,mMapView);
		//添加数据到图层中，显示自定义图层
		for(BikeStops bikeStops :mBikeStops){
			// Each stop's text coordinates are shifted by fixed offsets and scaled to millionths
			// of a degree; latitude "30.0" gives about 30003650.
			GeoPoint point = new GeoPoint((int) ((Double.parseDouble(bikeStops.latitude) + 0.00365) * 1e6),
					(int) ((Double.parseDouble(bikeStops.longitude) + 0.0112) * 1e6));
			OverlayItem item1= new OverlayItem(point, bikeStops.name, "");	
			mOverlay.addItem(item1);
		}
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
		//************************************************
		
		//定义弹出泡泡点击事件监听
		PopupClickListener popListener = new PopupClickListener(){
			@Override
			public void onClickedPopup(int index) {
				//点击泡泡时不做处理
			}
		};
		//创建一个popupoverlay
		pop = new PopupOverlay(mMapView,popListener);
		
		//********************LocationClient 定位使用函数********************
		mLocClient = new LocationClient( getApplicationContext());
		//初始化定位数据类
		mLocData = new LocationData();
		//注册定位监听函数
		mLocClient.registerLocationListener( myListener );
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开GPS
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系统
		// After this start, new fixes come from the explicit requestLocation calls: the one below,
		// the null retry in the listener and the relocation button.
		option.setScanSpan(0);//设置扫描间隔时间，单位毫秒
		//设置中定位结果中加入地址，否则获取不到当前位置
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		//启动定位
		mLocClient.start();
		boolean isst = mLocClient.isStarted();
		if (mLocClient != null && isst)
			mLocClient.requestLocation();
		//*******************************************************
		
		//************************定位图层显示函数***********************
		myLocationOverlay = new locationOverlay( mMapView );
		//设置定位数据
		myLocationOverlay.setData( mLocData );
		//添加定位图层，在底图上方
		mMapView.getOverlays().add( myLocationOverlay );
		//执行和位置图标有关的过程
		myLocationOverlay.enableCompass();
		//刷新地图使生效
		mMapView.refresh();
		//******************************************************
		
		mPoiPoint = (PoiPoint) this.getIntent().getSerializableExtra("poipoint");
		
		final ImageView imgMapBig = (ImageView) findViewById(R.id.img_bikemap_big);
		final ImageView imgMapSmall = (ImageView) findViewById(R.id.img_bikemap_small);
		//触摸屏幕时
		mMapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Any touch within levels 4 to 18 re-enables both buttons, undoing a disable left
				// over from reaching a bound.
				if (mMinSize < (int)mMapView.getZoomLevel() && 
						(int)mMapView.getZoomLevel() < mMaxSize) {
					imgMapBig.setEnabled(true);
					imgMapSmall.setEnabled(true);
				}
				// Returning false leaves the gesture to the map, so panning and pinching still
				// work.
				return false;
			}	
		});
		
		//地图放大
		imgMapBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fractional levels are truncated first, so at 15.6 a click sets 16 rather than
				// 17.
				mMapSize = (int) mMapView.getZoomLevel(); //当前地图显示级别
				imgMapBig.setEnabled(true);
				imgMapSmall.setEnabled(true);
				if (mMapSize < mMaxSize) {
					mMapSize++;
					mMapController.setZoom(mMapSize);
					if (mMapSize == mMaxSize)
						imgMapBig.setEnabled(false);
				}
			}
		});
		
		//地图缩小
		imgMapSmall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same truncation; at 3.8 the level reads 3, nothing changes and both buttons stay
				// enabled.
				mMapSize = (int) mMapView.getZoomLevel(); //当前地图显示级别
				imgMapBig.setEnabled(true);
				imgMapSmall.setEnabled(true);
				if (mMapSize > mMinSize) {
					mMapSize--;
					mMapController.setZoom(mMapSize);
					if (mMapSize == mMinSize)
						imgMapSmall.setEnabled(false);
				}
			}
		});
		
		//重新定位
		this.findViewById(R.id.img_bikemap_relocation).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				// Clearing the point makes the next fix centre on the user's own position.
				mPoiPoint = null;
				mLocClient.requestLocation();
			}
		});
		
		//返回
		this.findViewById(R.id.text_map_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (this == null) {
				return;
			}
			if (location == null) {
				// A null fix triggers another request, and the map is left as is until a real one
				// arrives.
				mLocClient.requestLocation();
			} else {
				// mLocData is the same object handed to the overlay in onCreate, so it is updated
				// in place and then set again.
				mLocData.latitude = location.getLatitude();
				mLocData.longitude = location.getLongitude();
				//如果不显示定位精度圈，将accuracy赋值为0即可
				mLocData.accuracy = location.getRadius(); 
				mLocData.direction = location.getDerect();
				//设置定位数据
			    myLocationOverlay.setData( mLocData );
			    //更新图层数据执行刷新后生效
			    mMapView.refresh();
			    if (mPoiPoint != null) {
			    	// The point's coordinates are only scaled by 1e6, without the offsets added to
			    	// the stop markers.
			    	mMapController.animateTo(new GeoPoint((int)(Double.valueOf(mPoiPoint.latitude) * 1e6), (int)(Double.valueOf(mPoiPoint.longitude) * 1e6)));
			    } else {
			    	mMapController.animateTo(new GeoPoint((int)(mLocData.latitude * 1e6), (int)(mLocData.longitude * 1e6)));
			    }
			    //设置定位图层的地址模式
			    myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
			}
		}
		
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	//更改当前图标图层
	public class locationOverlay extends MyLocationOverlay {
		    
	    public locationOverlay(MapView mapView) {
	    	super(mapView);
		}
	    //处理点击事件
	    @Override
	    protected boolean dispatchTap() {
	    	// Returning true consumes taps on the location marker.
	    	return true;
		}
	}
	
    //标识图层
    public class MyOverlay extends ItemizedOverlay{

		public MyOverlay(Drawable defaultMarker,MapView mapView){
			super(defaultMarker,mapView);
		}
		
		//处理当前点击事件
		@Override
		public boolean onTap(int i){
			OverlayItem item = getItem(i);
			mCurIntem = i;
			//更新泡泡图层
			button = new Button( BikeMapActivity.this );
			button.setBackgroundResource(R.drawable.popup);
			// Relies on the item index matching mBikeStops, as noted on that field.
			button.setText(mBikeStops.get(i).name);
			GeoPoint pt = new GeoPoint(item.getPoint().getLatitudeE6(),item.getPoint().getLongitudeE6());
		
			// The bubble is the button drawn into a bitmap and placed at the tapped marker's
			// point.
			pop.showPopup(BMapUtil.getBitmapFromView(button),pt,32);
			return true;	
		}
		//处理当前图层外点击事件
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView)	{
			if (pop != null){
				pop.hidePop();
				mMapView.removeView( button );
				
			}
			// Returning false lets the map go on handling a tap that misses every marker.
			return false;
		}
		
    }
	
	@Override
	protected void onPause() {
		// The map view is paused here and resumed in onResume, each before the superclass call.
		mMapView.onPause();
		super.onPause();
		// Page tracking under the class name pairs with onPageStart in onResume.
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

	/**
	 * The null check covers the early finish in onCreate, where the location client was never
	 * created.
	 */
	@Override
	protected void onDestroy() {
		//退出时需要销毁mMapView
		mMapView.destroy();		
		//退出时销毁定位
		if (mLocClient != null) 
			mLocClient.stop();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map stores its own state in the same bundle and reads it back in
		// onRestoreInstanceState.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
}
