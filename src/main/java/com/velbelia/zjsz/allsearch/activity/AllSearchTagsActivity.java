/*
 * Shows a paged list of places for one tag category picked by the "tagId" extra, with a
 * server-loaded filter bar above it. onCreate does all the setup: it maps tagId to a title and tag
 * name, registers both response listeners on one AllSearchApi, then requests the filter data and
 * the first page. Every page response appends to the shared list cates and advances mIndex.
 * Choosing a filter resets the list and index, while a footer click or an upward drag to the
 * bottom requests the next page. mLoading keeps a second search request from starting while one is
 * outstanding.
 */
package com.velbelia.zjsz.allsearch.activity;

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

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.allsearch.adapter.TagBusinessAdapter;
import com.velbelia.zjsz.allsearch.api.AllSearchApi;
import com.velbelia.zjsz.allsearch.bean.FilterItem;
import com.velbelia.zjsz.allsearch.bean.SearchFilterData;
import com.velbelia.zjsz.allsearch.bean.SmallPoi;
import com.velbelia.zjsz.allsearch.view.AllSearchSelectView;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllSearchTagsActivity extends Activity {


    /**
     * API
     */
    private AllSearchApi mApi;
    /**
     * 请求数据的索引
     */
    private int mIndex = 1;
    /**
     * 每页数据条数
     */
    private static final int mPageSize = 10;
    /**
     * 显示加载更多数据
     */
    private TextView mTextView;
    private ProgressBar mProgressBar;

    private AllSearchSelectView mSelectView;

    /**
     * Filter name sent as the first search argument; null or "全部" is turned into the literal
     * string "null" before paging, the same value the first request sends.
     */
    private String mType;

    /**
     * listview滑动都底部View自动加载更多
     */
    private float mListViewY1 = 0;
    private float mListViewY2 = 0;
    /**
     * Set by onScroll when the bottom row is visible during an upward drag, and consumed and
     * cleared by onScrollStateChanged.
     */
    private boolean mFlag = false;
    /**
     * True from the moment a search request is sent until its response or error callback runs.
     */
    private boolean mLoading = false;

    private String searchContent;
    private String mLatitude;
    private String mLongitude;

    /**
     * Records which filter callback ran last: 1 for category, 2 for type.
     */
    private int mTypeId = 0;

    private TagBusinessAdapter meiShiAdapter;

    private int tagId = 0;

    private String tagName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allsearch_tag_list);

        findViewById(R.id.text_menu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A missing extra gives 0, which falls into the else branch below and closes the screen.
        tagId = getIntent().getIntExtra("tagId", 0);

        mSelectView = (AllSearchSelectView) findViewById(R.id.filter_hotellist);
        final ListView listView = (ListView) findViewById(R.id.list_meishi);
        View footerView = View.inflate(this, R.layout.refresh_footer, null);
        mTextView = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
        final TextView textTitle = (TextView) findViewById(R.id.text_title);

        final List<SmallPoi> cates = new ArrayList<>();
        meiShiAdapter = new TagBusinessAdapter(AllSearchTagsActivity.this, cates);
        // The footer is added before setAdapter, which older Android versions require for
        // addFooterView.
        listView.addFooterView(footerView);
        listView.setAdapter(meiShiAdapter);

        // Ids 2 to 5 pick the title and the tagName sent with every search; any other id shows a
        // toast and finishes, and the return stops any listeners or requests from being set up.
        if (tagId == 2){
            textTitle.setText("生活服务");
            tagName = "生活服务";
        } else if (tagId == 5){
            textTitle.setText("娱乐");
            tagName = "娱乐";
        } else if (tagId == 3){
            textTitle.setText("公共服务");
            tagName = "公共服务";
        } else if (tagId == 4){
            textTitle.setText("酒店");
            tagName = "酒店";
        } else {
            ToastUtil.showToast(AllSearchTagsActivity.this, "获取数据失败").show();
            finish();
            return;
        }

        mLongitude = getIntent().getStringExtra("mLongitude");
        mLatitude = getIntent().getStringExtra("mLatitude");

        mApi = new AllSearchApi();

        // The listener is registered before getFilterData is called, so the response always has a
        // handler to reach.
        mApi.setOnGetFilterDataListener(new OnListListener<FilterItem>() {
            @Override
            public void onList(boolean isSuccess, List<FilterItem> data, int errorCode, String message) {
                // A failed or null result leaves the filter bar as it was.
                if (!isSuccess || data == null) {
                    return;
                } else {
                    // The filter bar gets two levels: a fixed single first entry and the server's
                    // list as the second level.
                    SearchFilterData FilterData = new SearchFilterData();

                    List<FilterItem> firstList = new ArrayList<>();
                    FilterItem one = new FilterItem("1", "指尖推荐", "指尖推荐", "");
                    firstList.add(one);

                    FilterData.setFirstList(firstList);
                    FilterData.setSecondList(data);

                    mSelectView.setList(FilterData);
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {

            }
        });

        mApi.getFilterData(tagId);

        mApi.setOnGetSearchTagListener(new OnListListener<SmallPoi>() {
            @Override
            public void onList(boolean isSuccess, List<SmallPoi> data, int errorCode, String message) {
                // Loading is cleared before the result is handled, so the footer and scroll
                // triggers work again whatever the outcome.
                mLoading = false;
                mTextView.setText(getResources().getString(R.string.pull_view_more));
                if (isSuccess) {
                    // With a page size of 10, a page of 10 moves mIndex from 1 to 2 and keeps the
                    // footer text. A page of 7 is appended but hides the text, because a short
                    // page is the last one. An empty page leaves mIndex unchanged and shows the
                    // all-data text.
                    if (data.size() != 0) {
                        mIndex++;
                        cates.addAll(data);
                        meiShiAdapter.notifyDataSetChanged();
                        if (data.size() < mPageSize) {
                            mTextView.setVisibility(View.GONE);
                        }
                    } else {
                        mTextView.setText(getResources().getString(R.string.alldata));
                        ToastUtil.showToast(AllSearchTagsActivity.this, "已显示全部数据").show();
                    }
                } else {
                    mTextView.setText("获取数据失败");
                    ToastUtil.showToast(AllSearchTagsActivity.this, "获取数据失败").show();
                }
                // The progress bar is hidden for success, empty and failure alike.
                mProgressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                mLoading = false;
                mTextView.setText("获取数据失败");
                mProgressBar.setVisibility(View.INVISIBLE);
                ToastUtil.showToast(AllSearchTagsActivity.this, "获取数据失败").show();
            }
        });

        // Set before the first request so a scroll at the bottom cannot send a duplicate page-1
        // request.
        mLoading = true;
        mApi.getSearchTag( "null", tagName, mPageSize, mIndex, mLongitude, mLatitude);

        mSelectView.setOnFilterChooseListener(new AllSearchSelectView.SearchFilterChoose() {
            @Override
            public void OnChooseCategray(FilterItem item) {
                // Index and list are reset first, so the new filter's results start at page 1
                // instead of being appended to the old ones; the category name is sent as it is.
                mIndex = 1;
                cates.clear();
                meiShiAdapter.notifyDataSetChanged();
                mType = item.name;
                mTypeId = 1;
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText("正在加载中...");
                mProgressBar.setVisibility(View.VISIBLE);
                mLoading = true;
                mApi.getSearchTag(mType, tagName, mPageSize, mIndex, mLongitude, mLatitude);
            }

            @Override
            public void OnChooseType(FilterItem item) {

                mIndex = 1;
                cates.clear();
                meiShiAdapter.notifyDataSetChanged();
                mType = item.name;
                mTypeId = 2;
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText("正在加载中...");
                mProgressBar.setVisibility(View.VISIBLE);
                // "全部" (all) or a missing name means no type filter, sent as "null".
                if (mType == null || mType.equals("全部")) mType = "null";

                mLoading = true;
                mApi.getSearchTag(mType, tagName, mPageSize, mIndex, mLongitude, mLatitude);
            }
        });

        //加载更多数据
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks during a pending request are ignored, so no page is requested twice.
                if (mLoading) {
                    return;
                }
                mLoading = true;
                mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
                mProgressBar.setVisibility(View.VISIBLE);
                if (mType == null || mType.equals("全部")) mType = "null";
                mApi.getSearchTag(mType, tagName, mPageSize, mIndex, mLongitude, mLatitude);
            }
        });



        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loads the next page only when the last touch was an upward drag, onScroll saw
                // the bottom, no request is pending and scrolling has stopped; clearing mFlag
                // limits each gesture to one page.
                if ((mListViewY2 - mListViewY1 < 0) && (mFlag) && (!mLoading) && (scrollState == SCROLL_STATE_IDLE)) {
                    mLoading = true;
                    mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
                    mProgressBar.setVisibility(View.VISIBLE);
                    if (mType == null || mType.equals("全部")) mType = "null";
                    mApi.getSearchTag(mType, tagName, mPageSize, mIndex, mLongitude, mLatitude);
                    mFlag = false;

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer counts in totalItemCount; for example first 5, visible 6, total 11
                // means the last row, the footer, is on screen.
                if ((mListViewY2 - mListViewY1 < 0) && ((firstVisibleItem + visibleItemCount) == totalItemCount) && (totalItemCount > 0)) {
                    mFlag = true;
                }
            }

        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mListViewY1 = motionEvent.getY();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mListViewY2 = motionEvent.getY();
                }
                // Returning false lets the ListView still handle scrolling and item clicks after
                // the touch Y values are recorded.
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped place's id is passed as the "id" extra to the detail screen.
                SmallPoi businessInfos = (SmallPoi) adapterView.getItemAtPosition(position);
                Intent intent = new Intent(AllSearchTagsActivity.this, AllSearchMoreDetailActivity.class);
                intent.putExtra("id", businessInfos.id);
                startActivity(intent);
            }
        });

        findViewById(R.id.text_bike_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到地图页面
                Intent intent = new Intent(AllSearchTagsActivity.this, AllSearchTagMapActivity.class);
                // Passes the pages loaded so far; the cast holds because cates is an ArrayList.
                intent.putExtra("businessList", (Serializable) cates);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume are paired with the page end and pause calls in onPause, so the
        // analytics agent can time each visit to this screen.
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
