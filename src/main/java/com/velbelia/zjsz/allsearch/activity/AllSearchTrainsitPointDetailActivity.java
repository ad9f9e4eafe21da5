/*
 * Shows one bus stop's details in a paged view and adds a search box that sends each result to
 * another screen. onCreate reads the stop and a business list from the intent, and closes the
 * screen with a toast if either is missing or the list is empty. Otherwise it sets up a ViewPager
 * with an empty adapter, asks for the lines that serve the stop, and rebuilds the adapter once
 * they arrive. The search button posts the typed text and the stored location to AllSearchApi;
 * SearchInto picks the target screen from the result's numeric type, and TitleInto handles title
 * matches. The status flag is shared by the click handler and the search listener so that only one
 * search request is outstanding at a time.
 */
package com.velbelia.zjsz.allsearch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.allsearch.adapter.AllSearchPonitDetailFragmentAdapter;
import com.velbelia.zjsz.allsearch.api.AllSearchApi;
import com.velbelia.zjsz.allsearch.bean.BusinessInfo;
import com.velbelia.zjsz.allsearch.bean.BusinessList;
import com.velbelia.zjsz.allsearch.bean.ChangeAndBusiness;
import com.velbelia.zjsz.allsearch.bean.PlaceBusinessList;
import com.velbelia.zjsz.allsearch.bean.PoiPointList;
import com.velbelia.zjsz.allsearch.bean.SearchType;
import com.velbelia.zjsz.allsearch.bean.StationAndBusiness;
import com.velbelia.zjsz.allsearch.bean.TitleMatching;
import com.velbelia.zjsz.basemodule.activity.WebModelActivity;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.activity.BikeActivity;
import com.velbelia.zjsz.goout.activity.ParkingActivity;
import com.velbelia.zjsz.goout.activity.PeccancyActivity;
import com.velbelia.zjsz.goout.activity.SubwayActivity;
import com.velbelia.zjsz.goout.activity.TrainsitActivity;
import com.velbelia.zjsz.goout.activity.TrainsitChangeSearchActivity;
import com.velbelia.zjsz.goout.activity.TrainsitLineDetailActivity;
import com.velbelia.zjsz.goout.activity.TrainsitPointDetailActivity;
import com.velbelia.zjsz.goout.api.GooutApiTwo;
import com.velbelia.zjsz.goout.bean.BusAbb;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.velbelia.zjsz.goout.bean.RailWayDetail;
import com.velbelia.zjsz.information.activity.WeatherActivity;
import com.velbelia.zjsz.meishi.activity.MeiShiActivity;
import com.velbelia.zjsz.travel.activity.SceneActivity;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TitlePageIndicator;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 站点信息
 */
public class AllSearchTrainsitPointDetailActivity extends FragmentActivity {

	private RailWay mStand;// 公交站对象
	private RailWayDetail mRailWayDetail = null;// 公交站点详情
	/**
	 * Reapplied after the adapter is rebuilt in the line-list callback. It starts at 1, so unless
	 * the user swipes before the reply arrives, the pager opens on the second page.
	 */
	private int mCurrentPosition = 1;// 当前页面位置

