/*
 * Lists public bicycle parking stops near either the device's current location or a place the user
 * picks in POISearchActivity. Startup configures a Baidu location client, and each fix reaches
 * MyLocationListenner. The listener reverse-geocodes the fix to show a place name and asks
 * GooutApi for stops at that latitude and longitude. The GooutApi callback refills the shared
 * mBikeStopses list behind the adapter and toggles the status panel made of linearPro, proPro and
 * textPro. A picked place comes back through onActivityResult and triggers its own stop query, and
 * the map button hands the current list and chosen point to BikeMapActivity.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.BikeListAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.BikeStops;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 功能描述：公共自行车停放点
 */
public class BikeActivity extends Activity {

    /**
     * Request code that onActivityResult matches to recognise results coming back from
     * POISearchActivity.
     */
    final static private int REQUEST_POI = 1001;

    private TextView mTextPosition;
    private TextView mTextSearch;
    private LinearLayout linearPro;
    private ProgressBar proPro;
    private TextView textPro;
    /**
     * Backing list shared with mAdapter; it is cleared and refilled in place rather than replaced,
     * so the adapter keeps the same instance and each change must be followed by
     * notifyDataSetChanged.
     */
    private List<BikeStops> mBikeStopses;
    /**
     * Place chosen in POISearchActivity; the refresh button resets it to null, so after a refresh
     * BikeMapActivity receives a null "poipoint".
     */
    private PoiPoint mPoiPoint;
    private GooutApi mApi;

    private BikeListAdapter mAdapter;

