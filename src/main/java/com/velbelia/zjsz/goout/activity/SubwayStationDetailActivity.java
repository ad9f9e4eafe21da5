/*
 * Shows one subway station: its name and line as text, its weekday and weekend hours, and its
 * exits as markers on a Baidu map. onCreate reads the station from a nested Bundle and sets up the
 * map. It then registers two callbacks on one GooutApi instance before issuing both requests by
 * station id. The detail callback fills in the hours and centres the map on the station; the exits
 * callback copies the exits into mExits and adds one marker per exit to MyOverlay. Since markers
 * are added in mExits order, MyOverlay's onTap labels its popup by looking up the tapped index in
 * mExits.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.BMapUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.SubwayExit;
import com.velbelia.zjsz.goout.bean.SubwayStation;
import com.velbelia.zjsz.goout.bean.SubwayStationDetail;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 地铁站点详情显示.
 */
public class SubwayStationDetailActivity extends Activity {
    /** The m map view. */
    private MapView mMapView = null;
    /** The m m map controller. */
    private MapController mMapController = null;
    /** The m overlay. */
    private MyOverlay mOverlay = null;
    /** The button. */
    private Button button = null;
    /** The pop. */
    private PopupOverlay pop = null;
    /** The m cur intem. */
    private int mCurIntem = -1;
    /** The m map size. */
    private int mMapSize = 0;
    /** The Constant mMaxSize. */
    private final int mMaxSize = 19;
    /** The Constant mMinSize. */
    private final int mMinSize = 3;
    /** The m station detail. */
    private SubwayStationDetail mStationDetail;
    /** The m exits. */
    private List<SubwayExit> mExits;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map engine manager is set up before setContentView here, so it exists before the
        // layout's MapView is inflated.
        DemoApplication app=(DemoApplication)this.getApplication();
        if (app.mBMapManager == null) {
            app.initEngineManager(this);
        }

        setContentView(R.layout.goout_subway_stationdetail);

        Intent intent = getIntent();
        // The station is nested in a Bundle extra named "bundle", while the line name is a
        // top-level String extra named "linename".
        Bundle bundle = intent.getBundleExtra("bundle");
        final SubwayStation statin = (SubwayStation) bundle.getSerializable("subwaystation");
        String lineName = getIntent().getStringExtra("linename");

