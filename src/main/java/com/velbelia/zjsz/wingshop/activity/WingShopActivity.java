/*
 * Shows a paged, filterable list of shops near the user. onCreate starts a location request,
 * preselects a filter from the Intent, builds the list with a "load more" footer and fetches the
 * filter categories. The list itself is first requested when a location fix arrives. Later pages
 * come from a footer click or from an upward scroll that reaches the end, with mLoading preventing
 * overlapping requests. Choosing a filter resets paging, clears the list and requests page 1
 * again.
 */
package com.velbelia.zjsz.wingshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.wingshop.adapter.ListAdapter;
import com.velbelia.zjsz.wingshop.api.WingShopApi;
import com.velbelia.zjsz.wingshop.bean.WingShop;
import com.velbelia.zjsz.wingshop.bean.WingShopData;
import com.velbelia.zjsz.wingshop.bean.WingShopItem;
import com.velbelia.zjsz.wingshop.view.PullDownView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WingShopActivity extends Activity{

	LocationClient mLocClient;
	LocationData locData = null;
	/**
	 * Created when the field is initialised, so it already exists when onCreate registers it with
	 * the location client.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	
	private PullDownView mPullDownView;
	private ListAdapter mListAdapter;
	private WingShopApi mApi;
	/**
	 * Ten shops per request; a page with fewer items than this is treated as the last one.
	 */
	private static final int mPageSize = 10;
	/**
	 * 1-based number of the next page to request; it advances only after a page comes back
	 * non-empty.
	 */
	private int mIndex = 1;
	private ProgressBar mProgressBar;
	private TextView mTextView;
	/**
	 * Y positions of the last touch-down and touch-up on the list; a negative up-minus-down value
	 * means the finger moved upward, toward the end of the list.
	 */
	private float mListViewY1 = 0;
	private float mListViewY2 = 0;
	/**
	 * Set by onScroll when the end is visible during an upward gesture; cleared once that gesture
	 * has started a load.
	 */
	private boolean mFlag = false;
	/**
	 * True while a shop request is in flight; each success or error callback resets it.
	 */
	private boolean mLoading = false;
	/**
	 * Both coordinates stay null until the first location fix, so any request made earlier passes
	 * null values.
	 */
	private String mLatitude;
	private String mLongitude;
	private String classifyId = "1";
	/**
	 * "0" is the value every filter choice falls back to when area or discount is reset.
	 */
	private String areaId = "0";
	private String discountId = "0";
	/**
	 * The header item named in the Intent is preselected only on the first successful category
	 * load.
	 */
	private boolean isFirst = true;//是否是第一次加载
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wingshop_list);
        
        // 定位初始化
        DemoApplication app = (DemoApplication) this.getApplication(); 
      // The map engine is initialised only once per application.
      if (app.mBMapManager == null) { 
        app.initEngineManager(this); 
      }
     
        mLocClient = new LocationClient(this.getApplicationContext());
        
        locData = new LocationData();
        // 位置监听注册
        mLocClient.registerLocationListener(myListener);
        
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(0);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        
        mLocClient.start();
        boolean isst = mLocClient.isStarted();
        // A location request is only issued if the client reports that it has started.
        if (mLocClient != null && isst) 
        	mLocClient.requestLocation();
        
      //提示信息
      	final Toast toast = ToastUtil.showToast(WingShopActivity.this, "");
        
        findViewById(R.id.text_menu_back).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
				
			}
        	
        });
        
        //Intent传值
        final String name = getIntent().getStringExtra("name");
        final String tag = getIntent().getStringExtra("tag");
        // An empty extra keeps the default id.
        if(!getIntent().getStringExtra("classifyId").equals("")){
        	classifyId = getIntent().getStringExtra("classifyId");
        }
        
        if(!getIntent().getStringExtra("discountId").equals("")){
        	discountId = getIntent().getStringExtra("discountId");
        }
        
        //标题栏高度适配
        RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(WingShopActivity.this, title);
        
      //初始化PullDownView
        mPullDownView = (PullDownView) findViewById(R.id.filter_wingshoplist);
        final ListView listView = (ListView) findViewById(R.id.list_wingshop);
        
        final View loading_error = findViewById(R.id.loading_error);
        final View loading_data = findViewById(R.id.loading_data);
        
        //初始化ListView Footer
        final View progressView = View.inflate(this, R.layout.refresh_footer, null);
        mTextView = (TextView) progressView.findViewById(R.id.pull_to_load_text);
        mProgressBar = (ProgressBar) progressView.findViewById(R.id.pull_to_load_progress);
        
        //初始化ListView
        final List<WingShop> wingShops = new ArrayList<WingShop>();
        
        mListAdapter = new ListAdapter(this, wingShops);
        
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        listView.addFooterView(progressView);
        listView.setAdapter(mListAdapter);

        
        //初始化Api
        mApi = new WingShopApi();
        // Category results fill the PullDownView filter header.
        mApi.setOnGetEShopTypesListener(new OnDataListener<WingShopData>() {

			@Override
			public void onData(boolean success, WingShopData data, int code,
					String message) {
				
				if(success && data != null){
		       	   //将数据放在listView Header
					mPullDownView.setList(data,isFirst);
					
		       	   //首次进入WingShopActivity时候执行
		       	   if(isFirst){
		       		   // Tag "1" preselects a classify item and "2" a discount item, using the
		       		   // Intent's name; isFirst clears only after a successful load.
		       		   if(tag.equals("1")){
			    			mPullDownView.setClassifyItem(classifyId,name);
			    		}else if(tag.equals("2")){
			    			mPullDownView.setDiscountItem(discountId,name);
			    		}
		       		   isFirst = false;
		       	   }
		       	   
		        }else {
		        	toast.setText("获取数据失败");
		        	toast.show();
		        }
			}

			@Override
			public void onError(ErrorCode error) {
				if (error.equals(ErrorCode.DataError)) {
					toast.setText("数据错误");
					toast.show();
				} else if (error.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				} else if (error.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				} 
				
			}
        });
        
        // Categories load at once, while the shop list waits for the location callback.
        mApi.getEShopTypes(classifyId);
        
        
        //初始化WingShop列表数据
		mApi.setOnGetEShopsListener(new OnListListener<WingShop>() {

			@Override
			public void onList(boolean success, List<WingShop> data, int code,
					String message) {
				// mLoading is cleared before any branch runs, so both success and failure reopen
				// loading.
				mLoading = false;
				mTextView.setText(getResources().getString(R.string.pull_view_more));
				if (success) {
					// 服务器响应成功
					if (data.size() != 0) {
						// 获得结果，刷新适配器，改变mIndex的值
						++mIndex;
						wingShops.addAll(data);
						mListAdapter.notifyDataSetChanged();
						// 判断是否已显示全部数据
						if (data.size() < mPageSize) {
							mTextView.setVisibility(View.GONE);
							listView.removeFooterView(progressView);
						}
					} else {
						// 获取列表为空
						if (mIndex == 1) {
							// 第一页时列表显示为空
							mTextView.setText("暂无数据");;
						} else {
							// 之后页数，弹吐丝提示“已显示全部数据”
							toast.setText("已显示全部数据");
							toast.show();
						}
					}
					// 切换界面
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.GONE);
				} else {
					// 服务器请求失败，则界面切换，弹吐丝提示，跟新界面
					mTextView.setText("获取数据失败");
					toast.setText("获取数据失败");
					toast.show();
					// 切换界面
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.VISIBLE);
				}
				// The spinner is hidden on every success and failure path.
				mProgressBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onError(ErrorCode error) {
				// On error mIndex stays the same, so retrying asks for the same page.
				mLoading = false;
				// 界面切换
				loading_data.setVisibility(View.GONE);
				loading_error.setVisibility(View.VISIBLE);
				if (error.equals(ErrorCode.DataError)) {
					toast.setText("数据错误");
					toast.show();
				} else if (error.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				} else if (error.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				}
				mTextView.setText("获取数据失败");
				mProgressBar.setVisibility(View.INVISIBLE);
				
			}
        	
        });
		
		//选择分类
		mPullDownView.setOnWingShopChooseListener(new PullDownView.WingShopChoose(){

			@Override
			public void OnChooseClassify(WingShopItem classifyItem) {
					
				
					// A new classify resets area and discount as well, and reloads categories
					// because the header is requested per classify id.
					mIndex = 1;
					classifyId = classifyItem.id;
					//将区域和优惠标签位置重置
					areaId = "0";
					discountId = "0";
					//清空并刷新父ListView
					wingShops.clear();
			       	mListAdapter.notifyDataSetChanged();
					//重置progress和textView ,重新获取数据
					if (listView.getFooterViewsCount() == 0) {
						listView.addFooterView(progressView);
					}
					mTextView.setVisibility(View.VISIBLE);
			       	mTextView.setText("正在加载中...");
					mProgressBar.setVisibility(View.VISIBLE);
					mApi.getEShopTypes(classifyId);
					// mLoading is set before the request so scroll or footer triggers cannot start
					// a second one.
					mLoading = true;
					mApi.getEShops(mLongitude, mLatitude, mIndex, mPageSize, classifyId, areaId,discountId);
					
				
			}

			@Override
			public void OnChooseArea(WingShopItem areaItem) {
				
			
				// Changing area keeps the current classify and discount selections.
				mIndex = 1;
				wingShops.clear();
				mListAdapter.notifyDataSetChanged();
				areaId = areaItem.id;
				
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(progressView);
				}
				mTextView.setVisibility(View.VISIBLE);
				mTextView.setText("正在加载中...");
				mProgressBar.setVisibility(View.VISIBLE);
				mLoading = true;
				mApi.getEShops(mLongitude, mLatitude, mIndex, mPageSize, classifyId, areaId,discountId);
				
				
			}


			@Override
			public void OnChooseActiv(WingShopItem activItem) {
				

				// Changing discount keeps the current classify and area selections.
				mIndex = 1;
				wingShops.clear();
				mListAdapter.notifyDataSetChanged();
				discountId = activItem.id;
			
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(progressView);
				}
				mTextView.setVisibility(View.VISIBLE);
				mTextView.setText("正在加载中...");
				mProgressBar.setVisibility(View.VISIBLE);
				
				mLoading = true;
				mApi.getEShops(mLongitude, mLatitude, mIndex, mPageSize, classifyId, areaId,discountId);
				
				
			}
			
		});
		
		// Retry uses the current mIndex, so it repeats the page that failed.
		loading_error.findViewById(R.id.text_pro).setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// 切换界面
				loading_data.setVisibility(View.VISIBLE);
				loading_error.setVisibility(View.GONE);
				mLoading = true;
				mApi.getEShops(mLongitude, mLatitude, mIndex, mPageSize, classifyId, areaId,discountId);
			}
		});
		
		
        
      //加载更多（低端手机）
        progressView.setOnClickListener(new View.OnClickListener() {
        	
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Ignored while a request is pending; otherwise requests the next page manually.
				if (mLoading) {
					return;
				}
				mLoading = true;
				mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
				mProgressBar.setVisibility(View.VISIBLE);
				mApi.getEShops(mLongitude, mLatitude, mIndex, mPageSize, classifyId, areaId,discountId);

			}
		});
        
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 加载更多
				if (mListViewY2 - mListViewY1 < 0 && mFlag && !mLoading
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mLoading = true;
					mTextView
							.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
					mProgressBar.setVisibility(View.VISIBLE);
					mApi.getEShops(mLongitude, mLatitude, mIndex, mPageSize, classifyId, areaId,discountId);
					// Cleared so the next automatic load needs another reach-the-end scroll.
					mFlag = false;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				//向上滑动到底部时标记需加载更多
				if (mListViewY2 - mListViewY1 < 0
						&& firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
					mFlag = true;
				}
				
			}
		});
        
        listView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Returning false lets the ListView still handle the event for scrolling and item
				// clicks.
				if(event.getAction()==MotionEvent.ACTION_DOWN){  
					mListViewY1 = event.getY();
	            }  
				if(event.getAction()==MotionEvent.ACTION_UP) {  
					mListViewY2 = event.getY();
	            }
				return false;
			}
        	
        });
        
        //单击某个商家
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item is taken from the parent at the clicked position, which maps the click
				// to an adapter item.
				WingShop wingShop = (WingShop)parent.getItemAtPosition(position);
				Intent intent = new Intent(WingShopActivity.this,WingShopDetailActivity.class);
				intent.putExtra("wingShop", wingShop);
				startActivity(intent);
				
			}
        	
        });
        
        findViewById(R.id.text_wingshop_map).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WingShopActivity.this,WingShopMapActivity.class);
				// wingShops was created as an ArrayList, so the cast succeeds; only the shops
				// loaded so far are passed to the map.
				intent.putParcelableArrayListExtra("catesmap", (ArrayList) wingShops);
				startActivity(intent);
			}
        	
        });

        
	}
    
    public class MyLocationListenner implements BDLocationListener {
    	@Override
    	public void onReceiveLocation(BDLocation location) {
    		// A null fix triggers another location request instead of a list request.
    		if (location == null) {
    			mLocClient.requestLocation();
    		} else {
	    		locData.latitude = location.getLatitude();
	    		locData.longitude = location.getLongitude();
	    		locData.accuracy = location.getRadius();
	    		locData.direction = location.getDerect();
	    		
	    		// Coordinates are stored as strings because getEShops takes them as strings.
	    		mLatitude = String.valueOf(location.getLatitude());
	    		mLongitude = String.valueOf(location.getLongitude());
	    		
				// Each fix requests page mIndex with the current filters; the first fix loads page
				// 1.
				mLoading = true;
				mApi.getEShops(mLongitude, mLatitude, mIndex, mPageSize, classifyId, areaId,discountId);
    		}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}
    
	@Override
	protected void onDestroy() {
    	// The location client is stopped so it no longer delivers fixes to this destroyed
    	// activity.
    	if (null != mLocClient) {
    		mLocClient.stop();
    	}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking starts here and ends in onPause, so each visible period is counted
		// once.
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
