/*
 * Shows a route on a map between two coordinate pairs passed in the launching Intent, and lists
 * the steps of one chosen plan in a sliding drawer. onCreate builds the start and end nodes,
 * centres the map between them and starts one search for the mode in `way`. The search listener
 * then chains the others: a driving result starts a transit search, and a transit result starts a
 * walking search, so every plan list reached is filled while only the mode in `way` is drawn.
 * `number` and `way` pick the plan and mode. The floating buttons pass all plan lists to
 * MapRouteActivity through GooutCommonData, and its result rewrites those two fields and rebuilds
 * the screen.
 */
package com.velbelia.zjsz.meishi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKStep;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.activity.MapRouteActivity;
import com.velbelia.zjsz.basemodule.adapter.RouteDetailAdapter;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.util.BMapUtil;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.FloatingActionButton;
import com.velbelia.zjsz.basemodule.util.FloatingActionsMenu;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.basemodule.view.MultiDirectionSlidingDrawer;
import com.velbelia.zjsz.goout.commondata.GooutCommonData;
import com.velbelia.zjsz.meishi.bean.Cate;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MeiShiNavigationlMapActivity extends Activity {

	private MapView mMapView = null;
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private locationOverlay myLocationOverlay = null;
	private LocationData mLocData = null;
	private MapController mMapController = null;
	private MyOverlay mOverlay = null;
	private Button button = null;
	private PopupOverlay pop = null;
	private Cate mCate;
	/**
	 * Index of the marker last tapped in MyOverlay.onTap; -1 until then.
	 */
	private int mCurIntem = -1;
	private MKSearch mMKSearch = null;
	/**
	 * Index of the plan, within a search result's plan list, that is drawn and listed; starts at 0
	 * and is replaced from MapRouteActivity's result.
	 */
	private int number = 0;
	/**
	 * Travel mode as the switch in onCreate and the listener checks read it: 0 transit, 1 driving,
	 * 2 walking. Starts as driving.
	 */
	private int way = 1;
	/**
	 * The m* strings are the destination (end node) and the n* strings the start node, as decimal
	 * degrees parsed in onCreate; the destination pair is also forwarded to MapRouteActivity.
	 */
	private String mLongitude;
	private String mLatitude;
	private String nLongitude;
	private String nLatitude;
	/**
	 * 公交换乘路线结果
	 */
	private List<MKTransitRoutePlan> transitRoutes = new ArrayList<MKTransitRoutePlan>();
	/**
	 * 驾车路线结果
	 */
	private List<MKRoutePlan> drivingRoutes = new ArrayList<MKRoutePlan>();
	/**
	 * 步行路线结果
	 */
	private List<MKRoutePlan> walkingRoutes = new ArrayList<MKRoutePlan>();
	/**
	 * Holds the start node, then the end node, in that order, and is published to GooutCommonData.
	 */
	private List<MKPlanNode> mKPlanNodes = new ArrayList<MKPlanNode>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_subway_exit_map);

		// 如果BMapManager没有初始化则初始化BMapManager
		DemoApplication app = (DemoApplication) getApplication();
		// MKSearch.init further down is handed app.mBMapManager, so the engine must exist before
		// the search is built.
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}
		mLongitude = getIntent().getStringExtra("longitude");
		mLatitude =  getIntent().getStringExtra("latitude");
		nLongitude = getIntent().getStringExtra("nlongitude");
		nLatitude = getIntent().getStringExtra("nlatitude");
		// All four coordinates are required to build both route ends; if any is missing, the else
		// branch shows a toast and closes the screen, and mMapView stays null.
		if(mLongitude!=null&&mLatitude!=null&&nLongitude!=null&&nLatitude!=null){
		RelativeLayout layoutTitle = (RelativeLayout)findViewById(R.id.title);
		DensityUtil.headHeight(this, layoutTitle);
		final FloatingActionButton actionA = (FloatingActionButton) findViewById(R.id.action_a);
		final FloatingActionButton actionB = (FloatingActionButton) findViewById(R.id.action_b);
		final FloatingActionButton actionC = (FloatingActionButton) findViewById(R.id.action_c);
		final FloatingActionsMenu menuMultipleActions = (FloatingActionsMenu) findViewById(R.id.actions);
		menuMultipleActions.setVisibility(View.VISIBLE);
		mMapView = (MapView)findViewById(R.id.bmapView);
		// 路线详情
		ListView listView = (ListView) findViewById(R.id.list_map_route_detail);
		// The adapter gets `way` when it is built, so a rerun of onCreate after a route change
		// creates a fresh adapter with the new mode.
		routeDetailAdapter = new RouteDetailAdapter(this, routeDetails, way);
		listView.setAdapter(routeDetailAdapter);
		// 显示路线详情按钮
		mDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
		mDrawer.setVisibility(View.VISIBLE);
		// The drawer is clickable only while open, so a closed drawer does not take clicks meant
		// for the map.
		mDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				mDrawer.setClickable(true);
			}
		});
		mDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				mDrawer.setClickable(false);
			}
		});
		
		 this.mMapController = mMapView.getController();
		 this.mMapController.enableClick(true);
		 mMapView.setBuiltInZoomControls(false);
		
		//构造起点
		MKPlanNode start = new MKPlanNode();
		// GeoPoint takes latitude first, in microdegrees, and the cast truncates: for example
		// "31.3" gives 31300000.
		start.pt = new GeoPoint((int)(Double.parseDouble(nLatitude)*1e6), (int)(Double.parseDouble(nLongitude)*1e6));	
			MKPlanNode end = new MKPlanNode();
		end.pt = new GeoPoint((int)(Double.parseDouble(mLatitude)*1e6), (int)(Double.parseDouble(mLongitude)*1e6));
		mKPlanNodes.add(start);
		mKPlanNodes.add(end);
		GooutCommonData.getInstance().setMKPlanNodes(mKPlanNodes);
		MKPlanNode pn = new MKPlanNode();
		// Centre point is the average of the two ends in microdegrees; latitudes 31.30 and 31.32
		// give 31310000.
		pn.pt = new GeoPoint((int)((Double.parseDouble(nLatitude)*1e6+Double.parseDouble(mLatitude)*1e6)/2), (int)((Double.parseDouble(nLongitude)*1e6+Double.parseDouble(mLongitude)*1e6)/2));
		mMapController.setCenter(pn.pt);//设置中心点
		mMapController.animateTo(pn.pt);//有动画状态移动到该经纬度
		LinearLayout layoutChangemap = (LinearLayout) findViewById(R.id.changemap);
		layoutChangemap.setVisibility(View.VISIBLE);
		final ImageView imgMapBig = (ImageView) findViewById(R.id.img_changedetailmap_big);
		final ImageView imgMapSmall = (ImageView) findViewById(R.id.img_changedetailmap_small);
		// Any touch re-enables both zoom buttons while the level is strictly between 3 and 19.
		// Returning false lets the map still handle the gesture.
		mMapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (3 < (int) mMapView.getZoomLevel()
						&& (int) mMapView.getZoomLevel() < 19) {
					imgMapBig.setEnabled(true);
					imgMapSmall.setEnabled(true);
				}
				return false;
			}
		});
		imgMapBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current level is truncated before stepping, so 18.6 reads as 18, becomes 19,
				// and at the maximum the zoom-in button is disabled.
				mMapSize = (int) mMapView.getZoomLevel();
				imgMapBig.setEnabled(true);
				imgMapSmall.setEnabled(true);
				if (mMapSize < mMaxSize) {
					mMapSize = mMapSize + 1;
					mMapController.setZoom( mMapSize);
					if (mMapSize == mMaxSize) {
						imgMapBig.setEnabled(false);
					}
				}
			}
		});
		imgMapSmall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of zoom-in: steps down one level and disables the zoom-out button on
				// reaching 3; at 3 or below nothing changes.
				mMapSize = (int) mMapView.getZoomLevel();
				imgMapBig.setEnabled(true);
				imgMapSmall.setEnabled(true);
				if (mMapSize > mMinSize) {
					mMapSize = mMapSize - 1;
					mMapController.setZoom( mMapSize);
					if (mMapSize == mMinSize) {
						imgMapSmall.setEnabled(false);
					}
				}
			}
		});
		mMKSearch = new MKSearch();
		// The listener captures the local start and end nodes so each callback can start the next
		// search in the chain.
		mMKSearch.init(app.mBMapManager, new MKSearchListener() {

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result,
					int errorCode) {
				// Records every driving plan. When the mode is driving, plan `number` also fills
				// the step list and the road-name summary. A transit search then always follows,
				// even on a null result, so the transit and walking lists still get filled.
				String string = "";
				if (result != null) {
					drivingRoutes.clear();
					for (int i = 0; i < result.getNumPlan(); i++) {
						MKRoutePlan plan = result.getPlan(i);
						drivingRoutes.add(plan);						
						if (i == number&&way==1) {
							routeDetails.clear();
							int numSteps = plan
									.getRoute(0).getNumSteps();
							// Marks whether the first road name is still to come: the first gets
							// the prefix, later ones are joined with "-" only while the summary is
							// under 30 characters. The check comes before appending, so the result
							// may run past 30.
							Boolean is = true;
							for (int j = 0; j < numSteps; j++) {
								MKStep step = plan
										.getRoute(0).getStep(j);
								// The road name is the text after "进入" (+2 skips those two
								// characters) up to, but not including, the character just before
								// "-". Both markers must be found, with "-" at least three
								// characters after "进入".
								int trim = step.getContent().trim().toString().indexOf("进入");
								int _trim = step.getContent().trim().toString().indexOf("-");
								if(trim!=-1&&_trim!=-1&&_trim-1>=trim+2){
									if(is){
										string = "途经：  "+step.getContent().trim().toString().substring(trim+2, _trim-1) ;
										is = false;
									}else if(string.length()<30){
										string += "-"+step.getContent().trim().toString().substring(trim+2, _trim-1);
									}
								}
								// Every step's text goes into the list, whether or not a road name
								// was found in it.
								routeDetails.add(step.getContent());
							}
							GooutCommonData.getInstance().setDrivingRouteName(string);
							routeDetailAdapter.notifyDataSetChanged();
						}
					}
					mMKSearch
							.setTransitPolicy(4);
					mMKSearch.transitSearch("苏州", start, end);							
					// Only in driving mode is plan `number` drawn. Clearing the overlays first
					// leaves this route alone on the map, and zoomToSpan fits the view to its
					// extent.
					if(way==1){
						RouteOverlay drivingRouteOverlay = new RouteOverlay(
								MeiShiNavigationlMapActivity. this, mMapView);
						drivingRouteOverlay.setData(result.getPlan(number).getRoute(
								0));
						mMapView.getOverlays().clear();
						mMapView.getOverlays().add(drivingRouteOverlay);
						mMapView.getController().zoomToSpan(
								drivingRouteOverlay.getLatSpanE6(),
								drivingRouteOverlay.getLonSpanE6());
						mMapView.refresh();
					}else {
						// Outside driving mode, the summary comes from plan 0, not plan `number`,
						// and nothing is drawn or listed.
						int numSteps = result.getPlan(0)
								.getRoute(0).getNumSteps();
						Boolean is = true;
						for (int j = 0; j < numSteps; j++) {
							MKStep step = result.getPlan(0)
									.getRoute(0).getStep(j);
							int trim = step.getContent().trim().toString().indexOf("进入");
							int _trim = step.getContent().trim().toString().indexOf("-");
							if(trim!=-1&&_trim!=-1&&_trim-1>=trim+2){
								if(is){
									string = "途经：  "+step.getContent().trim().toString().substring(trim+2,_trim-1) ;
									is = false;
								}else if(string.length()<30){
									string += "-"+step.getContent().trim().toString().substring(trim+2, _trim-1);
								}
							}
						}
						GooutCommonData.getInstance().setDrivingRouteName(string);
					}
					
				} else {
					mMKSearch.setTransitPolicy(4);
					mMKSearch.transitSearch("苏州", start, end);
				}
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result,
					int errorCode) {
				// Same pattern as the driving callback for walking plans, with mode 2 drawing plan
				// `number`. This callback starts no further search, so walking ends the chain, and
				// a null result leaves everything unchanged.
				String string = "";
				if (result != null) {
					walkingRoutes.clear();
					for (int i = 0; i < result.getNumPlan(); i++) {
						MKRoutePlan plan = result.getPlan(i);
						walkingRoutes.add(plan);
						
						if (i == number&&way==2) {
							routeDetails.clear();
							int numSteps = plan
									.getRoute(0).getNumSteps();
							Boolean is = true;
							for (int j = 0; j < numSteps; j++) {
								MKStep step = plan
										.getRoute(0).getStep(j);
								int trim = step.getContent().trim().toString().indexOf("进入");
								int _trim = step.getContent().trim().toString().indexOf("-");
								if(trim!=-1&&_trim!=-1&&_trim-1>=trim+2){
									if(is){
										// In this branch the first name gets the prefix without
										// the two spaces used in the other branches.
										string = "途经："+step.getContent().trim().toString().substring(trim+2,_trim-1) ;
										is = false;
									}else if(string.length()<30){
										string += "-"+step.getContent().trim().toString().substring(trim+2, _trim-1);
									}
								}
								routeDetails.add(step.getContent());
							}							
							GooutCommonData.getInstance().setWalkingRouteName(string);
							routeDetailAdapter.notifyDataSetChanged();
						}
					}
					if(way==2){
						// 运用路线绘制工具，绘制路线
						RouteOverlay routeOverlay = new RouteOverlay(
								MeiShiNavigationlMapActivity. this, mMapView);
						mMapView.getOverlays().clear();
						routeOverlay.setData(result.getPlan(number).getRoute(0));
						// 添加步行路线到地图显示组件中
						mMapView.getOverlays().add(routeOverlay);// 可以用添加多个Overlay，达到叠加的效果
						mMapView.getController().zoomToSpan(
								routeOverlay.getLatSpanE6(),
								routeOverlay.getLonSpanE6());
						mMapView.refresh();// 更新界面
					}else {
						// Outside walking mode, the walking summary is built from plan 0 only.
						int numSteps = result.getPlan(0)
								.getRoute(0).getNumSteps();
						Boolean is = true;
						for (int j = 0; j < numSteps; j++) {
							MKStep step = result.getPlan(0)
									.getRoute(0).getStep(j);
							int trim = step.getContent().trim().toString().indexOf("进入");
							int _trim = step.getContent().trim().toString().indexOf("-");
							if(trim!=-1&&_trim!=-1&&_trim-1>=trim+2){
								if(is){
									string = "途经：  "+step.getContent().trim().toString().substring(trim+2, _trim-1) ;
									is = false;
								}else if(string.length()<30){
									string += "-"+step.getContent().trim().toString().substring(trim+2, _trim-1);
								}
							}
						}
						GooutCommonData.getInstance().setWalkingRouteName(string);
					}
				}
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
				// In transit mode, plan `number` is drawn whole by TransitOverlay, which takes the
				// full plan rather than one route. Every plan is then recorded, and a walking
				// search follows whether or not the result was null.
				if(res!=null){
					if(way==0){
						TransitOverlay transitOverlay = new TransitOverlay(
								MeiShiNavigationlMapActivity. this, mMapView);
						transitOverlay.setData(res.getPlan(number));
						// 清除其他图层
						mMapView.getOverlays().clear();
						// 添加路线图层
						mMapView.getOverlays().add(transitOverlay);
						mMapView.getController().zoomToSpan(
								transitOverlay.getLatSpanE6(),
								transitOverlay.getLonSpanE6());
						mMapView.refresh();
					}
					transitRoutes.clear();
					List<MKPoiInfo> list = new ArrayList<MKPoiInfo>();
						for(int i = 0;i<res.getNumPlan();i++){
							final MKTransitRoutePlan plan = res.getPlan(i);
							transitRoutes.add(plan);
							int numLines = plan.getNumLines();
							Log.d("1111111", "方案"+(i+1)+"包含的公交线路段数:"+numLines);
							StringBuffer reStringBuffer = new StringBuffer("");
							// Builds one sentence per bus segment of plan `number`: boarding stop,
							// line title and alighting stop.
							if(i == number&&way==0){
								routeDetails.clear();
								for(int j = 0;j<numLines;j++){
									MKLine line = plan.getLine(j);
									MKPoiInfo getOnStop = line.getGetOnStop();
									MKPoiInfo getOffStop = line.getGetOffStop();
									String string = line.getTitle();
									String name = getOnStop.name;//起点名称
									String name2 = getOffStop.name;//终点名称
									// Ordinal word by position: the first segment gets "先", the
									// last "最后", the rest "再". With three segments the words are
									// 先, 再, 最后; a single segment counts as first and gets "先".
									String zhong =j==0?"先":j==numLines-1?"最后":"再";
									String lines = "";
									// The j != 0 guard means a one-segment plan gets no trailing
									// blank lines, while a longer plan's last segment ends with
									// two line breaks.
									if(j!=0&&j==numLines - 1) lines = "\n\n";
									reStringBuffer.append(zhong);
									reStringBuffer.append("从 "+name+"上车，乘坐"+string+"路，"+"在 "+name2+"下车"+lines);
									Log.d("公交线路起始点", "第"+(j+1)+"段起点名称:"+name);
									Log.d("公交线路终点", "第"+(j+1)+"段终点名称:"+name2);
									routeDetails.add(zhong+"从 "+name+"上车，乘坐"+string+"，在 "+name2+"下车"+lines);
								}
								routeDetailAdapter.notifyDataSetChanged();
							}						
						}
						String string ="";
						for(String s:routeDetails){
							System.out.println(s);
							string+=s;
						}
					mMKSearch.walkingSearch(null, start,
							null, end);
				}else {
					mMKSearch.walkingSearch(null, start,
							null, end);
				}
			}

			@Override
			public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {

			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int iError) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

			}

			@Override
			public void onGetAddrResult(MKAddrInfo arg0, int arg1) {

			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
					int arg2) {

			}

		});
				// Starts the chain for the current mode: transit uses policy 4 and the fixed city
				// string, driving uses policy 0. In walking mode only the walking search runs, so
				// the transit and driving lists keep whatever they held before.
				switch (way) {
				case 0:
					mMKSearch.setTransitPolicy(4);
					mMKSearch.transitSearch("苏州", start, end);
					break;
				case 1:
					mMKSearch.setDrivingPolicy(0);
					mMKSearch
				.drivingSearch(null, start, null, end);
					break;
				case 2:
					mMKSearch.walkingSearch(null, start,
							null, end);
					break;
				}
				// The back text control closes this screen.
				findViewById(R.id.text_map_menuback).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MeiShiNavigationlMapActivity.this.finish();
					}
				});
				// Each floating button publishes all three plan lists, passes the destination, the
				// current plan index and its own mode (A transit, B driving, C walking), and waits
				// for a result. onActivityResult does not check request code 1.
				actionA.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MeiShiNavigationlMapActivity.this,MapRouteActivity.class);
						GooutCommonData.getInstance().setMKTraPlans(transitRoutes);	
						GooutCommonData.getInstance().setMKDriPlans(drivingRoutes);	
						GooutCommonData.getInstance().setMKWalPlans(walkingRoutes);
						intent.putExtra("mLongitude", mLongitude);
						intent.putExtra("mLatitude", mLatitude);
						intent.putExtra("transitRoute", number);
						intent.putExtra("routeWay", 0);
						startActivityForResult(intent, 1);
					}
				});
				// Same as action A, with mode 1.
				actionB.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MeiShiNavigationlMapActivity.this,MapRouteActivity.class);
						GooutCommonData.getInstance().setMKTraPlans(transitRoutes);	
						GooutCommonData.getInstance().setMKDriPlans(drivingRoutes);	
						GooutCommonData.getInstance().setMKWalPlans(walkingRoutes);
						intent.putExtra("mLongitude", mLongitude);
						intent.putExtra("mLatitude", mLatitude);
						intent.putExtra("transitRoute", number);
						intent.putExtra("routeWay", 1);
						startActivityForResult(intent, 1);
					}
				});
				// Same as action A, with mode 2.
				actionC.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MeiShiNavigationlMapActivity.this,MapRouteActivity.class);
						GooutCommonData.getInstance().setMKTraPlans(transitRoutes);	
						GooutCommonData.getInstance().setMKDriPlans(drivingRoutes);	
						GooutCommonData.getInstance().setMKWalPlans(walkingRoutes);
						intent.putExtra("mLongitude", mLongitude);
						intent.putExtra("mLatitude", mLatitude);
						intent.putExtra("transitRoute", number);
						intent.putExtra("routeWay", 2);
						startActivityForResult(intent, 1);
					}
				});
			}	
		else {
			// Shown when any of the four coordinates is missing, just before the screen closes.
			ToastUtil.showToast(this, "正在获取您的位置，请稍后！").show();
			finish();
		}
	}

	@Override
	protected void onPause() {

		// The MapView is paused along with the activity, and analytics page timing ends under the
		// class name.
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {

		// The MapView resumes first, then analytics page timing starts under the class name.
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// mMapView is null when onCreate closed early for missing coordinates, hence the check.
		if (mMapView != null) {
			mMapView.destroy();
		}
		if (this.mLocClient != null) {
			this.mLocClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// Lets the MapView keep its own state across recreation.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 定位监听
	 */
	public class MyLocationListenner implements BDLocationListener {
		/**
		 * Copies each fix's latitude, longitude, radius and direction into mLocData, shows it on
		 * the location overlay, moves the map to mCate's coordinates and switches the overlay to
		 * follow mode. A null fix asks the client for a new one.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (this == null)
				return;
			if (location == null) {
				MeiShiNavigationlMapActivity.this.mLocClient.requestLocation();
				return;
			}
			MeiShiNavigationlMapActivity.this.mLocData.latitude = location
					.getLatitude();
			MeiShiNavigationlMapActivity.this.mLocData.longitude = location
					.getLongitude();
			MeiShiNavigationlMapActivity.this.mLocData.accuracy = location
					.getRadius();
			MeiShiNavigationlMapActivity.this.mLocData.direction = location
					.getDerect();
			MeiShiNavigationlMapActivity.this.myLocationOverlay
					.setData(MeiShiNavigationlMapActivity.this.mLocData);
			MeiShiNavigationlMapActivity.this.mMapView.refresh();
			MeiShiNavigationlMapActivity.this.mMapController
					.animateTo(new GeoPoint((int) (Double
							.parseDouble(MeiShiNavigationlMapActivity.this.mCate.latitude) * 1e6),
							(int) (Double
									.parseDouble(MeiShiNavigationlMapActivity.this.mCate.longitude) * 1e6)));
			MeiShiNavigationlMapActivity.this.myLocationOverlay
					.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 定位图层
	 */
	public class locationOverlay extends MyLocationOverlay {
		/**
		 * A location overlay whose dispatchTap reports every tap on the location marker as
		 * handled, with no further action.
		 */
		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			return true;
		}
	}

	/**
	 * 地图标注图层
	 */
	public class MyOverlay extends ItemizedOverlay {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		/**
		 * Tapping a marker records its index, builds a button carrying mCate's name on the popup
		 * background, turns it into a bitmap, and shows that as a popup at the marker's point with
		 * a vertical offset of 32.
		 */
		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			MeiShiNavigationlMapActivity.this.mCurIntem = index;
			MeiShiNavigationlMapActivity.this.button = new Button(MeiShiNavigationlMapActivity.this);
			MeiShiNavigationlMapActivity.this.button.setBackgroundResource(R.drawable.popup);
			MeiShiNavigationlMapActivity.this.button.setText(MeiShiNavigationlMapActivity.this.mCate.name);
			GeoPoint pt = new GeoPoint(item.getPoint().getLatitudeE6(), item
					.getPoint().getLongitudeE6());
			MeiShiNavigationlMapActivity.this.pop.showPopup( BMapUtil.getBitmapFromView(MeiShiNavigationlMapActivity.this.button), pt, 32);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (MeiShiNavigationlMapActivity.this.pop != null) {
				MeiShiNavigationlMapActivity.this.pop.hidePop();
				mMapView.removeView(MeiShiNavigationlMapActivity.this.button);
			}
			return false;
		}
	}

	private RouteDetailAdapter routeDetailAdapter;
	/**
	 * 路线详情
	 */
	private ArrayList<String> routeDetails = new ArrayList<String>();
	Button mOpenButton;
	/**
	 * 路线详情
	 */
	MultiDirectionSlidingDrawer mDrawer;
	/**
	 * Last zoom level set by the buttons; each click reads it again from the map before stepping.
	 */
	private int mMapSize = 0;
	/**
	 * Zoom bounds for the buttons; the touch listener uses the same 3 and 19 as literals.
	 */
	private final int mMaxSize = 19;
	private final int mMinSize = 3;
	/**
	 * 结果返回监听
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Any of the three result codes carries the chosen plan index and mode. The old map view
	    // is destroyed, then onCreate(null) rebuilds the whole screen and reruns the search chain
	    // with them. A missing "routeWay" falls back to 0, transit.
	    if(resultCode==110 ||resultCode==111 || resultCode==112){
	        number = data.getIntExtra("transitRoute",0);
	        way = data.getIntExtra("routeWay",0);
	        mMapView.destroy();
	        onCreate(null);
	    }
	}
	GeoPoint pt;
}
