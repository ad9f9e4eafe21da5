/*
 * Lists hotels handed in under "hotelBusinessInfos" and, on a tap, opens the hotel detail screen
 * or a transit route search to that hotel. A one-shot location fix starts when the view is
 * created. The location listener passes the coordinates to GooutApi's nearby-place lookup, and
 * that lookup's callback keeps the first place as the route start in mBegin for the tap handler.
 * When the hotel list arrives empty, the progress area is reused to show a no-hotels message. The
 * location client is released in onDestroyView, and resume and pause report the page to analytics.
 */
package com.velbelia.zjsz.allsearch.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.allsearch.activity.AllSearchMoreDetailActivity;
import com.velbelia.zjsz.allsearch.adapter.BusinessAdapter;
import com.velbelia.zjsz.allsearch.bean.BusinessInfo;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.activity.TrainsitChangeSearchActivity;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 全文搜索更多界面Fragment
 *
 */
public class AllSearchMoreHotelFragment extends Fragment {

    /**
     * A field rather than a local, so a view rebuilt on the same instance finds its items already
     * present; the adapter holds this same list object.
     */
    private List<BusinessInfo> businessInfoList = new ArrayList<BusinessInfo>();//列表数据源
    private GooutApi mApi;//用于获取附近地点
    /**
     * Filled only by the nearby-place callback with the first place returned; the tap handler
     * reads it when fromType is 6.
     */
    private PoiPoint mBegin;
    private PoiPoint mEnd;
    LocationClient mLocClient;
    /**
     * Receives position, accuracy radius and direction on each fix, but this class never reads it
     * back.
     */
    LocationData locData = null;//定位SDK的数据结构
    public MyLocationListenner myListener = new MyLocationListenner();//定位SDK监听函数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.allsearch_list_fragment,null);

        mLocClient = new LocationClient(getActivity().getApplicationContext());
        locData = new LocationData();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");     //设置坐标类型
        option.setScanSpan(0);//0表示不自动刷新
        option.setAddrType("all");//返回的定位结果包含地址信息
        mLocClient.setLocOption(option);
        // The option above sets a scan span of 0, so one fix is requested explicitly once the
        // client reports it has started.
        mLocClient.start();
        boolean isst = mLocClient.isStarted();
        if (mLocClient != null && isst) {
            mLocClient.requestLocation();
        }
        //获取附近地点作为起点
        mApi = new GooutApi();
        // Receives the nearby-place answer asynchronously; each toast first checks getActivity()
        // because the fragment may have been detached by then.
        mApi.setOnGetNearPOIsListener(new OnListListener<PoiPoint>() {
            @Override
            public void onList(boolean isSuccess, List<PoiPoint> data, int errorCode, String errorReason) {
                if (isSuccess) {
                    if (data != null && data.size() > 0) {
                        // With several places returned, only index 0 becomes the start point.
                        mBegin = data.get(0);
                    } else if (getActivity() != null) {
                        ToastUtil.showToast(getActivity(), "定位失败,附近没有地点").show();
                    }
                } else if (getActivity() != null) {
                    ToastUtil.showToast(getActivity(), "定位失败").show();
                }
            }

            @Override
            public void onError(ErrorCode error) {
                if (getActivity() != null){
                    ToastUtil.showToast(getActivity(), "定位失败").show();
                }
            }
        });

        Bundle bundle = getArguments();
        // If the hotel list argument is absent, the method returns no view, but location tracking
        // has already been started.
        if (!bundle.containsKey("hotelBusinessInfos")) {
            return null;
        } else {
            LinearLayout mLinearPro = (LinearLayout) view.findViewById(R.id.linear_line_fragment_pro);
            TextView mTextPro = (TextView) view.findViewById(R.id.text_line_fragment_pro);
            ProgressBar mProPro = (ProgressBar)view.findViewById(R.id.progress_line_fragment_pro);
            // Hidden by default because the data needs no loading; it is shown again below only
            // for an empty list.
            mLinearPro.setVisibility(View.GONE);
            ListView meiShiListView = (ListView) view.findViewById(R.id.list_line_fragment);
            BusinessAdapter meiShiAdatar = new BusinessAdapter(getActivity(), businessInfoList);//商家列表适配器
            meiShiListView.setAdapter(meiShiAdatar);
            List<BusinessInfo> businessInfos = (List<BusinessInfo>) bundle.getSerializable("hotelBusinessInfos");
            int fromType;
            // Defaults to 0 when absent, which leads taps to the detail page.
            if (!bundle.containsKey("fromType")) {
                fromType = 0;
            } else {
                fromType = bundle.getInt("fromType");
            }
            // Guards against appending the same hotels a second time when the view is recreated on
            // a retained instance.
            if (businessInfoList.size() == 0) {
                businessInfoList.addAll(businessInfos);
                meiShiAdatar.notifyDataSetChanged();
            }
            // Tests the argument list rather than the field; when it is empty, the progress area
            // reappears with its spinner hidden and only the "no hotels" text shown.
            if (businessInfos.size() == 0) {
                mTextPro.setText("暂无酒店");
                mLinearPro.setVisibility(View.VISIBLE);
                mProPro.setVisibility(View.GONE);
                mTextPro.setVisibility(View.VISIBLE);
            }
            final int itemFromType = fromType;
            //列表点击监听器
            meiShiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        BusinessInfo businessInfosItem = (BusinessInfo) parent.getItemAtPosition(position);
                    // Value 6 means route mode; every other value opens the detail screen with the
                    // hotel's uId.
                    if (itemFromType != 6) {
                        //跳转详情页
                        Intent intent = new Intent(getActivity(), AllSearchMoreDetailActivity.class);//去酒店详情
                        intent.putExtra("id", businessInfosItem.uId);
                        startActivity(intent);
                    } else {
                        //fromType为6时查询到商家的换乘路线
                        mEnd = new PoiPoint("", businessInfosItem.imgInto, "", "", businessInfosItem.longitude, businessInfosItem.latitude);
                        Intent intent1 = new Intent();
                        intent1 = new Intent(getActivity(), TrainsitChangeSearchActivity.class);
                        // The start is whatever mBegin holds when the tap happens.
                        intent1.putExtra("begin", mBegin);
                        intent1.putExtra("end", mEnd);
                        startActivity(intent1);
                    }

                }
            });
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching the listener and stopping the client keeps fixes from starting new lookups
        // once the view is destroyed.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the activity class name as the page name, matching the end call in onPause.
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // On a null fix the user sees a toast and no retry is requested.
            if (location == null) {
                ToastUtil.showToast(getActivity(), "定位失败").show();

            } else {
                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();
                locData.accuracy = location.getRadius();
                locData.direction = location.getDerect();
                // Longitude precedes latitude in this call, each converted with String.valueOf.
                mApi.getNearPOIs(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
            }
        }

        @Override
        public void onReceivePoi(BDLocation arg0) {

        }
    }

}
