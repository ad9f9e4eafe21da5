/*
 * Shows a shop home page: a list header holds category and discount grids filled by one request,
 * and below it a paged list of shops fetched by type and location. The location listener's fix
 * supplies the coordinates and starts the first page request. Later pages come from tapping the
 * footer or dragging past the list's end. These paths share mIndex, typeId and mLoading; the
 * footer, scroll and location paths check mLoading before requesting. The two tab clicks reset
 * paging and clear the list, taps open detail, category or discount screens, and the map link
 * passes the loaded shops.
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
import android.widget.ScrollView;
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
import com.velbelia.zjsz.esurfing.activity.EsurfingGridView;
import com.velbelia.zjsz.wingshop.adapter.ClassifyAdapter;
import com.velbelia.zjsz.wingshop.adapter.DiscountAdapter;
import com.velbelia.zjsz.wingshop.adapter.ListAdapter;
import com.velbelia.zjsz.wingshop.api.WingShopApi;
import com.velbelia.zjsz.wingshop.bean.WingShop;
import com.velbelia.zjsz.wingshop.bean.WingShopData;
import com.velbelia.zjsz.wingshop.bean.WingShopItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WingShopHomePagerActivity extends Activity {
    LocationClient mLocClient;
    /**
     * Filled with latitude, longitude, radius and direction on each non-null fix in
     * onReceiveLocation.
     */
    LocationData locData = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Page size sent with every list request; a reply with fewer rows than this is taken as the
     * last page and removes the footer.
     */
    private final static int mPageSize = 10;
    private WingShopApi mApi;
    private ListAdapter mListAdapter;
    /**
     * One-based number of the next page to request. It rises only when a reply has rows and goes
     * back to 1 on a tab click, so a failed or empty reply leaves the same page to be asked for
     * again.
     */
    private int mIndex = 1;
    private ProgressBar mProgressBar;
    private TextView mTextView;
    /**
     * Screen Y of the last ACTION_DOWN and last ACTION_UP on the list; a negative Y2 minus Y1
     * means the finger moved upward. For example, down at 800 and up at 300 gives -500, which
     * counts as a drag toward the end.
     */
    private float mListViewY1 = 0;
    private float mListViewY2 = 0;
    /**
     * Set by onScroll when the last row is visible after an upward drag, and cleared by
     * onScrollStateChanged once it starts a load.
     */
    private boolean mFlag = false;
    /**
     * Set while a list page request is waiting for its reply.
     */
    private boolean mLoading = false;
    /**
     * Coordinates as strings from the latest fix. They stay null until the first fix, and a
     * request made before then sends them as null.
     */
    private String mLatitude, mLongitude;
    /**
     * List type sent with every page request: "1" is set by the wingshop_nearby click and "6" by
     * the wingshop_hot click.
     */
    private String typeId = "1";
    /**
     * Scroll view inside the list header, scrolled back to the top in every onResume.
     */
    private ScrollView mScrllMain;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wingshop_homepager_list);
        // 初始化百度地图
        DemoApplication app = (DemoApplication) this.getApplication();
        // The map engine lives on the application, so it is set up once and skipped when an
        // earlier screen already did it.
        if (app.mBMapManager == null) {
            app.initEngineManager(WingShopHomePagerActivity.this);
        }
        // 初始化百度定位sdk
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

        // requestLocation is only sent once start() has taken effect. The reply arrives later in
        // MyLocationListenner, which makes the first list request.
        boolean isst = mLocClient.isStarted();
        if (mLocClient != null && isst) { // 已经启动请求定位
            mLocClient.requestLocation();
        }
        // A single Toast is reused for every message, so a new message replaces the text on screen
        // instead of queuing another toast.
        final Toast toast = ToastUtil.showToast(
                WingShopHomePagerActivity.this, "");
        // The header is inflated without a parent and then added to the list at 217, so the grids
        // scroll together with the shop rows.
        View headerView = View.inflate(WingShopHomePagerActivity.this,
                R.layout.layout_wingshop_homepager, null);
        mScrllMain = (ScrollView) headerView.findViewById(R.id.scroll_main);

        findViewById(R.id.text_menu_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
        DensityUtil.headHeight(WingShopHomePagerActivity.this, title);

        mApi = new WingShopApi();

        final List<WingShopItem> classifys = new ArrayList<WingShopItem>();
        final ClassifyAdapter classifyAdapter = new ClassifyAdapter(
                getApplicationContext(), classifys);
        EsurfingGridView classifyView = (EsurfingGridView) headerView
                .findViewById(R.id.classify_gridView);
        classifyView.setAdapter(classifyAdapter);

        final List<WingShopItem> discounts = new ArrayList<WingShopItem>();
        final DiscountAdapter discoutnAdapter = new DiscountAdapter(
                getApplicationContext(), discounts);
        final EsurfingGridView discountView = (EsurfingGridView) headerView
                .findViewById(R.id.discount_gridview);
        discountView.setAdapter(discoutnAdapter);
        // Handles the reply to the category request at 172, refilling both grids in place and
        // notifying their adapters.
        mApi.setOnGetEShopTypesListener(new OnDataListener<WingShopData>() {
            @Override
            public void onData(boolean isSuccess, WingShopData data,
                    int errorCode, String errorReason) {
                if (isSuccess && data != null) {
                    classifys.clear();
                    discounts.clear();
                    // Element 0 of firstList is moved to the end. For example, [A,B,C,D] becomes
                    // [B,C,D,A]; because 4 % 3 is not 0, one blank item is appended, giving 5
                    // cells. A list of 3 gets no blank item.
                    if (data.firstList.size() != 0) {
                        for (int i = 1; i < data.firstList.size(); i++) {
                            classifys.add(data.firstList.get(i));
                        }
                        classifys.add(data.firstList.get(0));
                        if (data.firstList.size() % 3 != 0) {
                            WingShopItem eItem = new WingShopItem();
                            // Blank items have an empty name, which the click listener at 179 uses
                            // to ignore them.
                            eItem.name = "";
                            eItem.imageUrl = "";
                            classifys.add(eItem);
                        }
                    }
                    if (data.thirdList.size() != 0) {
                        // The loop starts at 1, so element 0 of thirdList is never shown; a
                        // thirdList of 5 gives 4 discount cells.
                        for (int i = 1; i < data.thirdList.size(); i++) {
                            discounts.add(data.thirdList.get(i));
                        }
                    }
                    // Columns are capped at 3. With fewer items, the column count equals the item
                    // count, so 2 discounts fill one row in two columns, and an empty list sets 0
                    // columns.
                    if (discounts.size() > 3) {
                        discountView.setNumColumns(3);
                    } else {
                        discountView.setNumColumns(discounts.size());
                    }
                    classifyAdapter.notifyDataSetChanged();
                    discoutnAdapter.notifyDataSetChanged();
                } else {
                    toast.setText("获取数据失败");
                    toast.show();
                }
            }

            @Override
            public void onError(ErrorCode code) {
                // Error codes other than these three show no message.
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
        mApi.getEShopTypes("1");
        classifyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id) {
                WingShopItem item = (WingShopItem) adapterView
                        .getItemAtPosition(position);
                if (!item.name.equals("")) {
                    Intent intent = new Intent(WingShopHomePagerActivity.this,
                            EShopFragmentActivity.class);
                    intent.putExtra("name", item.name);
                    // Category taps send tag "1" with discountId "0". Discount taps below send tag
                    // "2" with classifyId "1" and open a different activity.
                    intent.putExtra("tag", "1");
                    intent.putExtra("classifyId", item.id);
                    intent.putExtra("discountId", "0");
                    startActivity(intent);
                }
            }
        });
        discountView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id) {
                WingShopItem item = (WingShopItem) adapterView
                        .getItemAtPosition(position);
                Intent intent = new Intent(WingShopHomePagerActivity.this,
                        WingShopActivity.class);
                intent.putExtra("name", item.name);
                intent.putExtra("tag", "2");
                intent.putExtra("classifyId", "1");
                intent.putExtra("discountId", item.id);
                startActivity(intent);
            }
        });
        final ListView listView = (ListView) findViewById(R.id.list_wingshop);
        final View loading_error = findViewById(R.id.loading_error);
        final View loading_data = findViewById(R.id.loading_data);
        final View progressView = View.inflate(WingShopHomePagerActivity.this,
                R.layout.refresh_footer, null);
        mTextView = (TextView) progressView
                .findViewById(R.id.pull_to_load_text);
        mProgressBar = (ProgressBar) progressView
                .findViewById(R.id.pull_to_load_progress);
        final List<WingShop> wingShops = new ArrayList<WingShop>();
        mListAdapter = new ListAdapter(WingShopHomePagerActivity.this,
                wingShops);
        // The header and footer are added before setAdapter, which older ListView versions
        // require; both count in the positions and totals the list reports.
        listView.addHeaderView(headerView);
        listView.addFooterView(progressView);
        listView.setAdapter(mListAdapter);

        // Handles replies to every page request: first load, footer tap, scroll-to-end, retry and
        // tab switch.
        mApi.setOnGetWingShopByTypeListener(new OnListListener<WingShop>() {
            @Override
            public void onList(boolean isSuccess, List<WingShop> data,
                    int errorCode, String errorReason) {
                // mLoading is cleared first, on success and failure alike, so the footer, scroll
                // and location paths can request again.
                mLoading = false;
                mTextView.setText(getResources().getString(
                        R.string.pull_view_more));
                if (isSuccess) {
                    // A non-empty page advances mIndex and appends rows. With 23 shops, pages of
                    // 10, 10 and 3 arrive; the third one is short, so the footer is removed and
                    // mIndex ends at 4.
                    if (data.size() != 0) {

                        mIndex++;
                        wingShops.addAll(data);
                        mListAdapter.notifyDataSetChanged();

                        if (data.size() < mPageSize) {
                            mTextView.setVisibility(View.GONE);
                            listView.removeFooterView(progressView);
                        }
                    } else {
                        // An empty reply on page 1 means the type has no shops at all. On a later
                        // page it means everything is already shown, for example page 3 after
                        // exactly 20 shops.
                        if (mIndex == 1) {
                            mTextView.setText("暂无数据");
                        } else {
                            toast.setText("已显示全部数据");
                            toast.show();
                        }
                    }
                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.GONE);
                } else {
                    mTextView.setText("获取数据失败");
                    toast.setText("获取数据失败");
                    toast.show();
                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.VISIBLE);
                }
                mProgressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(ErrorCode code) {
                mLoading = false;
                loading_data.setVisibility(View.GONE);
                loading_error.setVisibility(View.VISIBLE);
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
                mTextView.setText("获取数据失败");
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        });

        // The retry button re-requests the current page and type and shows the loading view while
        // it waits.
        loading_error.findViewById(R.id.text_pro).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loading_data.setVisibility(View.VISIBLE);
                        loading_error.setVisibility(View.GONE);
                        mLoading = true;
                        mApi.getWingShopsByType(typeId, mLongitude, mLatitude,
                                mIndex, mPageSize);
                    }
                });
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a page is pending is ignored, so the same mIndex is not requested
                // twice.
                if (mLoading) {
                    return;
                }
                mLoading = true;
                mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
                mProgressBar.setVisibility(View.VISIBLE);
                mApi.getWingShopsByType(typeId, mLongitude, mLatitude, mIndex,
                        mPageSize);

            }
        });
        // Loads the next page once the list has been dragged up to its end
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load starts only when the last touch moved upward, onScroll has seen the end,
                // no page is pending, and scrolling has come to rest.
                if ((mListViewY2 - mListViewY1) < 0 && mFlag && !mLoading
                        && scrollState == SCROLL_STATE_IDLE) {
                    mLoading = true;
                    mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
                    mProgressBar.setVisibility(View.VISIBLE);
                    mApi.getWingShopsByType(typeId, mLongitude, mLatitude,
                            mIndex,
                            mPageSize);
                    // The flag is cleared so each further page needs another drag to the end.
                    mFlag = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // The sum equals the total, which includes the header and footer, only when the
                // last row is on screen.
                if ((mListViewY2 - mListViewY1) < 0
                        && (firstVisibleItem + visibleItemCount == totalItemCount)
                        && totalItemCount > 0) {
                    mFlag = true;
                }

            }
        });
        // 设置触摸事件
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Y2 is only updated on release, so during a drag the comparison uses the new
                    // down point and the previous release point.
                    mListViewY1 = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mListViewY2 = event.getY();
                }

                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles item clicks.
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                WingShop wingShop = (WingShop) parent
                        .getItemAtPosition(position);
                Intent intent = new Intent(WingShopHomePagerActivity.this,
                        WingShopDetailActivity.class);
                // The tapped WingShop is passed whole as an extra for the detail screen.
                intent.putExtra("wingShop", wingShop);
                startActivity(intent);
            }
        });
        final TextView nearby = (TextView) headerView
                .findViewById(R.id.line_nearby);
        final TextView hot = (TextView) headerView.findViewById(R.id.line_hot);
        headerView.findViewById(R.id.wingshop_nearby).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches to type "1": shows the loading view, restores the footer,
                        // resets paging and clears the list.
                        loading_data.setVisibility(View.VISIBLE);
                        loading_error.setVisibility(View.GONE);
                        nearby.setVisibility(View.VISIBLE);
                        hot.setVisibility(View.GONE);
                        // The footer may have been removed at 237 after a short page, so it is
                        // added back only when the list has none.
                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(progressView);
                        }
                        mTextView.setVisibility(View.VISIBLE);
                        mLoading = true;
                        mIndex = 1;
                        typeId = "1";
                        // The old type's rows are cleared before the request, so the new type's
                        // first page does not append onto them.
                        wingShops.clear();
                        mListAdapter.notifyDataSetChanged();
                        mApi.getWingShopsByType(typeId, mLongitude, mLatitude,
                                mIndex, mPageSize);
                    }
                });
        headerView.findViewById(R.id.wingshop_hot).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loading_data.setVisibility(View.VISIBLE);
                        loading_error.setVisibility(View.GONE);
                        nearby.setVisibility(View.GONE);
                        hot.setVisibility(View.VISIBLE);
                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(progressView);
                        }
                        mTextView.setVisibility(View.VISIBLE);
                        mLoading = true;
                        mIndex = 1;
                        // Same reset as the nearby tab, but with type "6".
                        typeId = "6";
                        wingShops.clear();
                        mListAdapter.notifyDataSetChanged();
                        mApi.getWingShopsByType(typeId, mLongitude, mLatitude,
                                mIndex, mPageSize);

                    }
                });
        findViewById(R.id.text_wingshop_map).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                WingShopHomePagerActivity.this,
                                WingShopMapActivity.class);
                        // The cast works because wingShops was created as an ArrayList at 214;
                        // only the shops loaded so far are passed to the map.
                        intent.putParcelableArrayListExtra("catesmap",
                                (ArrayList) wingShops);
                        startActivity(intent);

                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Stops the location client so the listener gets no more fixes after the activity is gone.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Receives fixes from the location client, stores them as strings, and starts a page request
     * when none is pending.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix asks the client for another one instead of using empty coordinates.
            if (location == null) {
                mLocClient.requestLocation();
            } else {
                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();
                locData.accuracy = location.getRadius();
                locData.direction = location.getDerect();
                mLatitude = String.valueOf(location.getLatitude());
                mLongitude = String.valueOf(location.getLongitude());
                // Skipped while a page is pending; otherwise it requests the current mIndex and
                // typeId with the new coordinates.
                if (!mLoading) {
                    mLoading = true;
                    mApi.getWingShopsByType(typeId, mLongitude, mLatitude, mIndex,
                            mPageSize);
                }
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    @Override
    protected void onResume() {
        // Scrolls the header's scroll view back to the top each time the screen comes back.
        mScrllMain.smoothScrollTo(0, 0);
        super.onResume();
        // The page start and resume calls here pair with the page end and pause calls in onPause
        // for Umeng analytics.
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
