/*
 * Shows one shop's details. It takes the WingShop passed in as the "wingShop" extra, requests the
 * full record through WingApi, and fills the views in the detail listener; on failure a retry view
 * repeats the same request. At the same time it starts a one-shot Baidu location request, whose
 * listener stores the device longitude and latitude in jd and wd for the navigation button.
 * Collect state lives in isCollect: an isCollectShop query sets it when the user is logged in, the
 * collect and clear-collect listeners flip it, and the collect button reads it to pick which call
 * to send. Each listener is registered before its request can be sent, and without the extra only
 * the back button is wired.
 */
package com.velbelia.zjsz.wingshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.JsonParser;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.meishi.activity.MeiShiNavigationlMapActivity;
import com.velbelia.zjsz.wingshop.adapter.WingShopActivAdapter;
import com.velbelia.zjsz.wingshop.api.WingApi;
import com.velbelia.zjsz.wingshop.bean.WingShop;
import com.velbelia.zjsz.wingshop.bean.WingShopActiv;
import com.velbelia.zjsz.wingshop.util.WingshopListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class EShopDetailActivity extends Activity {
	/**
	 * One WingApi instance carries all four listeners and their requests; it is created only when
	 * the wingShop extra is present.
	 */
	private WingApi api;
	/**
	 * Backing list of the activity adapter; it is cleared and refilled in place so the adapter
	 * keeps seeing the same list object.
	 */
	private List<WingShopActiv> eShopActivs;
	private WingShop wingShop;
	/** 经度与纬度 */
	private String jd;
	/**
	 * jd and wd hold the device longitude and latitude as text from String.valueOf; they stay null
	 * until the first fix arrives, and navigation passes whatever they hold at click time.
	 */
	private String wd;

	// android百度定位
	LocationClient mLocClient;

	/**
	 * Receives latitude, longitude, radius and direction on each fix in MyLocationListenner.
	 */
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Stays false until isCollectShop or collectShop reports true; the collect button clears when
	 * true and adds when false.
	 */
	private boolean isCollect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_eshop_detail);
		// This one Toast is shared by every listener below; each message is shown by setText then
		// show on the same instance.
		final Toast toast = ToastUtil.showToast(EShopDetailActivity.this, "");
		final FinalBitmap bitmap = FinalBitmap.create(this);

		DemoApplication app = (DemoApplication) this.getApplication();
		// The map engine manager is created on the application only when it is still null, so
		// repeated openings reuse it.
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}

		mLocClient = new LocationClient(getApplicationContext());
		locData = new LocationData();

		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");
		// Coordinates come back as bd09ll, and a scan span of 0 asks for a single fix rather than
		// periodic updates.
		option.setScanSpan(0);
		option.setAddrType("all");

		mLocClient.setLocOption(option);
		mLocClient.start();

		boolean isst = mLocClient.isStarted();
		// A fix is requested only once start reports the client as started.
		if (mLocClient != null && isst) {
			mLocClient.requestLocation();
		}

		// 返回
		findViewById(R.id.text_menu_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		wingShop = (WingShop) getIntent().getSerializableExtra("wingShop");
		// Without the extra, none of the views below are filled or wired.
		if (wingShop != null) {
			RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
			DensityUtil.headHeight(EShopDetailActivity.this, title);

			final View loading_error = findViewById(R.id.loading_error);
			final View loading_data = findViewById(R.id.loading_data);

			final ImageView shopImg = (ImageView) findViewById(R.id.eshop_img);// 商店
			final TextView shopName = (TextView) findViewById(R.id.eshop_name);// 商店名称
			final RatingBar bar = (RatingBar) findViewById(R.id.eshop_score);
			final TextView lowast = (TextView) findViewById(R.id.eshop_lowest);

			//口味、环境、服务
			final LinearLayout linear_composite = (LinearLayout) findViewById(R.id.linear_composite);
			final TextView eshop_taste = (TextView) findViewById(R.id.eshop_taste);
			final TextView eshop_condition = (TextView) findViewById(R.id.eshop_condition);
			final TextView eshop_serve = (TextView) findViewById(R.id.eshop_serve);

			final TextView eshop_address = (TextView) findViewById(R.id.eshop_address);//地址
			final TextView eshop_tel = (TextView) findViewById(R.id.eshop_tel);// 电话
			final TextView eshop_time = (TextView) findViewById(R.id.eshop_time);// 营业时间

			final LinearLayout linear_favorable = (LinearLayout) findViewById(R.id.linear_favorable);
			eShopActivs = new ArrayList<WingShopActiv>();
			final WingShopActivAdapter eShopActivAdapter = new WingShopActivAdapter(
					EShopDetailActivity.this, eShopActivs);
			WingshopListView eshopActivList = (WingshopListView) findViewById(R.id.wingshop_detail_activ_list);// 商店活动
			eshopActivList.setAdapter(eShopActivAdapter);

			final LinearLayout linear_recommend = (LinearLayout) findViewById(R.id.linear_recommend);
			final TextView text_recommend = (TextView) findViewById(R.id.text_recommend);

			final RelativeLayout layout_subbranch = (RelativeLayout) findViewById(R.id.layout_subbranch);

			layout_subbranch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(EShopDetailActivity.this,
							SubbranchActivity.class);
					// The subbranch page receives the head store name; this row is hidden when
					// that name is empty.
					intent.putExtra("shopName", wingShop.shop_list_headstore);
					startActivity(intent);
				}
			});

			final TextView text_remark_number = (TextView) findViewById(R.id.text_remark_number);

			final LinearLayout linear_line = (LinearLayout) findViewById(R.id.linear_line);
			final TextView text_line = (TextView) findViewById(R.id.text_line);

			api = new WingApi();
			api.setOnGetShopDetailListener(new OnDataListener<WingShop>() {
				@Override
				public void onData(boolean isSuccess, WingShop data,
						int errorCode, String errorReason) {

					if (isSuccess && data != null) {
						// An empty imageUrl shows the placeholder background instead of loading an
						// image.
						if (!data.imageUrl.equals("")) {
							bitmap.display(shopImg, data.imageUrl);
						} else {
							shopImg.setBackgroundResource(R.drawable.ic_itemimg_bg);
						}

						shopName.setText(data.name);
						// point arrives as text; a value that is not a number leaves the rating as it is.
						try {
							bar.setRating(Float.parseFloat(data.point));
						} catch (NumberFormatException e) {
						}

						// For example, shop_list_aver "50" shows as "￥50元/人".
						lowast.setText("￥" + data.shop_list_aver + "元/人");

						// Only the taste score is checked; when it is empty the whole taste,
						// environment and service row is hidden.
						if(data.shop_list_pro_score.equals("")){
							linear_composite.setVisibility(View.GONE);
						}else{
							eshop_taste.setText("口味：" + data.shop_list_pro_score);// 口味
							eshop_condition.setText("环境：" + data.shop_list_env_score);// 环境
							eshop_serve.setText("服务：" + data.shop_list_ser_score);// 服务
						}
						
						eshop_address.setText(data.address);
						eshop_tel.setText(data.tel);
						eshop_time.setText(data.shopHours);

						// Activities replace the list only when there is at least one; otherwise
						// the whole section is hidden.
						if (data.activs != null && data.activs.size() > 0) {
							eShopActivs.clear();
							eShopActivs.addAll(data.activs);
							eShopActivAdapter.notifyDataSetChanged();
						} else {
							linear_favorable.setVisibility(View.GONE);
						}

						if (data.shop_list_headstore.equals("")) {
							layout_subbranch.setVisibility(View.GONE);
						}
						
						if(data.shop_list_topicinfo.equals("")){
							linear_recommend.setVisibility(View.GONE);
						}else{
							// The topic info is a "$"-separated list; for example, "a$b" shows as
							// "a、b".
							text_recommend.setText(data.shop_list_topicinfo.replaceAll("\\$", "、"));//推荐
						}

						text_remark_number.setText("网友点评("+ data.shop_list_discuss_time+")");

						if (data.shop_list_traffic.equals("")) {
							linear_line.setVisibility(View.GONE);
						} else {
							text_line.setText(data.shop_list_traffic);// 交通
						}

						loading_error.setVisibility(View.GONE);
						loading_data.setVisibility(View.GONE);
					} else {
						// Error code 8 shows the reason text from the server; any other failure
						// shows a generic message, and the retry view is revealed.
						if (errorCode == 8) {
							toast.setText(errorReason);
							toast.show();
						} else {
							toast.setText("获取详情失败");
							toast.show();
						}

						loading_error.setVisibility(View.VISIBLE);
						loading_data.setVisibility(View.GONE);
					}
				}

				@Override
				public void onError(ErrorCode code) {
					// The retry view is shown for every error code, but only the three codes
					// listed produce a toast.
					loading_error.setVisibility(View.VISIBLE);
					loading_data.setVisibility(View.GONE);

					if (code.equals(ErrorCode.DataError)) {
						toast.setText("数据错误");
						toast.show();
					} else if (code.equals(ErrorCode.NetworkError)) {
						toast.setText("网络错误");
						toast.show();
					} else if (code.equals(ErrorCode.ServerError)) {
						toast.setText("服务器错误");
						toast.show();
					}
				}
			});
			api.getShopDetail(wingShop.id,
					CommonData.getInstance().getChannelNum());

			// Retry shows the loading view again and resends the identical detail request; the
			// detail listener then hides one of the views or the other.
			loading_error.findViewById(R.id.text_pro).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							loading_data.setVisibility(View.VISIBLE);
							loading_error.setVisibility(View.GONE);

							api.getShopDetail(wingShop.id,
									CommonData.getInstance().getChannelNum());
						}
					});

			// 导航
			findViewById(R.id.linear_navigation).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(EShopDetailActivity.this,
									MeiShiNavigationlMapActivity.class);
							// The shop coordinates go with the device's jd and wd, which are null
							// if no fix has arrived yet.
							intent.putExtra("longitude", wingShop.longitude);
							intent.putExtra("latitude", wingShop.latitude);
							intent.putExtra("nlongitude", jd);
							intent.putExtra("nlatitude", wd);
							
							startActivity(intent);
						}
					});

			// 打电话
			findViewById(R.id.linear_phone).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// tel may hold several numbers joined by "$", and only the first is
							// dialled; for example, "123$456" dials 123. A tel of only separators
							// such as "$" splits to length 0 and shows "暂未提供".
							String[] phones = wingShop.tel.split("\\$");
							if (phones.length != 0) {
								try {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_DIAL);
									intent.setData(Uri.parse("tel:"
											+ phones[0]));
									startActivity(intent);
								} catch (Exception e) {
									ToastUtil.showToast(
											EShopDetailActivity.this,
											phones[0]).show();
								}
							} else {
								ToastUtil.showToast(EShopDetailActivity.this,
										"暂未提供").show();
							}
						}
					});

			// Tapping the remark row and tapping "write review" both open EShopCommentActivity
			// with the same shop.
			findViewById(R.id.layout_remark).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(EShopDetailActivity.this,
							EShopCommentActivity.class);
					intent.putExtra("wingShop", wingShop);
					startActivity(intent);
				}
			});
			
			// 写点评
			findViewById(R.id.linear_comment).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(EShopDetailActivity.this,
									EShopCommentActivity.class);
							intent.putExtra("wingShop", wingShop);
							startActivity(intent);
						}
					});

			final TextView textCollect = (TextView) findViewById(R.id.text_iscollect);
			api.setOnIsCollectShopListener(new OnDataListener<Boolean>() {
				@Override
				public void onData(boolean isSuccess, Boolean data,
						int errorCode, String errorReason) {
					// Only a successful true result marks the shop collected; any other result
					// resets the label without changing isCollect.
					if (isSuccess && data) {
						isCollect = true;
						textCollect.setText("取消收藏");
					} else {
						textCollect.setText("收藏");
					}
				}

				@Override
				public void onError(ErrorCode code) {
					if (code.equals(ErrorCode.DataError)) {
						toast.setText("数据错误");
						toast.show();
					} else if (code.equals(ErrorCode.NetworkError)) {
						toast.setText("网络错误");
						toast.show();
					} else if (code.equals(ErrorCode.ServerError)) {
						toast.setText("服务器错误");
						toast.show();
					}
				}
			});
			// The collected state is queried only here in onCreate and only for a logged-in user,
			// using the user's tel, the shop id and type "3".
			if (CommonData.getInstance().isLogined()) {
				api.isCollectShop(CommonData.getInstance().getLoginer().tel,
						wingShop.id, "3", CommonData.getInstance()
								.getChannelNum());
			}

			api.setOnCollectShopListener(new OnDataListener<Boolean>() {
				@Override
				public void onData(boolean isSuccess, Boolean data,
						int errorCode, String errorReason) {
					// A successful add sets isCollect so the next tap clears instead of adding
					// again.
					if (isSuccess && data) {
						isCollect = true;
						textCollect.setText("取消收藏");

						toast.setText("收藏成功");
						toast.show();
					} else {
						toast.setText("收藏失败");
						toast.show();
					}
				}

				@Override
				public void onError(ErrorCode code) {
					if (code.equals(ErrorCode.DataError)) {
						toast.setText("数据错误");
						toast.show();
					} else if (code.equals(ErrorCode.NetworkError)) {
						toast.setText("网络错误");
						toast.show();
					} else if (code.equals(ErrorCode.ServerError)) {
						toast.setText("服务器错误");
						toast.show();
					}
				}
			});
			api.setOnClearCollectShopListener(new OnDataListener<Boolean>() {
				@Override
				public void onData(boolean isSuccess, Boolean data,
						int errorCode, String errorReason) {
					// A successful clear resets isCollect so the next tap adds again.
					if (isSuccess && data) {
						isCollect = false;
						textCollect.setText("收藏");

						toast.setText("收藏已经取消");
						toast.show();
					} else {
						toast.setText("取消收藏失败");
						toast.show();
					}
				}

				@Override
				public void onError(ErrorCode code) {
					if (code.equals(ErrorCode.DataError)) {
						toast.setText("数据错误");
						toast.show();
					} else if (code.equals(ErrorCode.NetworkError)) {
						toast.setText("网络错误");
						toast.show();
					} else if (code.equals(ErrorCode.ServerError)) {
						toast.setText("服务器错误");
						toast.show();
					}
				}
			});

			// 收藏
			findViewById(R.id.linear_collect).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (CommonData.getInstance().isLogined()) {
								if (isCollect) {
									api.clearCollectShop(CommonData
											.getInstance().getLoginer().tel,
											wingShop.id, "3", CommonData
													.getInstance()
													.getChannelNum());
								} else {
									// Adding sends the whole shop serialized by
									// JsonParser.parseString, while clearing sends only the shop
									// id.
									api.collectShop(CommonData.getInstance()
											.getLoginer().tel, JsonParser
											.parseString(wingShop), "3",
											CommonData.getInstance()
													.getChannelNum());
								}
							} else {
								// A user who is not logged in is sent to LoginActivity instead of
								// making either call.
								Intent intent = new Intent(
										EShopDetailActivity.this,
										LoginActivity.class);
								startActivity(intent);
							}
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the location client that was started in onCreate.
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix triggers another request instead of updating the stored coordinates.
			if (location == null)
				mLocClient.requestLocation();
			else {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				// 更新定位数据
				jd = String.valueOf(location.getLongitude());
				wd = String.valueOf(location.getLatitude());
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