    LocationClient mLocClient;
    LocationData locData = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    private MKSearch mSearch  =  null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goout_bike_activity);
        DemoApplication app = (DemoApplication)this.getApplication();
        // The MKSearch set up below is initialised with app.mBMapManager, so the map engine must
        // exist before that point.
        if (app.mBMapManager == null) {
            app.initEngineManager(this);
        }
        // 定位初始化
        mLocClient = new LocationClient( getApplicationContext());
        locData = new LocationData();
        mLocClient.registerLocationListener( myListener );
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Fixes are requested in Baidu's bd09 latitude/longitude system, the same system as the
        // GeoPoint used for reverse geocoding.
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for single fixes rather than periodic updates, which is why the
        // refresh button calls requestLocation again.
        option.setScanSpan(0);
        option.setAddrType("all");// 返回的定位结果包含地址信息
        mLocClient.setLocOption(option);
        mLocClient.start();
        // The first fix is requested only if the client reports itself started; otherwise the list
        // stays empty until the user refreshes.
        boolean isst = mLocClient.isStarted();

        if (mLocClient != null && isst) {
            mLocClient.requestLocation();
        }

        linearPro = (LinearLayout) findViewById(R.id.linear_bike_pro);
        proPro = (ProgressBar) findViewById(R.id.progress_bike_pro);
        textPro = (TextView) findViewById(R.id.text_bike_pro);
        mTextPosition = (TextView) findViewById(R.id.text_bike_position);
        TextView textRefreshPosition = (TextView) findViewById(R.id.text_bike_refreshposition);
        mTextSearch = (TextView) findViewById(R.id.text_bike_search);
        ListView listBike = (ListView) findViewById(R.id.list_bike);
        mBikeStopses = new ArrayList<BikeStops>();
        mAdapter = new BikeListAdapter(this,mBikeStopses);
        listBike.setAdapter(mAdapter);
        mApi = new GooutApi();
        // Handles stop queries triggered both by location fixes and by a chosen place. A non-empty
        // result replaces the list and hides the status panel. An empty list, a failed result or
        // an error shows a message with the spinner hidden.
        mApi.setOnGetBikePointsListener(new OnListListener<BikeStops>() {
            @Override
            public void onList(boolean isSuccess, List<BikeStops> data, int errorCode, String errorReason) {
                if (isSuccess) {
                    if (data != null && data.size() > 0) {
                        mBikeStopses.clear();
                        mBikeStopses.addAll(data);
                        mAdapter.notifyDataSetChanged();

                        linearPro.setVisibility(View.GONE);
                    }else {
                        ToastUtil.showToast(BikeActivity.this,"没有相关停放点").show();
                        textPro.setText("没有相关停放点");
                        linearPro.setVisibility(View.VISIBLE);
                        proPro.setVisibility(View.GONE);
                        textPro.setVisibility(View.VISIBLE);
                    }
                }else {
                    ToastUtil.showToast(BikeActivity.this,"获取数据失败").show();
                    textPro.setText("获取数据失败");
                    linearPro.setVisibility(View.VISIBLE);
                    proPro.setVisibility(View.GONE);
                    textPro.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onError(ErrorCode code) {
                ToastUtil.showToast(BikeActivity.this,"获取数据失败").show();
                textPro.setText("获取数据失败");
                linearPro.setVisibility(View.VISIBLE);
                proPro.setVisibility(View.GONE);
                textPro.setVisibility(View.VISIBLE);
            }
        });

        // 搜索初始化
        mSearch = new MKSearch();// 为了请求操作用
        mSearch.init(app.mBMapManager, new MKSearchListener(){
            @Override
            public void onGetPoiDetailSearchResult(int type, int error) {
            }
            @Override
            public void onGetAddrResult(MKAddrInfo res, int error) {
                // A non-zero error shows its numeric code in a toast and leaves the position label
                // unchanged.
                if (error != 0) {
                    String str = String.format("错误号：%d", error);
                    Toast.makeText(BikeActivity.this, str, Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the first POI of the reverse-geocoded address is shown as the current
                // position name.
                if (res.poiList != null && res.poiList.size() > 0) {
                    mTextPosition.setText(res.poiList.get(0).name);
                }else {
                    ToastUtil.showToast(BikeActivity.this,"获取位置失败").show();
                }
            }
            @Override
            public void onGetPoiResult(MKPoiResult res, int type, int error) {
            }
            @Override
            public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
            }
            @Override
            public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
            }
            @Override
            public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
            }
            @Override
            public void onGetBusDetailResult(MKBusLineResult result, int iError) {
            }
            @Override
            public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
            }
            @Override
            public void onGetShareUrlResult(MKShareUrlResult result, int type,
                                            int error) {
            }
        });

        listBike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        mTextSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BikeActivity.this,POISearchActivity.class);
                startActivityForResult(intent, REQUEST_POI);
            }
        });

        textRefreshPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh clears the chosen place and the list, shows the spinner with loading
                // text, then asks for a new fix; the result arrives in MyLocationListenner.
                boolean isst = mLocClient.isStarted();
                if (mLocClient != null && isst) {
                    mPoiPoint = null;
                    mBikeStopses.clear();
                    mAdapter.notifyDataSetChanged();
                    textPro.setText("努力加载中");
                    linearPro.setVisibility(View.VISIBLE);
                    proPro.setVisibility(View.VISIBLE);
                    textPro.setVisibility(View.VISIBLE);
                    mLocClient.requestLocation();
                } else {
                    ToastUtil.showToast(BikeActivity.this,"定位失败").show();
                }
            }
        });

        findViewById(R.id.text_bike_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen opens only when stops are loaded. The cast relies on mBikeStopses
                // being the ArrayList created in onCreate, with BikeStops elements that are
                // Parcelable.
                if (!mBikeStopses.isEmpty()){
                    Intent intent = new Intent(BikeActivity.this,BikeMapActivity.class);
                    intent.putParcelableArrayListExtra("bikestops",
                            (ArrayList<? extends Parcelable>) mBikeStopses);
                    intent.putExtra("poipoint",mPoiPoint);
                    startActivity(intent);
                }else {
                    ToastUtil.showToast(BikeActivity.this,"没有相关停车场").show();
                }
            }
        });

        findViewById(R.id.text_bike_menuback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and leave the current list as it is.
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_POI){
                // The picked place arrives as the Serializable extra "choosepoint". The old list
                // is cleared before any new request so that stale stops never show beside the new
                // place.
                mPoiPoint = (PoiPoint) data.getSerializableExtra("choosepoint");
                mBikeStopses.clear();
                mAdapter.notifyDataSetChanged();
                if (mPoiPoint != null){
                    mTextSearch.setText(mPoiPoint.name);
                    mTextPosition.setText(mPoiPoint.name);
                    textPro.setText("努力加载中");
                    // No reverse geocoding is done here because the place name is already known;
                    // the coordinates go straight from the PoiPoint fields to the query.
                    mApi.getBikePoints(mPoiPoint.latitude,mPoiPoint.longitude);
                }else {
                    ToastUtil.showToast(this,"获取查询地点失败").show();
                    textPro.setText("获取查询地点失败");
                }
                // The panel is shown in both branches; when stops arrive, the GooutApi callback
                // hides or updates it.
                linearPro.setVisibility(View.VISIBLE);
                proPro.setVisibility(View.VISIBLE);
                textPro.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the client ends location callbacks that would otherwise update views of a
        // destroyed activity.
        if (mLocClient != null) {
            // 停止定位
            mLocClient.stop();
        }
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix shows "定位失败" with the spinner hidden and sends no search or stop query.
            if (location == null) {
                textPro.setText("定位失败");
                linearPro.setVisibility(View.VISIBLE);
                proPro.setVisibility(View.GONE);
                textPro.setVisibility(View.VISIBLE);
                return;
            }
            locData.latitude = location.getLatitude();
            locData.longitude = location.getLongitude();
            locData.accuracy = location.getRadius();
            locData.direction = location.getDerect();

            // GeoPoint takes integer microdegrees, so degrees are multiplied by 1e6 and truncated;
            // for example, 30.274085 becomes 30274085. The address result arrives in
            // onGetAddrResult.
            mSearch.reverseGeocode(new GeoPoint((int)(location.getLatitude() * 1e6), (int)(location.getLongitude() * 1e6)));
            // Stops are queried with the same fix, passed as decimal strings.
            mApi.getBikePoints(String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()));
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is keyed by the class name and paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getName());//统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName()); //onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
