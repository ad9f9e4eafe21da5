/*
 * Shows the rail stations near the device's current position in a list. Creating the view starts a
 * location request. The listener sends the fix's longitude and latitude to the API. The API's list
 * callback either refills the list shared with the adapter or swaps the loading panel for a
 * message. Tapping a row opens the detail screen for that station, and the location client is
 * stopped when the fragment is destroyed.
 */
package com.velbelia.zjsz.goout.fragment;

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
import com.baidu.mapapi.search.MKSearch;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.activity.TrainsitPointDetailActivity;
import com.velbelia.zjsz.goout.adapter.StationAdapter;
import com.velbelia.zjsz.goout.api.GooutApiTwo;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StationPointNearFragment extends Fragment {

	public StationPointNearFragment() {
	}

	/**
	 * Created anew in each onCreateView and stopped in onDestroy; the listener also uses it to ask
	 * again after a null fix.
	 */
	LocationClient mLocClient;
	/**
	 * Holds latitude, longitude, accuracy and direction copied from each non-null fix.
	 */
	LocationData locData = null;
	/**
	 * One listener instance is registered on every client this fragment creates; its callback uses
	 * this fragment's mLocClient and mApi.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	private GooutApiTwo mApi;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		DemoApplication app = (DemoApplication) getActivity().getApplication();
		// The map engine is set up once per application, and later views reuse it.
		if (app.mBMapManager == null) {
			app.initEngineManager(getActivity());
		}

		//////////////////////////////////////////////////////////////////////////
		// 添加定位部分
		if (mLocClient != null)
			mLocClient.stop();
		// Any client from an earlier view was stopped just above, so only one client reports into
		// the shared listener.
		mLocClient = new LocationClient(getActivity().getApplicationContext());
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(0); // 设置发起定位请求的间隔，单位ms
		option.setAddrType("all"); // 返回地址信息
		mLocClient.setLocOption(option);
		mLocClient.start();
		boolean isst = mLocClient.isStarted();

		// A location is requested only when the client says it has started.
		if (mLocClient != null && isst) {
			mLocClient.requestLocation();
		}
		//////////////////////////////////////////////////////////////////////////

		View view = android.view.View.inflate(getActivity(), R.layout.goout_trainsit_fragment_point_near, null);

		final LinearLayout linearPro = (LinearLayout) view.findViewById(R.id.linear_pointfragment_near_pro);
		final ProgressBar proPro = (ProgressBar) view.findViewById(R.id.progress_pointfragment_near_pro);
		final TextView textPro = (TextView) view.findViewById(R.id.text_pointfragment_near_pro);

		ListView listNear = (ListView) view.findViewById(R.id.list_pointfragment_near);
		// The adapter and the API callback share this list, which is cleared and refilled in place
		// before the adapter is notified, so the instance must never be replaced.
		final List<RailWay> railWays = new ArrayList<RailWay>();
		final StationAdapter nearAdapter = new StationAdapter(getActivity(), railWays);
		listNear.setAdapter(nearAdapter);

		mApi = new GooutApiTwo();
		mApi.setOnGetRailWaysByLongLatListener(new OnListListener<RailWay>() {
			public void onList(boolean isSuccess, List<RailWay> data, int errorCode, String errorReason) {
				// Results can arrive after the fragment has left its activity; with no activity
				// there is no context for toasts, so the result is dropped.
				if (getActivity() == null)
					return;
				if (isSuccess) {
					// A successful but null or empty result shows the no-stations message in the
					// loading panel with the spinner hidden, and rows already shown are kept.
					if (data != null && data.size() > 0) {
						railWays.clear();
						railWays.addAll(data);
						nearAdapter.notifyDataSetChanged();
						linearPro.setVisibility(View.GONE);
					} else {
						ToastUtil.showToast(getActivity(), "附近没有站点").show();
						textPro.setText("附近没有站点");
						linearPro.setVisibility(View.VISIBLE);
						proPro.setVisibility(View.GONE);
						textPro.setVisibility(View.VISIBLE);
					}
				} else {
					ToastUtil.showToast(getActivity(), "获取数据失败").show();
					textPro.setText("获取数据失败");
					linearPro.setVisibility(View.VISIBLE);
					proPro.setVisibility(View.GONE);
					textPro.setVisibility(View.VISIBLE);
				}
			}

			// Shows the same failure state as an unsuccessful onList result.
			public void onError(ErrorCode code) {
				if (getActivity() != null) {
					ToastUtil.showToast(getActivity(), "获取数据失败").show();
					textPro.setText("获取数据失败");
					linearPro.setVisibility(View.VISIBLE);
					proPro.setVisibility(View.GONE);
					textPro.setVisibility(View.VISIBLE);
				}
			}
		});

		listNear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The row's RailWay is sent under the key standpoint; the cast to Serializable
				// throws ClassCastException unless RailWay implements it.
				RailWay stationInfo = (RailWay) adapterView.getItemAtPosition(i);
				Intent intent = new Intent(getActivity(), TrainsitPointDetailActivity.class);
				intent.putExtra("standpoint", (Serializable) stationInfo);
				startActivity(intent);
			}
		});

		return view;
	}

	@Override
	public void onDestroy() {
		// Stops location updates so no fix triggers a lookup after the fragment is gone.
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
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
			if (location == null) {
				// A null fix asks for a new location instead of querying stations.
				mLocClient.requestLocation();
				return;
			}
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();

			// The API takes longitude first, then latitude, both as decimal strings.
			mApi.getRailWaysByLongLat(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
		}
	}

	private MKSearch mSearch = null;

	@Override
	public void onResume() {
		super.onResume();
		// Page timing is keyed by the host activity's class name, so every fragment in that
		// activity reports under the same page name.
		MobclickAgent.onPageStart(getActivity().getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getClass().getName());
	}
}
