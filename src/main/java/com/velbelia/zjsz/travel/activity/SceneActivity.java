/*
 * A paged list of scenic spots near the device, with a filter bar and links to search, detail and
 * map screens. onCreate starts a location request and fetches filter options; the location
 * callback stores the coordinates, picks a default type and loads page 1. Later pages load from
 * the footer tap or from an upward swipe that ends at the bottom. A filter choice clears the list
 * and restarts paging, and mLoading together with mReloadPending keep a fresh load from
 * overlapping one that is still in flight.
 */
package com.velbelia.zjsz.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.travel.adapter.SceneIconAdapter;
import com.velbelia.zjsz.travel.api.SceneApi;
import com.velbelia.zjsz.travel.bean.ScenceFilterData;
import com.velbelia.zjsz.travel.bean.Scene;
import com.velbelia.zjsz.travel.bean.SenceFilterItem;
import com.velbelia.zjsz.travel.view.FilterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*
 * 功能描述: 景点列表(带筛选功能)
 */
public class SceneActivity extends Activity {

    /**
     * Stopped in onDestroy; its listener starts the first scene load once a location arrives.
     */
    LocationClient                 mLocClient;
    public MyLocationListenner     myListener  = new MyLocationListenner();
    LocationData                   locData     = null;

    private SceneIconAdapter       mSceneAdapter;
    private String                 mType, mLongitude, mLatitude;
    private FilterView             mFilterView;
    private TextView               mTextSearch, mTextView;
    private ProgressBar            mProgressBar;
    /**
     * Page size sent with each request; a page shorter than this is taken as the last page.
     */
    private static final int       mPageSize = 10;
    private SceneApi               mApi;
    /**
     * Page number of the next request, starting at 1 and advanced only after a non-empty
     * successful page.
     */
    private int                    mIndex     = 1;
    /**
     * Finger Y at touch-down and touch-up; a negative up-minus-down value means the last swipe
     * went upward.
     */
    private float                  mListViewY1 = 0, mListViewY2 = 0;
    /**
     * Set once the last row has come into view during an upward swipe, and consumed when the
     * scroll comes to rest.
     */
    private boolean                mFlag = false;
    /**
     * Numeric filter kind passed to getScenes beside mType; each filter callback and the location
     * callback set it.
     */
    private int                    mTypeId = 0;
    /**
     * True from the moment a request is sent until its result or error arrives; it stops duplicate
     * page requests.
     */
    private boolean                mLoading = false;
    /**
     * Set when a filter is chosen while a load is still running; the next response is then
     * discarded and a fresh load is started.
     */
    private boolean                mReloadPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_scene_list);
        DemoApplication app = (DemoApplication) this.getApplication();
        if (app.mBMapManager == null) {
            app.initEngineManager(this);
        }

        mLocClient = new LocationClient(getApplicationContext());
        locData = new LocationData();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(0);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();

        // requestLocation is only sent once the client reports it has started.
        boolean isst = mLocClient.isStarted();
        if (mLocClient != null && isst) {
            mLocClient.requestLocation();
        }

        findViewById(R.id.text_menu_back).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                SceneActivity.this.finish();
            }
        });
        mTextSearch = (TextView) findViewById(R.id.text_scene_search);
        mTextSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SceneActivity.this, SceneSearchActivity.class);
                intent.putExtra("longitude", mLongitude);
                intent.putExtra("latitude", mLatitude);
                startActivity(intent);
            }
        });

        mFilterView = (FilterView) findViewById(R.id.filter_hotellist);
        ListView listView = (ListView) findViewById(R.id.list_scene);
        View progressView = View.inflate(this, R.layout.refresh_footer, null);
        mTextView = (TextView) progressView.findViewById(R.id.pull_to_load_text);
        mProgressBar = (ProgressBar) progressView.findViewById(R.id.pull_to_load_progress);
        // One list shared by the adapter, the result callback, the filter callbacks and the map
        // button, so it is cleared or extended in place.
        final List<Scene> scenes = new ArrayList<Scene>();
        mSceneAdapter = new SceneIconAdapter(this, scenes);
        // The footer is added before setAdapter, which older platform versions require for footers
        // to appear.
        listView.addFooterView(progressView); 
        listView.setAdapter(mSceneAdapter);

        mApi = new SceneApi();
        mApi.setOnGetFilterDataListener(new OnDataListener<ScenceFilterData>() {

            @Override
            public void onData(boolean isSuccess, ScenceFilterData data, int errorCode, String errorReason) {
                if (isSuccess && data != null) {
                    mFilterView.setList(data);
                }
            }

            @Override
            public void onError(ErrorCode code) {

            }
        });
        // Filter options load independently of the scene pages; on failure the filter bar simply
        // stays empty.
        mApi.getFilterData();

        mApi.setOnGetAllSceneListener(new OnListListener<Scene>() {

            @Override
            public void onList(boolean isSuccess, List<Scene> data, int errorCode, String errorReason) {
                // The response belongs to a request made under the old filter, so it is dropped
                // and a load with the current filter and page 1 starts instead; mLoading stays
                // true throughout.
                if (mReloadPending) {
                    mReloadPending = false;
                    loadScenes();
                    return;
                }
                mLoading = false;
                mTextView.setText(getResources().getString(R.string.pull_view_more));
                if (isSuccess) {
                    // An empty successful page means everything has been shown; mIndex is not
                    // advanced, so the next tap asks for the same page again.
                    if (data.size() != 0) {
                        mIndex++;
                        scenes.addAll(data);
                        mSceneAdapter.notifyDataSetChanged();
                        // For example, if page 2 returns 7 scenes, mIndex becomes 3, the 7 are
                        // appended, and since 7 < 10 the footer text is hidden.
                        if (data.size() < mPageSize) {
                            mTextView.setVisibility(View.GONE);
                        }
                    } else {
                        mTextView.setText(getResources().getString(R.string.alldata));
                        ToastUtil.showToast(SceneActivity.this, "已显示全部数据").show();
                    }
                    
                } else {
                    mTextView.setText("获取数据失败");
                    ToastUtil.showToast(SceneActivity.this, "获取数据失败").show();
                }
                mProgressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(ErrorCode code) {
                if (mReloadPending) {
                    mReloadPending = false;
                    loadScenes();
                    return;
                }
                mLoading = false;
                mTextView.setText("获取数据失败");
                mProgressBar.setVisibility(View.INVISIBLE);
                ToastUtil.showToast(SceneActivity.this, "获取数据失败").show();
            }
        });

        // All three choices do the same thing with a different mTypeId: back to page 1, clear the
        // shown list, take the item name as mType, and reload.
        mFilterView.setOnFilterChooseListener(new FilterView.FilterChoose() {
            
            @Override
            public void OnChooseSort(SenceFilterItem sortItem) {
                mIndex = 1;
                scenes.clear();
                mSceneAdapter.notifyDataSetChanged();
                mType = sortItem.name;
                mTypeId = 2;
                mTextView.setText("正在加载中...");
                mProgressBar.setVisibility(View.VISIBLE);
                // reloadScenes rather than loadScenes, because a page request may still be pending
                // and its stale results must not be appended.
                reloadScenes();
            }
            
            @Override
            public void OnChooseSenndFee(SenceFilterItem pkgItem) {
                mIndex = 1;
                scenes.clear();
                mSceneAdapter.notifyDataSetChanged();
                mType = pkgItem.name;
                mTypeId = 3;
                mTextView.setText("正在加载中...");
                mProgressBar.setVisibility(View.VISIBLE);
                reloadScenes();
            }
            
            @Override
            public void OnChooseCategray(SenceFilterItem categrayItem) {
                mIndex = 1;
                scenes.clear();
                mSceneAdapter.notifyDataSetChanged();
                mType = categrayItem.name;
                mTypeId = 1;
                mTextView.setText("正在加载中...");
                mProgressBar.setVisibility(View.VISIBLE);
                reloadScenes();
            }
        });

        // Manual fallback for loading the next page; ignored while a request is running.
        progressView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mLoading) {
                    return;
                }
                mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
                mProgressBar.setVisibility(View.VISIBLE);
                loadScenes();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when the last swipe went upward, the bottom was reached during it,
                // scrolling has stopped and nothing is loading; clearing mFlag stops the same
                // swipe from loading twice.
                if (mListViewY2 - mListViewY1 < 0) {
                    if (mFlag) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !mLoading) {
                            mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
                            mProgressBar.setVisibility(View.VISIBLE);
                            loadScenes();
                            mFlag = false;
                        }
                    }
                }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                  if (mListViewY2 - mListViewY1 < 0) {
                      // totalItemCount includes the footer, so this is true when the footer row is
                      // visible; the > 0 check skips an empty adapter.
                      if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                          mFlag = true;
                      }
                  }
            }
        });

        // For example, touching down at y = 800 and lifting at y = 300 gives 300 − 800 = −500, an
        // upward swipe that allows loading.
        listView.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mListViewY1 = event.getY();
                }
                
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mListViewY2 = event.getY();
                }
                // Returning false leaves the event to the ListView, so normal scrolling and item
                // clicks still work.
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Scene item = (Scene) parent.getItemAtPosition(position);
                Intent intent = new Intent(SceneActivity.this, SceneDetailActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("scene", item);
                intent.putExtra("bundle", b);
                startActivity(intent);
            }
        });

        findViewById(R.id.text_scene_map).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SceneActivity.this, SceneMapActivity.class);
                intent.putParcelableArrayListExtra("scenesmap", (ArrayList) scenes);
                startActivity(intent);
            }
        });

    }

    /**
     * Sends the current filter, coordinates and page; the result is handled by the listener set in
     * onCreate, which clears mLoading.
     */
    private void loadScenes() {
        mLoading = true;
        mTextView.setVisibility(View.VISIBLE);
        mApi.getScenes(mType, mLongitude, mLatitude, mIndex, mPageSize, mTypeId);
    }

    /**
     * Defers the reload if a request is pending, otherwise starts it now.
     */
    private void reloadScenes() {
        if (mLoading) {
            mReloadPending = true;
        } else {
            loadScenes();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates so no callback reaches this activity after it is destroyed.
        if (mLocClient != null)
            mLocClient.stop();

        super.onDestroy();
    }
    
    /**
     * 定位监听，获取到位置后加载景点列表
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null){
                // With no fix, a new location request is made and the footer shows the failure
                // text; no scene load starts until a location arrives.
                mLocClient.requestLocation();
                mProgressBar.setVisibility(View.GONE);
                mTextView.setText("获取数据失败");
                return;
            }
            locData.latitude = location.getLatitude();
            locData.longitude = location.getLongitude();
            locData.accuracy = location.getRadius();
            locData.direction = location.getDerect();
            mLatitude = String.valueOf(location.getLatitude());
            mLongitude = String.valueOf(location.getLongitude());
            mType = "指尖推荐";
            mTypeId = 1;
            loadScenes();
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is started on resume and ended on pause, so each visible period of this
        // screen is reported as one page view.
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
