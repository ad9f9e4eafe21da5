/*
 * Gets a single device location fix through the Baidu location client and keeps it as string
 * coordinates, which gate every search and category action on the screen. Submitting text sends it
 * with those coordinates through AllSearchApi. The listener registered in onCreate receives the
 * classified result and hands it to SearchInto, which picks the target screen by the result's
 * numeric type id. The status flag allows only one request at a time. The category tiles open
 * their screens directly. The voice button returns result code 4 to the caller and closes this
 * screen.
 */
package com.velbelia.zjsz.allsearch.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.velbelia.zjsz.R;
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
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.activity.BikeActivity;
import com.velbelia.zjsz.goout.activity.ParkingActivity;
import com.velbelia.zjsz.goout.activity.PeccancyActivity;
import com.velbelia.zjsz.goout.activity.SubwayActivity;
import com.velbelia.zjsz.goout.activity.TrainsitActivity;
import com.velbelia.zjsz.goout.activity.TrainsitChangeSearchActivity;
import com.velbelia.zjsz.goout.activity.TrainsitLineDetailActivity;
import com.velbelia.zjsz.goout.activity.TrainsitPointDetailActivity;
import com.velbelia.zjsz.goout.bean.BusAbb;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.velbelia.zjsz.information.activity.WeatherActivity;
import com.velbelia.zjsz.meishi.activity.MeiShiActivity;
import com.velbelia.zjsz.travel.activity.SceneActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class AllSearchIntegrationActivity extends Activity {

	/**
	 * Set on each submit tap and read again by SearchInto's case 7, which builds the web search
	 * query from it.
	 */
	private String searchContent;
	private AllSearchApi mApi;
	/**
	 * True while no search request is pending. It is cleared just before getSearchType and set
	 * back to true by every branch of onData and by onError. While it is false, submit taps only
	 * show a "please wait" toast.
	 */
	private boolean status = true;

	/**
	 * Decimal strings produced by String.valueOf, for example 120.6 becomes "120.6". Both stay
	 * null until the first location arrives, and every location-gated handler checks both before
	 * acting.
	 */
	private String mLongitude, mLatitude;

	LocationClient mLocClient;
	/**
	 * Filled with the raw fix, including accuracy and direction, by the listener. This class only
	 * writes to it.
	 */
	LocationData locData = null;
	/**
	 * Created with the instance, so it already exists when onCreate registers it with the client.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built on the application context rather than the activity.
		mLocClient = new LocationClient(this.getApplicationContext());
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);// 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setScanSpan(0);// 0表示仅定位一次
		option.setAddrType("all");// 设置地址信息
		mLocClient.setLocOption(option);
		mLocClient.start();

		// requestLocation is issued only when the client reports that it has started.
		boolean isStarted = mLocClient.isStarted();
		if (mLocClient != null && isStarted) {
			mLocClient.requestLocation();
		}

		// The layout must be set before the findViewById calls below can find any views.
		setContentView(R.layout.allsearch_integration_activity);
		final EditText editContent = (EditText) this.findViewById(R.id.allsearch_edit);

		mApi = new AllSearchApi();
		// Registered before any click can reach getSearchType. A successful result with a body is
		// routed with the current coordinates. A null body or a failure shows a toast. Every path
		// re-enables searching.
		mApi.setOnGetSearchTypesListener(new OnDataListener<SearchType>() {

			@Override
			public void onData(boolean isSuccess, SearchType body, int errorCode, String errorReason) {
				if(isSuccess) {
					if (body !=null) {
						SearchInto(body, mLongitude, mLatitude);
						status = true;
					} else {
						ToastUtil.showToast(AllSearchIntegrationActivity.this, "没有获取到数据").show();
						status = true;

					}

				}else {
					ToastUtil.showToast(AllSearchIntegrationActivity.this, "获取数据失败").show();
					status = true;
				}

			}

			@Override
			public void onError(ErrorCode error) {
				status = true;
			}
		});

		//当EditText输入框内容变化时，判断搜索和语音识别的显示状态
		editContent.addTextChangedListener(new TextWatcher(){
			// Shows the search button when the trimmed text is non-empty, and the voice button
			// otherwise. Whitespace-only input such as "  " therefore counts as empty.
			public void onTextChanged(CharSequence s, int start,int before, int count){
				String content = editContent.getText().toString();
				if (content != null && !content.trim().equals("")) {
					AllSearchIntegrationActivity.this.findViewById(R.id.text_allsearch_submit).setVisibility(View.VISIBLE);
					AllSearchIntegrationActivity.this.findViewById(R.id.text_voice_submit).setVisibility(View.GONE);
				} else {
					AllSearchIntegrationActivity.this.findViewById(R.id.text_voice_submit).setVisibility(View.VISIBLE);
					AllSearchIntegrationActivity.this.findViewById(R.id.text_allsearch_submit).setVisibility(View.GONE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		//发起搜索
		AllSearchIntegrationActivity.this.findViewById(R.id.text_allsearch_submit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The text is read at tap time and stored in the field, so SearchInto's web case
				// uses exactly what was submitted.
				searchContent = editContent.getText().toString();
				if (status) {
					if (!searchContent.equals("")) {
						// The request carries the coordinates, so the search waits until the first
						// fix has arrived.
						if (mLatitude != null && mLongitude != null){
							// Cleared before the call, so a second tap made while the request is
							// pending is refused.
							status = false;
						    mApi.getSearchType(searchContent, mLongitude, mLatitude);
						} else {
							ToastUtil.showToast(AllSearchIntegrationActivity.this, "获取您的位置中,请稍候").show();
						}
					} else {
						ToastUtil.showToast(AllSearchIntegrationActivity.this, "请输入搜索内容").show();
					}
				} else {
					ToastUtil.showToast(AllSearchIntegrationActivity.this, "正在获取数据，请稍后！").show();
				}
			}
		});

		//调用语音识别
		AllSearchIntegrationActivity.this.findViewById(R.id.text_voice_submit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// setResult takes effect when finish delivers it to the activity that started this
				// one for a result. Here it carries code 4 and companyId 1.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("companyId", 1);
				intent.putExtras(bundle);
				AllSearchIntegrationActivity.this.setResult(4, intent);
				AllSearchIntegrationActivity.this.finish();
			}
		});
		
		//跳转到美食界面
		AllSearchIntegrationActivity.this.findViewById(R.id.relative_allsearch_food).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					// Requires a known location even though this intent passes no coordinates. The
					// scene tile below does the same.
					if (mLatitude != null && mLongitude != null){
						Intent intent = new Intent(AllSearchIntegrationActivity.this, MeiShiActivity.class);
						AllSearchIntegrationActivity.this.startActivity(intent);;
					} else {
						ToastUtil.showToast(AllSearchIntegrationActivity.this, "获取您的位置中,请稍候").show();
					}
			}
		});
		
		//跳转到景点界面
		AllSearchIntegrationActivity.this.findViewById(R.id.relative_allsearch_scene).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mLatitude != null && mLongitude != null){
					Intent intent = new Intent(AllSearchIntegrationActivity.this, SceneActivity.class);
					AllSearchIntegrationActivity.this.startActivity(intent);;
				} else {
					ToastUtil.showToast(AllSearchIntegrationActivity.this, "获取您的位置中,请稍候").show();
				}
			}
		});
		
		//跳转到生活周边界面
		AllSearchIntegrationActivity.this.findViewById(R.id.relative_allsearch_life).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mLatitude != null && mLongitude != null){
					// The life, entertainment, public and hotel tiles all open the same tag
					// screen. They differ only in tagId (2, 5, 3 and 4), and each passes the
					// coordinates as strings.
					Intent intent = new Intent(AllSearchIntegrationActivity.this, AllSearchTagsActivity.class);
					intent.putExtra("tagId", 2);
					intent.putExtra("mLatitude", mLatitude);
					intent.putExtra("mLongitude", mLongitude);
					AllSearchIntegrationActivity.this.startActivity(intent);
				} else {
					ToastUtil.showToast(AllSearchIntegrationActivity.this, "获取您的位置中,请稍候").show();
				}
			}
		});
		
		//跳转到娱乐周边界面
		AllSearchIntegrationActivity.this.findViewById(R.id.relative_allsearch_entertainment).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mLatitude != null && mLongitude != null){
					Intent intent = new Intent(AllSearchIntegrationActivity.this, AllSearchTagsActivity.class);
					intent.putExtra("tagId", 5);
					intent.putExtra("mLatitude", mLatitude);
					intent.putExtra("mLongitude", mLongitude);
					AllSearchIntegrationActivity.this.startActivity(intent);
				} else {
					ToastUtil.showToast(AllSearchIntegrationActivity.this, "获取您的位置中,请稍候").show();
				}
			}
		});
		
		//跳转到公共周边界面
		AllSearchIntegrationActivity.this.findViewById(R.id.relative_allsearch_public).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mLatitude != null && mLongitude != null){
					Intent intent = new Intent(AllSearchIntegrationActivity.this, AllSearchTagsActivity.class);
					intent.putExtra("tagId", 3);
					intent.putExtra("mLatitude", mLatitude);
					intent.putExtra("mLongitude", mLongitude);
					AllSearchIntegrationActivity.this.startActivity(intent);
				} else {
					ToastUtil.showToast(AllSearchIntegrationActivity.this, "获取您的位置中,请稍候").show();
				}
			}
		});
		
		//跳转到酒店界面
		AllSearchIntegrationActivity.this.findViewById(R.id.relative_allsearch_hotel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mLatitude != null && mLongitude != null){
					Intent intent = new Intent(AllSearchIntegrationActivity.this, AllSearchTagsActivity.class);
					intent.putExtra("tagId", 4);
					intent.putExtra("mLatitude", mLatitude);
					intent.putExtra("mLongitude", mLongitude);
					AllSearchIntegrationActivity.this.startActivity(intent);
				} else {
					ToastUtil.showToast(AllSearchIntegrationActivity.this, "获取您的位置中,请稍候").show();
				}
			}
		});
		
		AllSearchIntegrationActivity.this.findViewById(R.id.text_allsearch_menuback).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AllSearchIntegrationActivity.this.finish();
			}
		});
		
	}

	/**
	 * An inner class, so it can write the outer activity's coordinate fields and call its location
	 * client.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// With a scan span of 0 the client does not repeat on its own, so a null result asks
			// for another fix here.
			if (location == null) {
				mLocClient.requestLocation();
			} else {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				// Stored last, once locData has been filled. These non-null strings are what
				// unlock searching and the tiles.
				mLongitude = String.valueOf(location.getLongitude());
				mLatitude = String.valueOf(location.getLatitude());
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the client so it no longer delivers fixes to this activity after it is destroyed.
		if(mLocClient!=null){
			mLocClient.stop();
		}
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();

		// Page start and resume here are paired with page end and pause in onPause, so that
		// analytics time this screen.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}


	/**
	 * Parses searchType.id as an integer and switches on it. Each case reads its own typeValueFor
	 * field and starts the matching screen, and ids outside 1–8 do nothing. For example, an id of
	 * "5" reads typeValueForChange and opens the transit change screen. Its coordinate arguments
	 * are not read: the cases use the mLongitude and mLatitude fields instead.
	 */
	public void SearchInto(SearchType searchType, String longitude, String latitude) {

			// A non-numeric id makes Integer.parseInt throw NumberFormatException.
			Integer intId = Integer.parseInt(searchType.id);
			Intent intent = new Intent();
			switch (intId) {

				case 1:
					// Type 1 carries only a title match, which TitleInto maps to a fixed screen.
					TitleMatching titleMatching = searchType.typeValueForTitle;
					TitleInto(titleMatching);
					break;
				case 2:
					BusAbb mBusAbb = searchType.typeValueForBus;
					 intent = new Intent(this, TrainsitLineDetailActivity.class);
					intent.putExtra("line", mBusAbb);
					startActivity(intent);
					break;
				case 3:
					PoiPointList poiPointList = searchType.typeValueForPoint;
					// The first two entries are passed as the "begin" and "end" points of the
					// change search.
					List<PoiPoint> mRailWay = poiPointList.changes;
					intent = new Intent(this, TrainsitChangeSearchActivity.class);
					intent.putExtra("begin", mRailWay.get(0));
					intent.putExtra("end", mRailWay.get(1));
					startActivity(intent);
					break;
				case 4:
					RailWay stationInfo = searchType.typeValueForRailWay;
					intent = new Intent(this, TrainsitPointDetailActivity.class);
					// The cast selects the Serializable overload of putExtra, and the current
					// coordinates are passed along with the station.
					intent.putExtra("standpoint", (Serializable) stationInfo);
					intent.putExtra("mLongitude", mLongitude);
					intent.putExtra("mLatitude", mLatitude);
					startActivity(intent);
					break;
				case 5:
					ChangeAndBusiness poiPointListAndB = searchType.typeValueForChange;
					List<PoiPoint> mRailWayAndB = poiPointListAndB.changes;
					List<BusinessInfo> changeBusinessList = poiPointListAndB.business;
					intent = new Intent(this, AllSearchTrainsitChangeActivity.class);
					intent.putExtra("begin", mRailWayAndB.get(0));
					intent.putExtra("end", mRailWayAndB.get(1));
					// Cases 5 and 6 both pass mode 1 with the business list. That sets them apart
					// from the plain transit screens opened by cases 3 and 4.
					intent.putExtra("mode", 1);
					intent.putExtra("businessList", (Serializable) changeBusinessList);
					intent.putExtra("mLongitude", mLongitude);
					intent.putExtra("mLatitude", mLatitude);
					startActivity(intent);
					break;
				case 6:
					StationAndBusiness stationAndB = searchType.typeValueForStation;
					RailWay stationInfoAndB = stationAndB.railWay;
					List<BusinessInfo> stationBusinessList = stationAndB.business;
					intent = new Intent(this, AllSearchTrainsitPointDetailActivity.class);
					intent.putExtra("mode", 1);
					intent.putExtra("standpoint", (Serializable) stationInfoAndB);
					intent.putExtra("businessList", (Serializable) stationBusinessList);
					intent.putExtra("mLongitude", mLongitude);
					intent.putExtra("mLatitude", mLatitude);
					startActivity(intent);
					break;
				case 7:
					intent = new Intent(this, WebModelActivity.class);
					// Uri.encode percent-escapes the search text, so a space becomes %20 before it
					// is appended to the query. WebModelActivity reads the address from the
					// "weburl" extra.
					intent.putExtra("weburl", "http://m.baidu.com/s?word=" + Uri.encode(searchContent) + "&ref=www_colorful&st=111041&tn=iphone&from=381a_cp_k");
					startActivity(intent);
					break;
				case 8:
					PlaceBusinessList placeBusiness = searchType.typeValueForPlace;
					// Each entry is a BusinessList. The whole list is cast to Serializable and
					// passed to the list screen together with the coordinates.
					List<BusinessList> placeBusinessList = placeBusiness.businessInfos;
					intent = new Intent(this, AllSearchMoreListActivity.class);
					intent.putExtra("businessList", (Serializable) placeBusinessList);
					intent.putExtra("mLongitude", mLongitude);
					intent.putExtra("mLatitude", mLatitude);
					startActivity(intent);
					break;
		default:
					break;
		}
	}

	/**
	 * Compares typeName by exact equals against fixed labels. For example, both "地铁" and "地铁站"
	 * open the subway screen, and a name that matches none of them starts nothing.
	 */
	public void TitleInto(TitleMatching titleMatching) {
		Intent intent = new Intent();
		if (titleMatching.typeName.equals("地铁") || titleMatching.typeName.equals("地铁站")){
			intent = new Intent(this, SubwayActivity.class);
			startActivity(intent);
		} else if (titleMatching.typeName.equals("订餐")) {
			intent = new Intent(this, MeiShiActivity.class);
			startActivity(intent);
		} else if (titleMatching.typeName.equals("天气")) {
			intent = new Intent(this, WeatherActivity.class);
			// Passes a fixed city name rather than one taken from the location fix.
			intent.putExtra("city", "苏州");
			startActivity(intent);
		}else if (titleMatching.typeName.equals("公交") || titleMatching.typeName.equals("公交站")) {
			intent = new Intent(this, TrainsitActivity.class);
			startActivity(intent);
		}else if (titleMatching.typeName.equals("自行车")) {
			intent = new Intent(this, BikeActivity.class);
			startActivity(intent);
		}else if (titleMatching.typeName.equals("景点")) {
			intent = new Intent(this, SceneActivity.class);
			startActivity(intent);
		}else if (titleMatching.typeName.equals("停车场")) {
			intent = new Intent(this, ParkingActivity.class);
			startActivity(intent);
		}else if (titleMatching.typeName.equals("违章")) {
			intent = new Intent(this, PeccancyActivity.class);
			startActivity(intent);
		}
	}

}
