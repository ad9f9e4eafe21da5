/*
 * Shows one subway station, passed in the launching Intent under "subwaystation", as a marker on a
 * Baidu map alongside the device's own position. onCreate builds the map, adds MyOverlay holding
 * the station marker and a shared PopupOverlay, then starts a LocationClient. The client's fixes
 * arrive in MyLocationListenner, which writes them into the shared mLocData, hands that to the
 * location overlay and recentres the map. Tapping the marker shows a popup with the station name,
 * and tapping elsewhere hides it. Two image buttons step the zoom between mMinSize and mMaxSize,
 * and the lifecycle callbacks forward pause, resume, save, restore and destroy to the MapView and
 * stop the location client.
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
import com.velbelia.zjsz.goout.bean.SubwayStation;
import com.umeng.analytics.MobclickAgent;

/**
 * 地铁附近站点采用地图模式显示.
 */

public class SubwayNearStationMapActivity extends Activity {
    /** The m map view. */
    private MapView mMapView = null;
    /** The my listener. */
    public MyLocationListenner myListener = new MyLocationListenner();
    /** The my location overlay. */
    private locationOverlay myLocationOverlay = null;
    /** The m m loc data. */
    private LocationData mLocData = null;
    /** The loc client. */
    private LocationClient mLocClient;
    /** The m m map controller. */
    private MapController mMapController = null;
    /** The m overlay. */
    private MyOverlay mOverlay = null;
    /** The button. */
    private Button button = null;
    /** The pop. */
    private PopupOverlay pop = null;
    /** The m map size. */
    private int mMapSize = 0;
    /** The Constant mMaxSize. */
    private final int mMaxSize = 19;
    /** The Constant mMinSize. */
    private final int mMinSize = 3;
    /** The Station. */
    private SubwayStation mStation;// 被查询的地铁站点

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goout_subway_nearstation_map);

        // The station must arrive as a Serializable extra. Without it, none of the map or location
        // setup below runs, and those fields stay null.
        mStation = (SubwayStation) getIntent().getSerializableExtra("subwaystation");

        if (mStation == null) {
            ToastUtil.showToast(this, "获取数据失败").show();
            // A finish() inside onCreate makes the system go straight to onDestroy without
            // onResume or onPause, which is why onDestroy null-checks mMapView and mLocClient.
            finish();
        } else {
            DemoApplication app=(DemoApplication)this.getApplication();
            // The map engine manager is created here only when the application has not created it
            // already.
            if (app.mBMapManager == null) {
                app.initEngineManager(this);
            }

            mMapView = (MapView) findViewById(R.id.bmapView);
            mMapController = mMapView.getController();
            mMapController.enableClick(true);
            // A starting zoom of 15 lies inside the 3..19 range that the zoom buttons keep.
            mMapController.setZoom(15);
            // The built-in zoom controls are turned off because the two image buttons below do the
            // zooming instead.
            mMapView.setBuiltInZoomControls(false);

            mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.ic_location_parking),
                    mMapView);

            // The station holds decimal-degree strings, but GeoPoint takes integer microdegrees,
            // so each value is multiplied by 1E6 and truncated; for example "22.5431" becomes
            // 22543100. A non-numeric string makes parseDouble throw here.
            GeoPoint point = new GeoPoint((int) (Double.parseDouble(mStation.latitude) * 1E6),
                    (int) (Double.parseDouble(mStation.longitude) * 1E6));

            OverlayItem overlayItem = new OverlayItem(point, mStation.name, "");

            // This is the only item MyOverlay ever receives, which is why its onTap can show
            // mStation.name without looking at the index.
            mOverlay.addItem(overlayItem);

            mMapView.getOverlays().add(mOverlay);

            // The map does not redraw on its own after its overlay list changes, so refresh() is
            // called after the marker is added.
            mMapView.refresh();

            // 监听PopupOverlay被点击
            PopupClickListener popupOverlayListener = new PopupClickListener() {

                @Override
                public void onClickedPopup(int index) {
                }
            };
            // MyOverlay's onTap methods show and hide this popup, so it must exist before any tap.
            // Its click listener does nothing.
            pop = new PopupOverlay(mMapView, popupOverlayListener);

            // -----------location config ------------
            // 定位初始化
            mLocClient = new LocationClient(getApplicationContext());

            // 设置定位的相关配置
            mLocData = new LocationData();

            // The listener is registered before start(), so the first fix reaches
            // MyLocationListenner.
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            // A scan span of 0 asks for a single fix. Later fixes come only from requestLocation
            // calls: the relocation button, or the retry in the listener when the location is
            // null.
            option.setScanSpan(0);
            option.setAddrType("all");
            mLocClient.setLocOption(option);
            mLocClient.start();

            // requestLocation is issued only once the client reports that it has started.
            boolean isst = mLocClient.isStarted();

            if (mLocClient != null && isst) {
                mLocClient.requestLocation();
            }
            // 定位图层初始化
            myLocationOverlay = new locationOverlay(mMapView);
            // 设置定位数据
            myLocationOverlay.setData(mLocData);
            // 添加定位图层
            mMapView.getOverlays().add(myLocationOverlay);
            // Turns on the compass in the location overlay, which draws mLocData.direction.
            myLocationOverlay.enableCompass();
            // 修改定位数据后刷新图层生效
            mMapView.refresh();
            // -----------location config ------------

            // 设置监听
            final ImageView imgMapBig = (ImageView) findViewById(R.id.img_nearstation_big);
            final ImageView imgMapSmall = (ImageView) findViewById(R.id.img_nearstation_small);

            // Each touch re-enables both zoom buttons when the current zoom is strictly between 3
            // and 19. Returning false lets the MapView still handle pinch and drag.
            mMapView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // 设置地图放大缩放按钮状态
                    if (mMinSize < (int) mMapView.getZoomLevel()
                            && (int) mMapView.getZoomLevel() < mMaxSize) {
                        imgMapBig.setEnabled(true);
                        imgMapSmall.setEnabled(true);
                    }
                    return false;
                }
            });

            // 设置放大地图
            imgMapBig.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The zoom is read back from the map rather than from mMapSize, because
                    // gestures can change it without these buttons. The cast truncates, so 18.6
                    // becomes 18, then 19, and reaching 19 disables zoom-in.
                    mMapSize = (int) mMapView.getZoomLevel();
                    imgMapBig.setEnabled(true);
                    imgMapSmall.setEnabled(true);
                    if (mMapSize < mMaxSize) {
                        mMapSize++;
                        mMapController.setZoom(mMapSize);
                        if (mMapSize == mMaxSize) {
                            imgMapBig.setEnabled(false);
                        }
                    }

                }
            });

            // 设置缩小地图
            imgMapSmall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // This mirrors zoom-in: at level 4 a click sets 3 and disables zoom-out, and
                    // at 3 nothing changes.
                    mMapSize = (int) mMapView.getZoomLevel();
                    imgMapBig.setEnabled(true);
                    imgMapSmall.setEnabled(true);
                    if (mMapSize > mMinSize) {
                        mMapSize--;
                        mMapController.setZoom(mMapSize);
                        if (mMapSize == mMinSize) {
                            imgMapSmall.setEnabled(false);
                        }
                    }

                }
            });
            // The relocation button asks for a new fix, which arrives in MyLocationListenner and
            // recentres the map.
            findViewById(R.id.img_nearstation_relocation).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 重新定位
                    mLocClient.requestLocation();

                }
            });

            findViewById(R.id.text_nearstationmap_menuback).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {

        // 展示地图后，当用户使用后台服务或者是锁屏时，需要暂停地图的绘制
        mMapView.onPause();
        super.onPause();
        // Page tracking is keyed by class name, and onPageEnd here pairs with onPageStart in
        // onResume.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        // 展示地图时需要重新启动地图
        mMapView.onResume();
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // 需要回收mapview的资源
        if (mMapView != null) {
            // mMapView is null when onCreate finished early because the station was missing.
            mMapView.destroy();
        }
        // 退出时销毁定位
        if (mLocClient != null) {
            // Stopping the client ends location callbacks that would otherwise touch the destroyed
            // map.
            mLocClient.stop();
        }
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView's state goes into the same Bundle, and onRestoreInstanceState reads it back.
        mMapView.onSaveInstanceState(outState);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 同时不要忘了在保存Bundle中也添加MapView的状态值
        mMapView.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 定位监听器.
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Each fix updates the shared mLocData fields in place, gives them to the overlay, redraws
         * the map and animates to the position. For example, a latitude of 31.2304 becomes
         * 31230400 microdegrees.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (this == null) {
                return;
            }
            // When no location comes back, another request is made, and its result returns to this
            // same method.
            if (location == null) {
                mLocClient.requestLocation();// 重定位
            } else {

                mLocData.latitude = location.getLatitude();
                mLocData.longitude = location.getLongitude();// 设置定位数据
                mLocData.accuracy = location.getRadius();
                mLocData.direction = location.getDerect();
                myLocationOverlay.setData(mLocData);
                if (mMapView != null) {
                    mMapView.refresh();
                }
                // 移动该地点位于屏幕的中央
                mMapController.animateTo(new GeoPoint((int) (mLocData.latitude * 1e6),
                        (int) (mLocData.longitude * 1e6)));
                // Following mode keeps the location overlay tracking the user as later fixes
                // arrive.
                myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);

            }
        }

        /**
         * Left empty on purpose, so no POI results are handled.
         */
        @Override
        public void onReceivePoi(BDLocation poiLocation) {
            // 覆写，屏蔽poi检索
        }

    }

    /**
     * 自定义overlay.
     */
    public class MyOverlay extends ItemizedOverlay {

        /**
         * Instantiates a new my overlay.
         *
         * @param defaultMarker
         *            the default marker
         * @param mapView
         *            the map view
         */
        public MyOverlay(Drawable defaultMarker, MapView mapView) {
            super(defaultMarker, mapView);
        }

        /**
         * Builds a fresh Button labelled with the station name, renders it to a bitmap and shows
         * it at the tapped marker. Returning true marks the tap as handled. The Button is kept in
         * the field so that the other onTap can remove it.
         */
        @Override
        public boolean onTap(int index) {

            OverlayItem item = getItem(index);
            button = new Button(SubwayNearStationMapActivity.this);
            button.setBackgroundResource(R.drawable.popup);
            button.setText(mStation.name);
            // 更新popupoverlay
            GeoPoint pt = new GeoPoint(item.getPoint().getLatitudeE6(), item.getPoint()
                    .getLongitudeE6());

            pop.showPopup(BMapUtil.getBitmapFromView(button), pt, 32);

            return true;
        }

        /**
         * Called for map taps that miss a marker. It hides any popup and returns false so the map
         * still processes the tap.
         */
        @Override
        public boolean onTap(GeoPoint pt, MapView mapView) {
            // 消除弹出的气泡
            if (pop != null) {
                pop.hidePop();
                mapView.removeView(button);
            }
            return false;
        }

    }

    /**
     * 覆写LocationOverlay类 实现自定义我位置图层.
     */
    public class locationOverlay extends MyLocationOverlay {

        /**
         * Instantiates a new locatio n overlay.
         *
         * @param mapView
         *            the map view
         */
        public locationOverlay(MapView mapView) {
            super(mapView);
        }

        /**
         * Returning true reports taps on the own-location marker as handled, without doing
         * anything further.
         */
        @Override
        protected boolean dispatchTap() {
            return true;
        }
    }

}
