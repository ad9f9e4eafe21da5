/*
 * Lists life-service businesses from the arguments and, on a tap, opens the business detail screen
 * or a transit route search from the current position to that business. The start point comes from
 * Baidu map reverse geocoding. View creation makes sure the map engine exists and starts a
 * one-shot location fix, and the location listener saves the coordinates as strings and asks
 * MKSearch to reverse-geocode them. onGetAddrResult joins the first nearby place name with those
 * saved strings into mBegin, and the tap handler will not navigate until mBegin is set. The
 * location client is stopped when the view is destroyed, and analytics page events bracket resume
 * and pause.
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
import com.velbelia.zjsz.allsearch.activity.AllSearchMoreDetailActivity;
import com.velbelia.zjsz.allsearch.adapter.BusinessAdapter;
import com.velbelia.zjsz.allsearch.bean.BusinessInfo;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.activity.TrainsitChangeSearchActivity;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AllSearchMoreLifeFragment extends Fragment {
    /**
     * Survives a view recreated on the same instance, which is why items are added only while it
     * is empty; the adapter wraps this very list.
     */
    private List<BusinessInfo> businessInfoList = new ArrayList<BusinessInfo>();//列表数据源
    /**
     * Set only in onGetAddrResult, from the first place of a successful reverse geocode; a route
     * tap waits for it.
     */
    private PoiPoint mBegin;
    private PoiPoint mEnd;
    /**
     * Of its listener callbacks only onGetAddrResult does anything; all the others are empty.
     */
    private MKSearch mSearch;

    /**
     * Decimal strings of the latest fix, written before the reverse geocode starts so the address
     * callback can attach them to mBegin.
     */
    private String mLongitude;
    private String mLatitude;

    LocationClient mLocClient;
    LocationData locData = null;//定位SDK的数据结构
    public AllSearchMoreLifeFragment.MyLocationListenner myListener = new AllSearchMoreLifeFragment.MyLocationListenner();//定位SDK监听函数
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.allsearch_list_fragment, null);
        DemoApplication app = (DemoApplication) getActivity().getApplication();
        // MKSearch.init below takes app.mBMapManager, so the engine is created first if the
        // application has not made it yet.
        if (app.mBMapManager == null) {
            app.initEngineManager(getActivity());
        }
        mLocClient = new LocationClient(getActivity().getApplicationContext());
        locData = new LocationData();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");     //设置坐标类型
        option.setScanSpan(0);//0表示不自动刷新
        option.setAddrType("all");//返回的定位结果包含地址信息
        mLocClient.setLocOption(option);
        mLocClient.start();
        boolean isst = mLocClient.isStarted();
        // The scan span is 0, so a single fix is requested once the client reports it has started;
        // later fixes come only from the retry in the listener.
        if (mLocClient != null && isst) {
            mLocClient.requestLocation();
        }

        //反地理编码获取当前位置名称
        mSearch = new MKSearch();
        // Registered before any fix can arrive, so reverseGeocode in the location listener always
        // has an initialised search object.
        mSearch.init(app.mBMapManager, new MKSearchListener() {
            @Override
            public void onGetPoiResult(MKPoiResult res, int type, int error) {

            }

            @Override
            public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {

            }

            @Override
            public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {

            }

            @Override
            public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

            }

            @Override
            public void onGetAddrResult(MKAddrInfo res, int error) {

                // A nonzero error code is shown by number in a long toast, and mBegin stays
                // unchanged.
                if (error != 0) {
                    String str = String.format("错误号：%d", error);
                    Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
                    return;
                } else if (res.poiList != null && res.poiList.size() > 0) {
                    // The place name comes from geocoding and the coordinates from the fix; for a
                    // fix at longitude 120.6 and latitude 31.3 the point carries "120.6" then
                    // "31.3".
                    mBegin = new PoiPoint("", res.poiList.get(0).name, "", "",
                            mLongitude, mLatitude);
                } else {
                    ToastUtil.showToast(getActivity(), "获取位置失败").show();
                }
            }

            @Override
            public void onGetBusDetailResult(MKBusLineResult result, int iError) {

            }

            @Override
            public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {


            }

            @Override
            public void onGetPoiDetailSearchResult(int type, int iError) {

            }

            @Override
            public void onGetShareUrlResult(MKShareUrlResult result, int type,
                                            int error) {
            }
        });
        Bundle bundle = getArguments();
        // Without the list argument no view is returned, though location tracking and the search
        // object are already set up.
        if (!bundle.containsKey("lifeBusinessInfos")) {
            return null;
        } else {
            LinearLayout mLinearPro = (LinearLayout) view.findViewById(R.id.linear_line_fragment_pro);
            TextView mTextPro = (TextView) view.findViewById(R.id.text_line_fragment_pro);
            ProgressBar mProPro = (ProgressBar) view.findViewById(R.id.progress_line_fragment_pro);
            // Hidden up front because the list data is already present; it is shown again only for
            // an empty list.
            mLinearPro.setVisibility(View.GONE);
            ListView meiShiListView = (ListView) view.findViewById(R.id.list_line_fragment);
            BusinessAdapter meiShiAdatar = new BusinessAdapter(getActivity(), businessInfoList);//商家列表适配器
            meiShiListView.setAdapter(meiShiAdatar);
            List<BusinessInfo> businessInfos = (List<BusinessInfo>) bundle.getSerializable("lifeBusinessInfos");
            int fromType;
            // An absent fromType becomes 0, so taps open the detail page.
            if (!bundle.containsKey("fromType")) {
                fromType = 0;
            } else {
                fromType = bundle.getInt("fromType");
            }
            // Skips the append when the view is rebuilt on an instance whose list is already
            // filled, so items are not duplicated.
            if (businessInfoList.size() == 0) {
                businessInfoList.addAll(businessInfos);
                meiShiAdatar.notifyDataSetChanged();
            }
            // The empty message depends on mode: with fromType 6 it reports that nothing was found
            // nearby, and otherwise that there are no life services.
            if (businessInfos.size() == 0) {
                if (fromType != 6) {
                    mTextPro.setText("暂无生活服务");
                } else {
                    mTextPro.setText("周边未搜索到商家");
                }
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
                    // Any value other than 6 opens the detail screen keyed by uId; 6 asks for a
                    // transit route to the tapped business.
                    if (itemFromType != 6) {
                        //跳转详情页
                        Intent intent = new Intent(getActivity(), AllSearchMoreDetailActivity.class);
                        intent.putExtra("id", businessInfosItem.uId);
                        startActivity(intent);
                    }else {

                        //fromType为6时查询从当前位置到商家的换乘路线
                        mEnd = new PoiPoint("", businessInfosItem.imgInto, "", "", businessInfosItem.longitude, businessInfosItem.latitude);
                      // Until reverse geocoding has produced a start point, the tap only shows a
                      // wait message and nothing is launched.
                      if(mBegin == null){
                          ToastUtil.showToast(getActivity(),"正在获取你的位置，请稍后！").show();
                      }else {
                          Intent intent1 = new Intent();
                          intent1 = new Intent(getActivity(), TrainsitChangeSearchActivity.class);
                          intent1.putExtra("begin", mBegin);
                          intent1.putExtra("end", mEnd);
                          startActivity(intent1);
                      }

                    }

                }
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity class name is the page key shared with onPageEnd in onPause.
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }

    @Override
    public void onDestroyView() {
        // Removing the listener before stopping means no further fix triggers a reverse geocode
        // after the view is gone.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        super.onDestroyView();
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix triggers another single request instead of a message, so the fragment
            // keeps trying until a position arrives.
            if (location == null) {
                mLocClient.requestLocation();

            } else {
                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();
                locData.accuracy = location.getRadius();
                locData.direction = location.getDerect();
                // Stored as strings because PoiPoint takes string coordinates; onGetAddrResult
                // reads these fields later.
                mLongitude = String.valueOf(location.getLongitude());
                mLatitude = String.valueOf(location.getLatitude());

                // GeoPoint takes integer microdegrees with latitude first: a latitude of 31.298886
                // becomes 31298886, and the cast truncates any digits past the sixth decimal
                // place.
                mSearch.reverseGeocode(new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6)));
            }
        }

        @Override
        public void onReceivePoi(BDLocation arg0) {

        }
    }
}
