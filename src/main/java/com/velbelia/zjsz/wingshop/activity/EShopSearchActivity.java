/*
 * Shows a searchable list of shops. Each edit of the search box that is not blank after trimming
 * sends a request through WingApi, carrying the typed text, fixed place, classify, sort and filter
 * ids, the last known longitude and latitude, and page 1 of size 10. The OnListListener callback
 * replaces the rows behind the ListAdapter, and failures and empty results are reported through
 * one shared Toast. A Baidu LocationClient started in onCreate fills jd and wd from its listener,
 * so a search typed before the first fix arrives sends null coordinates. Tapping a row opens
 * EShopDetailActivity with that WingShop, and onDestroy stops the location client.
 */
package com.velbelia.zjsz.wingshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.wingshop.adapter.ListAdapter;
import com.velbelia.zjsz.wingshop.api.WingApi;
import com.velbelia.zjsz.wingshop.bean.WingShop;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商户
 */
public class EShopSearchActivity extends Activity{
	/**
	 * Written by MyLocationListenner on each fix with latitude, longitude, accuracy radius and
	 * direction.
	 */
	LocationData locData = null;											// 定位数据
	LocationClient mLocClient;												// 定位SDK提供的函数
	public MyLocationListenner myListener = new MyLocationListenner();		// 定位监听函
	
	private String mCondition;												// 搜索条件
	/**
	 * Page number sent with every search; nothing in this class changes it, so each search asks
	 * for the first page.
	 */
	private int mIndex = 1;													
	/**
	 * Number of shops requested per search.
	 */
	private static final int mPageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_eshop_search_list);
		
		// Every message on this screen goes through this one Toast by setText followed by show.
		final Toast toast = ToastUtil.showToast(EShopSearchActivity.this, "");
		
		/** 地图有关初始化 */
		DemoApplication app = (DemoApplication) this.getApplication();
		// The map engine is set up only if the application has not done so already.
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}
		mLocClient = new LocationClient( getApplicationContext() );
		locData = new LocationData();
		mLocClient.registerLocationListener( myListener );
		
		/** 定位参数 */
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);				// 打开gps
		option.setCoorType("bd09ll"); 			// 设置坐标类型
		// A span of 0 asks for a single fix rather than periodic updates, so later fixes come only
		// from requestLocation calls.
		option.setScanSpan(0);					// 定位更新频率
		option.setAddrType("all");				// 位置描述需要
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		final boolean isst = mLocClient.isStarted();		// 是否已经开启定位
		if (mLocClient != null && isst) {
			mLocClient.requestLocation();					// 开始定位
		}
		
		findViewById(R.id.menu_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 结束该Activity */
				finish();
			}
		});
		
		/** TitleBar适应不同设备高度 */
		final RelativeLayout title =(RelativeLayout)findViewById(R.id.title); 
		DensityUtil.headHeight(this, title);
		
		final EditText edit = (EditText)findViewById(R.id.wingshop_edit);
		findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 重置搜索条件 */
				edit.setText("");
			}
		});
		
		/** API */ 
		final WingApi api = new WingApi();
		
		/** 获取ListView */
		ListView listView = (ListView)findViewById(R.id.search_wingshop_list);
		listView.setPadding(0, 0, 0, 10);
		
		/** 获取Adapter */
		final List<WingShop> wingShops = new ArrayList<WingShop>();
		final ListAdapter adapter = new ListAdapter(EShopSearchActivity.this, wingShops);
		listView.setAdapter(adapter);
		
		/** 通过网络访问获取数据 */
		api.setOnGetSearchShopsListener(new OnListListener<WingShop>() {
			
			@Override
			public void onList(boolean isSuccess, List<WingShop> data,
					int errorCode, String errorReason) {
				// A failed call shows the server's errorReason; transport and parse failures
				// arrive in onError instead.
				if (isSuccess){
					
					// An empty result clears the previous list and shows a notice.
					if(data.size() == 0){
						wingShops.clear();
						adapter.notifyDataSetChanged();
						toast.setText("未搜索到相关数据");
						toast.show();
					}else{
						/** 数据赋值，刷新adapter */
						wingShops.clear();
						wingShops.addAll(data);
						adapter.notifyDataSetChanged();
					}
				} else {
					toast.setText( errorReason );
					toast.show();
				}
			}
			
			@Override
			public void onError(ErrorCode code) {
				// Any code other than these three shows nothing.
				if (code.equals(ErrorCode.DataError)){
					/** 数据错误 */
					toast.setText("数据错误");
					toast.show();
				} else if (code.equals(ErrorCode.NetworkError)){
					/** 网络错误 */
					toast.setText("网络错误");
					toast.show();
				} else if (code.equals(ErrorCode.ServerError)) {
					/** 服务器错误 */
					toast.setText("服务器错误");
					toast.show();
				} 
			}
		});

		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s,
					int start,
					int before,
					int count) {
				/** 搜索条件改变时重新搜索 */
				mCondition = edit.getText().toString();
				
				
				// A blank or whitespace-only box, for example "  ", sends no request and keeps the
				// last results on screen; "a" sends a search. A request is sent on every change.
				if(mCondition != null && !mCondition.trim().equals("")){
					// jd and wd stay null until the first location fix arrives.
					api.getSearchShops(mCondition, placeId, classifyId,
							sortId, filterId, jd, wd, mIndex, mPageSize,
							CommonData.getInstance().getChannelNum());
				}
			}
			@Override
			public void beforeTextChanged( 
					CharSequence s,
					int start,
					int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
				
		/** 响应List每项事件 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView,
					View view,
					int position,
					long id) {
				/** adapterView即ListView, view为ListView每一项的View, position为List的下标 */
				WingShop wingShop = (WingShop) adapterView.getItemAtPosition(position);
				/** 向下一个Activity传递数据 */
				Intent intent = new Intent(EShopSearchActivity.this, 
						EShopDetailActivity.class);
				// WingShop is passed as an extra, so it must be Serializable or Parcelable for
				// this putExtra call to compile.
				intent.putExtra("wingShop", wingShop);
				startActivity(intent);
			}
			
		});
		
	}
	
	/** 实现实位回调监听 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// When the SDK delivers no location, another request is issued, so the listener keeps
			// asking until a fix arrives.
			if (location == null) {
				mLocClient.requestLocation();
			}else{
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				/** 如果不显示定位精度，将accuracy赋值为0 */
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				
				/** 获取经纬度 */
				jd = String.valueOf(location.getLongitude());
				wd =String.valueOf(location.getLatitude());
			}
		}
		
		@Override
		public void onReceivePoi(BDLocation poiLocation) {}
	}
	
	@Override
	protected void onDestroy() {
		if (mLocClient != null){
			// Stopping the client ends location callbacks once the screen is gone.
			mLocClient.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * Fixed query parameters sent unchanged with every search.
	 */
	private String placeId = "99991";
	private String classifyId = "1";
	private String sortId = "18";
	private String filterId = "1";
	private String jd;
	private String wd;
	
}