	private AllSearchApi  mApi;
	/**
	 * Replaced in onCreate by the intent's "businessList" extra. The same list goes to both
	 * adapters and to the map screen.
	 */
	private List<BusinessInfo> changeBusinessList = new ArrayList<BusinessInfo>();
	/**
	 * Both come from intent extras. A search is refused while either is null, and both are passed
	 * on to the stop, transfer and place-list screens.
	 */
	private String mLongitude; // 你的位置
	private String mLatitude;
	/**
	 * True while no search request is pending. The click handler sets it false before calling
	 * getSearchType, and every path of the search listener, error included, sets it back to true.
	 */
	private boolean status = true;
	/**
	 * Holds the last submitted text; case 7 of SearchInto reads it to build the web query.
	 */
	private String searchContent;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allsearch_trainsit_point_detail);
		mStand = (RailWay) getIntent().getSerializableExtra("standpoint");
		changeBusinessList = (List<BusinessInfo>) getIntent().getSerializableExtra("businessList");
		// A stop is needed for its stand code and a non-empty business list for the adapter;
		// anything less ends the screen in the else branch.
		if (mStand != null && changeBusinessList != null && changeBusinessList.size() != 0) {
			final TitlePageIndicator indicator = (TitlePageIndicator) this
					.findViewById(R.id.indicator);
			indicator.setTitlePadding(65);
			indicator.setTextColor(getResources().getColor(
					R.color.textlight));
			indicator.setSelectedColor(getResources().getColor(
					R.color.textDeep));
			final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_trainsit);
			// Keeps up to four pages on each side of the current one alive, so swiping between
			// nearby line pages does not recreate their fragments.
			viewPager.setOffscreenPageLimit(4);
			// Starts with an empty list so the pager and indicator already have an adapter before
			// the network reply arrives.
			List<RailWay> railWays = new ArrayList<RailWay>();
			AllSearchPonitDetailFragmentAdapter fragmentAdapter = new AllSearchPonitDetailFragmentAdapter(
					getSupportFragmentManager(), railWays,changeBusinessList);
			viewPager.setAdapter(fragmentAdapter);
			indicator.setViewPager(viewPager);
			GooutApiTwo api = new GooutApiTwo();
			api.setOnGetRailWaysByRailwayListener(new OnListListener<RailWay>() {

				@Override
				public void onList(boolean isSuccess, List<RailWay> data,
						int errorCode, String errorReason) {
					if (isSuccess) {
						if (data != null && data.size() > 0) {
							// Appends a placeholder RailWay whose only non-empty field is "周边商家",
							// added after the returned lines. For example, three lines give the
							// adapter four entries.
							data.add(new RailWay("", "", "", "", "周边商家", "", "",
									"", false, ""));
							// A fresh adapter is built instead of updating the old one. The
							// indicator is then bound again and notified so its titles match the
							// new page count.
							AllSearchPonitDetailFragmentAdapter fragmentAdapter = new AllSearchPonitDetailFragmentAdapter(
									getSupportFragmentManager(), data,changeBusinessList);
							viewPager.setAdapter(fragmentAdapter);
							indicator.setViewPager(viewPager);
							indicator.notifyDataSetChanged();
							viewPager.setCurrentItem(mCurrentPosition);
						} else {
							ToastUtil.showToast(
									AllSearchTrainsitPointDetailActivity.this,
									"没有相关数据").show();
						}
					} else {
						ToastUtil.showToast(
								AllSearchTrainsitPointDetailActivity.this,
								"获取数据失败").show();
					}
				}

				@Override
				public void onError(ErrorCode code) {
					ToastUtil.showToast(
							AllSearchTrainsitPointDetailActivity.this, "获取数据失败")
							.show();
				}
			});
			// The listener above must be registered before this call, because the result of the
			// stand-code lookup arrives only through that listener.
			api.getRailWaysByRailway(mStand.standCode);
			// 监听页面变化，记录当前页面位置
			indicator
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrolled(int position, float positionOffset,
								int positionOffsetPixels) {
						}

						@Override
						public void onPageSelected(int position) {
							// Saved so that a later adapter rebuild can return the pager to the
							// page the user chose.
							mCurrentPosition = position;
						}

						@Override
						public void onPageScrollStateChanged(int state) {
						}
					});
			
			//点击查询
			mLongitude = getIntent().getStringExtra("mLongitude");// 获取到设置你的位置
			mLatitude = getIntent().getStringExtra("mLatitude");
			final EditText editContent = (EditText) findViewById(R.id.allsearch_edit);
			mApi = new AllSearchApi();
			//查询解析
			mApi.setOnGetSearchTypesListener(new OnDataListener<SearchType>() {

				@Override
				public void onData(boolean isSuccess, SearchType data,
						int errorCode, String errorReason) {
					if(isSuccess){
						if(data!=null){
							// Navigation runs first; status is reset afterwards so another search
							// can start.
							SearchInto(data,mLongitude, mLatitude);
							status = true;
						}else{
							ToastUtil.showToast(AllSearchTrainsitPointDetailActivity.this, "没有获取到数据").show();
							status = true;	
						}
					}else{
						ToastUtil.showToast(AllSearchTrainsitPointDetailActivity.this, "获取数据失败").show();
						status = true;
					}
				}

				@Override
				public void onError(ErrorCode code) {
					status = true;
				}
				
			});
			
			
			findViewById(R.id.base_search).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							searchContent = editContent.getText().toString();
							// Checks run in order: no pending request, non-empty text, then a
							// known location. Only when all pass is status cleared and the request
							// sent.
							if (status) {
								if (!searchContent.equals("")) {
									if(mLatitude!=null&&mLongitude!=null){
										status=false;
										mApi.getSearchType(searchContent,mLongitude,mLatitude);
									}else{
										ToastUtil.showToast(AllSearchTrainsitPointDetailActivity.this,"没有获得你的位置，返回首页重新获得！").show();
									}
								} else {
									ToastUtil.showToast(
											AllSearchTrainsitPointDetailActivity.this,
											"请输入搜索内容").show();
								}
							} else {
								ToastUtil.showToast(
										AllSearchTrainsitPointDetailActivity.this,
										"正在获取数据，请稍后！").show();
							}

						}
					});
			findViewById(R.id.text_pointdetail_menuback).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AllSearchTrainsitPointDetailActivity.this.finish();

						}
					});
			findViewById(R.id.text_bike_map).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent intent = new Intent(
									AllSearchTrainsitPointDetailActivity.this,
									AllSearchMapActivity.class);
							// The cast is needed because putExtra takes a Serializable and the
							// field's type is List. The list itself came from
							// getSerializableExtra.
							intent.putExtra("businessList",
									(Serializable) changeBusinessList);
							startActivity(intent);
						}
					});
			
		} else {
			ToastUtil.showToast(this, "获取站点信息失败").show();
			finish();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	//解析是什么类型
	public void SearchInto(SearchType data,String longitude,String latitude) {
		// The id arrives as a string and is parsed to an int. Values 1 to 8 choose a target, and
		// any other value falls to default and starts nothing.
		Integer code = Integer.parseInt(data.id);
		Intent intent = new Intent();
		switch (code) {
		case 1:
			TitleMatching titleMatching = data.typeValueForTitle;
			TitleInto(titleMatching);
			break;
		case 2:
			BusAbb busAbb = data.typeValueForBus;
			intent = new Intent(this,TrainsitLineDetailActivity.class);
			intent.putExtra("line", busAbb);
			startActivity(intent);
			break;
		case 3:
			PoiPointList poiPointList = data.typeValueForPoint;
			List<PoiPoint> mRailWay = poiPointList.changes;
			intent = new Intent(this,TrainsitChangeSearchActivity.class);
			// Case 3 takes the first two points of the list as the start and end of a transfer
			// search.
			intent.putExtra("begin", mRailWay.get(0));
			intent.putExtra("end", mRailWay.get(1));
			startActivity(intent);
			break;
		case 4:
			RailWay stationInfo = data.typeValueForRailWay;
			intent = new Intent(this,TrainsitPointDetailActivity.class);
			intent.putExtra("standpoint",(Serializable)stationInfo);
			intent.putExtra("mLongitude", mLongitude);
			intent.putExtra("mLatitude", mLatitude);
			startActivity(intent);
			break;
		case 5:
			ChangeAndBusiness poiPointListAndB = data.typeValueForChange;
			List<PoiPoint> mRailWayAndB = poiPointListAndB.changes;
			List<BusinessInfo> changeBusinessList = poiPointListAndB.business;
			// Works like case 3 but opens this module's transfer screen, adding mode 1, the
			// returned business list and the user's location.
			intent = new Intent(this,AllSearchTrainsitChangeActivity.class);
			intent.putExtra("begin", mRailWayAndB.get(0));
			intent.putExtra("end", mRailWayAndB.get(1));
			intent.putExtra("mode",1);
			intent.putExtra("businessList", (Serializable)changeBusinessList);
			intent.putExtra("mLongitude", mLongitude);
			intent.putExtra("mLatitude",mLatitude);
			startActivity(intent);
			break;
		case 6:
			StationAndBusiness stationAndB = data.typeValueForStation;
			RailWay stationInfoAndB = stationAndB.railWay;
			List<BusinessInfo> stationBusinessList = stationAndB.business;
			// Starts this same activity class for the found stop, with its own business list and
			// the current location, so the new screen's onCreate runs through the same setup.
			intent = new Intent(this,AllSearchTrainsitPointDetailActivity.class);
			intent.putExtra("mode", 1);
			intent.putExtra("standpoint",(Serializable) stationInfoAndB);
			intent.putExtra("businessList",(Serializable) stationBusinessList);
			intent.putExtra("mLongitude", mLongitude);
			intent.putExtra("mLatitude", mLatitude);
			startActivity(intent);
			break;
		case 7:
			// 搜索词作为 URL 参数需要编码
			String word = searchContent;
			try {
				word = URLEncoder.encode(searchContent, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 总是可用，保留原文
			}
			intent = new Intent(this,WebModelActivity.class);
			intent.putExtra("weburl", "http://m.baidu.com/s?word="+word+"&ref=www_colorful&st=111041&tn=iphone&from=381a_cp_k");
			startActivity(intent);
			break;
		case 8:
			PlaceBusinessList placeBusiness = data.typeValueForPlace;
			List<BusinessList> placeBusinessList = placeBusiness.businessInfos;
			intent = new Intent(this,AllSearchMoreListActivity.class);
			intent.putExtra("businessList", (Serializable) placeBusinessList);
			intent.putExtra("mLongitude", mLongitude);
			intent.putExtra("mLatitude", mLatitude);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	//当返回的类型是标题时
	public void TitleInto(TitleMatching titleMatching){
		Intent intent;
		// typeName is compared with fixed labels, some of which have two accepted spellings. A
		// name matching none of them starts nothing.
		if (titleMatching.typeName.equals("地铁")||titleMatching.typeName.equals("地铁站")) {
			intent = new Intent(this, SubwayActivity.class);
			startActivity(intent);
		} else if (titleMatching.typeName.equals("订餐")) {
			intent = new Intent(this, MeiShiActivity.class);
			startActivity(intent);
		} else if (titleMatching.typeName.equals("天气")) {
			intent = new Intent(this, WeatherActivity.class);
			// The weather screen always gets the same fixed city, whatever the user's location.
			intent.putExtra("city", "苏州");
			startActivity(intent);
		} else if (titleMatching.typeName.equals("公交")||titleMatching.typeName.equals("公交站")) {
			intent = new Intent(this,TrainsitActivity.class);
			startActivity(intent);
		} else if (titleMatching.typeName.equals("自行车")) {
			intent = new Intent(this,BikeActivity.class);
			startActivity(intent);
		} else if (titleMatching.typeName.equals("景点")) {
			intent = new Intent(this,SceneActivity.class);
			startActivity(intent);
		} else if (titleMatching.typeName.equals("停车场")) {
			intent = new Intent(this,ParkingActivity.class);
			startActivity(intent);
		} else if (titleMatching.typeName.equals("违章")) {
			intent = new Intent(this,PeccancyActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts page analytics under the class name. The onPause override below ends it, so the
		// two calls stay paired on every resume and pause.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

}
