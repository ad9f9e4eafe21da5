/*
 * Lets the user pick a start and an end place and then search for transfer routes between them.
 * When the view is created, it starts a Baidu location client and asks for one fix. The inner
 * listener sends the coordinates to GooutApi.getNearPOIs, and the first nearby POI becomes the
 * start, relabelled "我的位置". Either end can instead be picked in TrainsitChangeChooseActivity, with
 * the request code routing the result in onActivityResult. The two ends can be swapped, then
 * passed together to TrainsitChangeSearchActivity. onDestroyView unregisters and stops the
 * location client.
 */
package com.velbelia.zjsz.goout.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.activity.TrainsitChangeChooseActivity;
import com.velbelia.zjsz.goout.activity.TrainsitChangeSearchActivity;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ChangeLineFragment extends Fragment {

    /**
     * The two request codes tell onActivityResult whether the chosen place fills the start or the
     * end.
     */
    private static final int REQUEST_BEGIN = 100;
    private static final int REQUEST_END = 101;
    private GooutApi mApi;
    private TextView mTextBegin;
    private TextView mTextEnd;
    /**
     * Start and end stay null until set by a location result or a chooser result; swapping and
     * searching both refuse to run while either is null.
     */
    private PoiPoint mBeginRailWay;
    private PoiPoint mEndRailWay;
    // 定位相关
    LocationClient mLocClient;
    /**
     * Overwritten with the latitude, longitude, radius and direction of each fix that arrives.
     */
    LocationData locData = null;
    /**
     * The same instance is registered in onCreateView and unregistered in onDestroyView, so it
     * must not be replaced in between.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.goout_trainsit_fragment_changeline, null);
        mTextBegin = (TextView) view.findViewById(R.id.text_change_begin);
        mTextEnd = (TextView) view.findViewById(R.id.text_change_end);
        TextView textSearch = (TextView) view.findViewById(R.id.text_change_search);
        mLocClient = new LocationClient(getActivity().getApplicationContext());
        locData = new LocationData();
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 0 sets no repeat interval, so the fix comes from the explicit
        // requestLocation call below.
        option.setScanSpan(0);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
        // A location is requested only when the client reports that it has started.
        boolean isst = mLocClient.isStarted();
        if (mLocClient != null && isst) {
            mLocClient.requestLocation();
        }
        mApi = new GooutApi();
        // The first POI returned is used as the start. Its name is overwritten with "我的位置" so that
        // the start field reads as the current position. An empty result or a failure only changes
        // the hint and leaves mBeginRailWay unchanged.
        mApi.setOnGetNearPOIsListener(new OnListListener<PoiPoint>() {
            @Override
            public void onList(boolean isSuccess, List<PoiPoint> data,int errorCode, String errorReason){
                if (isSuccess) {
                    if (data != null && data.size() > 0) {
                        mBeginRailWay = data.get(0);
                        mBeginRailWay.name = "我的位置";
                        mTextBegin.setText(mBeginRailWay.name);
                    } else {
                        mTextBegin.setHint("附近没有地点");
                    }
                } else {
                    mTextBegin.setHint("定位失败，请选择所在位置");
                }
            }
            @Override
            public void onError(ErrorCode code){
                // onError touches the view only while the fragment is still attached.
                if(getActivity()!=null) {
                    mTextBegin.setHint("定位失败，请选择所在位置");
                }
            }
        });
        mTextBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TrainsitChangeChooseActivity.class);
                // The "mark" extra tells the chooser which end is being picked, matching the
                // request code used for the result.
                intent.putExtra("mark", "begin");
                startActivityForResult(intent, REQUEST_BEGIN);
            }
        });
        mTextEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TrainsitChangeChooseActivity.class);
                intent.putExtra("mark", "end");
                startActivityForResult(intent, REQUEST_END);
            }
        });
        view.findViewById(R.id.text_change_firstend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A swap needs both ends. It exchanges the PoiPoint objects and then rewrites both
                // labels from their names.
                if (mBeginRailWay == null) {
                    ToastUtil.showToast(getActivity(), "起始位置不能为空").show();
                } else if (mEndRailWay == null) {
                    ToastUtil.showToast(getActivity(), "终止位置不能为空").show();
                } else {
                    PoiPoint begin = mBeginRailWay;
                    mBeginRailWay = mEndRailWay;
                    mEndRailWay = begin;
                    mTextBegin.setText(mBeginRailWay.name);
                    mTextEnd.setText(mEndRailWay.name);
                }
            }
        });
        textSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBeginRailWay == null) {
                    ToastUtil.showToast(getActivity(), "请选择起始位置").show();
                } else if (mEndRailWay == null) {
                    ToastUtil.showToast(getActivity(), "请选择终止位置").show();
                } else {
                    // Both PoiPoints travel as extras under "begin" and "end".
                    Intent intent = new Intent(getActivity(), TrainsitChangeSearchActivity.class);
                    intent.putExtra("begin", mBeginRailWay);
                    intent.putExtra("end", mEndRailWay);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only RESULT_OK results are applied, so a cancelled chooser keeps the earlier choice. The
        // chosen PoiPoint is read from the "railwaychoose" extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_BEGIN) {
                mBeginRailWay = (PoiPoint) data.getSerializableExtra("railwaychoose");
                mTextBegin.setText(mBeginRailWay.name);
            }
            if (requestCode == REQUEST_END) {
                mEndRailWay = (PoiPoint) data.getSerializableExtra("railwaychoose");
                mTextEnd.setText(mEndRailWay.name);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }

    @Override
    public void onDestroyView() {
        // Unregistering before stopping ensures that no further fix reaches the listener after the
        // views are gone.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        super.onDestroyView();
    }
    /**
     * A non-static inner class, so it reaches the fragment's mTextBegin, locData and mApi
     * directly.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location leaves the start empty and prompts the user to choose a place
            // manually.
            if (location == null)
                mTextBegin.setHint("定位失败，请选择所在位置");
            else {
                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();
                locData.accuracy = location.getRadius();
                locData.direction = location.getDerect();
                // Longitude is passed before latitude, both as strings; the nearby POIs come back
                // to the listener set up in onCreateView.
                mApi.getNearPOIs(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }
}
