/*
 * Lists the entertainment businesses passed in through the "enterainmentBusinessInfos" argument.
 * It also starts a one-time Baidu location request; the location it gets is sent to
 * GooutApi.getNearPOIs, and the first nearby POI becomes mBegin. When the "fromType" argument is
 * 6, tapping a row builds mEnd from that business and opens TrainsitChangeSearchActivity with
 * begin and end. Otherwise the tap opens AllSearchMoreDetailActivity with the business's uId. The
 * location client starts before the arguments are checked and is stopped in onDestroyView.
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

public class AllSearchMoreEnterainmentFragment extends Fragment {
	private List<BusinessInfo> businessInfoList = new ArrayList<BusinessInfo>();//娱乐列表
	
	/**
	 * Null until a nearby-POI lookup succeeds; a tap before then sends a null "begin" extra.
	 */
	private PoiPoint mBegin;
	private PoiPoint mEnd;
	private GooutApi mApi;
	LocationClient mLocClient;
	/**
	 * Filled with latitude, longitude, accuracy and direction by the location listener.
	 */
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(),R.layout.allsearch_list_fragment,
				null);
		// 获取地址位置信息
		mLocClient = new LocationClient(getActivity().getApplicationContext());
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");   // 设置坐标类型  返回的是bd09ll坐标
		// A scan span of 0 asks for one location fix only, not repeated updates.
		option.setScanSpan(0); // 设置定位模式 只请求定位一次
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
		// requestLocation is called only if start() left the client running.
		boolean isst = mLocClient.isStarted();
		if (mLocClient != null && isst)
			mLocClient.requestLocation();
		mApi = new GooutApi(); 
		// The POI listener is set here, in the same onCreateView that started the location client,
		// so it is in place before getNearPOIs runs. Each toast checks getActivity() because the
		// reply can arrive after the fragment is detached.
		mApi.setOnGetNearPOIsListener(new OnListListener<PoiPoint>() {
			public void onList(boolean isSuccess,
					List<PoiPoint> data, int errorCode,
					String errorReason) {
				if (isSuccess) {
					if (data != null && data.size() > 0) {
						// The first returned POI is used as the route start.
						mBegin = data.get(0);
					} else if (getActivity() != null) {
						ToastUtil.showToast(getActivity(), "定位失败,附近没有地点").show();
					}
				} else if (getActivity() != null) {
					ToastUtil.showToast(getActivity(), "定位失败").show();
				}
			}
			public void onError(ErrorCode code) {
				if(getActivity() != null){
					ToastUtil.showToast(getActivity(), "定位失败").show();
				}
			}
		});

		// 传递 过来得bundle数据
		Bundle bundle = getArguments();
		if (!bundle.containsKey("enterainmentBusinessInfos")) {
			return null;
		}
		//进度条
  		LinearLayout mLinearPro = (LinearLayout)view.findViewById(R.id.linear_line_fragment_pro);
  		TextView mTextPro = (TextView)view.findViewById(R.id.text_line_fragment_pro);
  		
  		ProgressBar mProPro = (ProgressBar)view.findViewById(R.id.progress_line_fragment_pro);
  		
  		mLinearPro.setVisibility(View.GONE);
		
		ListView meiShiListView = (ListView)view.findViewById(R.id.list_line_fragment);
		final BusinessAdapter detailAdapter = new BusinessAdapter(getActivity(), businessInfoList);
		meiShiListView.setAdapter(detailAdapter);
		List<BusinessInfo> businessInfos = (List<BusinessInfo>) bundle
				.getSerializable("enterainmentBusinessInfos");
		int fromType;
		// A missing "fromType" defaults to 0, which leads to the detail screen.
		if(!bundle.containsKey("fromType")){
			fromType = 0;
		} else {
			fromType = bundle.getInt("fromType");
		}
		// 集合为空时，将传来的数据加入集合中
		if (businessInfoList.size() == 0) {
			// Filled only while empty, so a rebuilt view does not add the items twice.
			businessInfoList.addAll(businessInfos);
			detailAdapter.notifyDataSetChanged();
		}
		if(businessInfos.size() == 0){//没有数据，显示暂无娱乐
			mTextPro.setText("暂无娱乐");
	  		mLinearPro.setVisibility(View.VISIBLE);
	  		mProPro.setVisibility(View.GONE);
	  		mTextPro.setVisibility(View.VISIBLE);
		}
		// Copied to a final local so the anonymous click listener can read it.
		final int itemFromType = fromType;
		meiShiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long n) {
				BusinessInfo businessInfosItem = (BusinessInfo) adapterView
						.getItemAtPosition(position);
				// 6 switches the tap from the detail screen to route search.
				if(itemFromType == 6){ //前往此地
					//初始化终点参数
					mEnd = new PoiPoint("", businessInfosItem.imgInto, "", "", businessInfosItem.longitude, businessInfosItem.latitude);
					Intent intent1 = new Intent();
					intent1 = new Intent(getActivity(), TrainsitChangeSearchActivity.class);
					intent1.putExtra("begin", mBegin);
					intent1.putExtra("end", mEnd);
					startActivity(intent1);
				} else {
					// 启动商家详情界面
					Intent intent = new Intent(getActivity(),
							AllSearchMoreDetailActivity.class);
					intent.putExtra("id", businessInfosItem.uId);
					startActivity(intent);
				}
				
			}
		});
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering and stopping here means no location callback reaches this fragment after
		// its view is gone.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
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
	
	/**
	 * 定位监听器
	 */
	public class MyLocationListenner implements BDLocationListener {
		public void onReceiveLocation(BDLocation location) {
			if (location == null){
				ToastUtil.showToast(getActivity(), "定位失败").show();
			}else {
				// Fields are copied before the lookup, so locData holds the last fix even if the
				// POI request fails.
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				// Longitude is passed before latitude, both as decimal strings.
				mApi.getNearPOIs(String.valueOf(location.getLongitude()),
						String.valueOf(location.getLatitude()));
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
}
