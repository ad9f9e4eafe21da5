/*
 * Lists the branches of the shop named by the "shopName" intent extra. The branch request is
 * driven by location: each fix delivered to MyLocationListenner calls getSubbranchShops with
 * shopName and the fix's longitude and latitude, so the list loads only after a location arrives.
 * The WingApi, list and adapter are created only when shopName is non-empty; otherwise api stays
 * null and the listener sends nothing. Results replace the adapter's rows in place, tapping a row
 * opens EShopDetailActivity, and onDestroy stops the location client.
 */
package com.velbelia.zjsz.wingshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
 * 分店展示
 */
public class SubbranchActivity extends Activity{
	LocationData locData = null;											// 定位数据
	LocationClient mLocClient;												// 定位SDK提供的函数
	public MyLocationListenner myListener = new MyLocationListenner();		// 定位监听函
	
	/** API */ 
	private WingApi api ;
	
	/** 从上页接收的数据 */
	private String shopName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_eshop_subbranch_list);
		
		final Toast toast = ToastUtil.showToast(SubbranchActivity.this, "");
		
		/** 地图有关初始化 */
		DemoApplication app = (DemoApplication) this.getApplication();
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
		// A span of 0 asks for a single fix, so each branch request follows one requestLocation
		// call.
		option.setScanSpan(0);					// 定位更新频率
		option.setAddrType("all");				// 位置描述需要
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		final boolean isst = mLocClient.isStarted();		// 是否已经开启定位
		if (mLocClient != null && isst) {
			mLocClient.requestLocation();					// 开始定位
		}
		
		findViewById(R.id.text_menu_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 结束该Activity */
				finish();
			}
		});
		shopName = getIntent().getStringExtra("shopName");
		
		// With an empty name, the title sizing, list setup and api creation are all skipped.
		if(!shopName.equals("")){
			/** TitleBar适应不同设备高度 */
			final RelativeLayout title =(RelativeLayout)findViewById(R.id.title); 
			DensityUtil.headHeight(this, title);
			api = new WingApi();
			
			/** 获取ListView */
			ListView listView = (ListView)findViewById(R.id.subbranch_eshop_list);
			listView.setPadding(0, 0, 0, 10);
			
			/** 获取Adapter */
			final List<WingShop> wingShops = new ArrayList<WingShop>();
			final ListAdapter adapter = new ListAdapter(SubbranchActivity.this, wingShops);
			listView.setAdapter(adapter);
			
			/** 通过网络访问获取数据 */
			api.setOnGetSubbranchShopsListener(new OnListListener<WingShop>() {
				
				@Override
				public void onList(boolean isSuccess, List<WingShop> data,
						int errorCode, String errorReason) {
					if (isSuccess){
						// An empty result keeps the previous rows and shows the server's
						// errorReason.
						if(data.size() == 0){
							toast.setText(errorReason);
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
					Intent intent = new Intent(SubbranchActivity.this, 
							EShopDetailActivity.class);
					// WingShop must be Serializable or Parcelable for this putExtra call to
					// compile.
					intent.putExtra("wingShop", wingShop);
					startActivity(intent);
				}
				
			});
			
		}
		
	}
	
	/** 实现实位回调监听 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				// A null location triggers another request, so the listener keeps asking until a
				// fix arrives.
				mLocClient.requestLocation();
			}else{
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				/** 如果不显示定位精度，将accuracy赋值为0 */
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				
				/** 获取经纬度 */
				String jd = String.valueOf(location.getLongitude());
				String wd =String.valueOf(location.getLatitude());
				/** 分店数据 */
				if (api != null) api.getSubbranchShops(shopName, jd,
								wd,CommonData.getInstance().getChannelNum());
			}
		}
		
		@Override
		public void onReceivePoi(BDLocation poiLocation) {}
	}
	
	@Override
	protected void onDestroy() {
		if (mLocClient != null){
			// Stopping the client ends callbacks, so no branch request is sent after the screen is
			// gone.
			mLocClient.stop();
		}
		super.onDestroy();
		
	}
}