        if (statin == null) {
            ToastUtil.showToast(this, "获取数据失败").show();
            // After finish() in onCreate the system goes straight to onDestroy, which therefore
            // null-checks mMapView.
            finish();
        } else {
            // 地图初始化
            mMapView = (MapView) findViewById(R.id.bmapView);
            mMapController = mMapView.getController();
            mMapController.enableClick(true);
            // The zoom buttons never reuse this starting value; each click re-reads the current
            // level from the map.
            mMapSize = 20;
            mMapController.setZoom(mMapSize);
            mMapView.setBuiltInZoomControls(false);

            // icon_marka is only the default marker, because each exit item sets its own marker
            // when it is added.
            mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_marka),
                    mMapView);

            final TextView textTitle = (TextView) findViewById(R.id.text_title);
            final TextView textDirection = (TextView) findViewById(R.id.text_substationdetail_direction);
            final TextView textrestday = (TextView) findViewById(R.id.text_substationdetail_timerestday);
            final TextView textworkday = (TextView) findViewById(R.id.text_substationdetail_timeworkday);

            // 放大缩小按钮
            final ImageView imgMapBig = (ImageView) findViewById(R.id.img_substationdetail_big);
            final ImageView imgMapSmall = (ImageView) findViewById(R.id.img_substationdetail_small);

            textTitle.setText(statin.name);
            textDirection.setText(lineName);

            // mExits is created before the requests, so the exits callback and MyOverlay.onTap
            // share this one list.
            mExits = new ArrayList<SubwayExit>();
            GooutApi goutApi = new GooutApi();
            // Both listeners are attached before the requests below are sent, so each response has
            // a handler whenever it is delivered.
            goutApi.setOnGetSubStationDetailListener(new OnDataListener<SubwayStationDetail>() {

                @Override
                public void onData(boolean isSusscess, SubwayStationDetail result, int code,
                        String msg) {
                    // There are three outcomes: success with a detail, success with a null result
                    // (a "no info" toast), or failure. Transport errors reach onError separately.
                    if (isSusscess) {
                        if (result != null) {
                            textworkday.setText(result.workDayTime + "(工作日)");
                            textrestday.setText(result.restDayTime + "(周末)");
                            mStationDetail = result;

                            // Converts decimal degrees to the microdegrees GeoPoint expects. For
                            // example, "30.2741" becomes 30274100, with truncation.
                            GeoPoint p = new GeoPoint((int) (Double.parseDouble(mStationDetail.latitude) * 1E6),
                                    (int) (Double.parseDouble(mStationDetail.longitude) * 1E6));
                            // setCenter jumps straight to the station without animating,
                            // overriding the map's initial centre.
                            mMapController.setCenter(p);
                        } else {
                            ToastUtil.showToast(SubwayStationDetailActivity.this, "没有该站点的信息").show();
                        }
                    } else {
                        ToastUtil.showToast(SubwayStationDetailActivity.this, "获取相关信息失败").show();
                    }
                }
                @Override
                public void onError(ErrorCode code){
                    ToastUtil.showToast(SubwayStationDetailActivity.this, "获取相关信息失败").show();
                }
            });

            goutApi.setOnGetSubwayExitsListener(new OnListListener<SubwayExit>() {

                @Override
                public void onList(boolean isSuccess, List<SubwayExit> exits, int code, String msg) {
                    if (isSuccess) {
                        // A null or empty list only shows a toast, so the overlay is never added
                        // to the map.
                        if (exits == null || exits.size() <= 0) {
                            ToastUtil.showToast(SubwayStationDetailActivity.this, "没有相关的出口信息").show();
                        } else {
                            // mExits is cleared and refilled so that its order matches the order
                            // of overlay items. onTap depends on this when it indexes mExits.
                            mExits.clear();
                            mExits.addAll(exits);
                            GeoPoint point;
                            OverlayItem overlayItem;
                            for (SubwayExit item : mExits) {
                                point = new GeoPoint(
                                        (int) (Double.parseDouble(item.latitude) * 1E6),
                                        (int) (Double.parseDouble(item.longitude) * 1E6));
                                overlayItem = new OverlayItem(point, item.name, "");

                                // Every exit marker replaces the overlay's default icon with the
                                // parking-style icon.
                                overlayItem.setMarker(getResources().getDrawable(
                                        R.drawable.ic_location_parking));
                                mOverlay.addItem(overlayItem);
                            }

                            // The overlay joins the map only once exits have arrived, and
                            // refresh() then draws the new markers.
                            mMapView.getOverlays().add(mOverlay);

                            mMapView.refresh();
                        }
                    } else {
                        ToastUtil.showToast(SubwayStationDetailActivity.this, "获取数据失败").show();
                    }
                }
                @Override
                public void onError(ErrorCode code){
                    ToastUtil.showToast(SubwayStationDetailActivity.this, "获取数据失败").show();
                }
            });

            // 请求数据
            goutApi.getSubStationDetail(statin.id);// 获取地铁站详情
            // Both requests use the station id. Their callbacks are independent, so either may
            // finish first.
            goutApi.getSubwayExits(statin.id);// 获取出口

            // 监听PopupOverlay被点击
            PopupClickListener popupOverlayListener = new PopupClickListener() {

                @Override
                public void onClickedPopup(int index) {
                }
            };
            // Shared with MyOverlay, which shows the popup on a marker tap and hides it on a map
            // tap.
            pop = new PopupOverlay(mMapView, popupOverlayListener);

            // 设置监听
            mMapView.setOnTouchListener(new View.OnTouchListener() {

                // Re-enables both zoom buttons when the zoom is strictly between 3 and 19.
                // Returning false lets the map still receive the gesture.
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
                    // The zoom is read from the map because gestures may have changed it. For
                    // example, 18.4 truncates to 18, is stepped to 19, and reaching 19 disables
                    // zoom-in.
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
                    // At level 4 a click sets 3 and disables zoom-out; at 3 no zoom change is
                    // made.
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
            // The back text view closes the screen.
            findViewById(R.id.text_substationdetail_menuback).setOnClickListener(new View.OnClickListener() {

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
        // The map stops drawing before the Activity pauses. Analytics onPageEnd pairs with
        // onPageStart in onResume.
        super.onPause();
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
            // Releases the map. This screen has no location client to stop.
            mMapView.destroy();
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
        // Stores the MapView's state in the same Bundle that onRestoreInstanceState later reads.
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
     * 自定义overlay.
     */
    public class MyOverlay extends ItemizedOverlay {

        /**
         * Instantiates a new my overlay.
         *
         * @param defaultMarker the default marker
         * @param mapView the map view
         */
        public MyOverlay(Drawable defaultMarker, MapView mapView) {
            super(defaultMarker, mapView);
        }

        /**
         * Records the tapped index in mCurIntem, then labels the popup with the exit at the same
         * index in mExits. This relies on items having been added in mExits order. Returning true
         * consumes the tap.
         */
        @Override
        public boolean onTap(int index) {

            OverlayItem item = getItem(index);
            mCurIntem = index;

            // A new Button is kept in the field so that the map-tap handler can remove it.
            button = new Button(SubwayStationDetailActivity.this);
            button.setBackgroundResource(R.drawable.popup);
            button.setText(mExits.get(index).name);
            // 更新popupoverlay
            GeoPoint pt = new GeoPoint(item.getPoint().getLatitudeE6(), item.getPoint()
                    .getLongitudeE6());

            pop.showPopup(BMapUtil.getBitmapFromView(button), pt, 32);

            return true;
        }

        /**
         * Handles map taps away from any marker by hiding the popup. It returns false so the map
         * keeps handling the tap.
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
}
