/*
 * Shows a paged list of coach departures from a station and area to a destination city on a chosen
 * date, using the values passed in the launching Intent. Each CoachApi.queryCoachs call reports
 * back through one OnListListener, which appends the page to the shared coachs list and updates
 * the footer, the loading/error views and the toast. mIndex (the next page), mLoading (a request
 * is in flight) and startTime are shared by that listener and by every trigger that can start a
 * request: the retry button, a footer click, scrolling to the end, and the previous-day and
 * next-day buttons. Choosing a coach opens CoachOrderActivity, and this screen closes when that
 * activity returns RESULT_OK.
 */
package com.velbelia.zjsz.coach.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.coach.adapter.CoachAdapter;
import com.velbelia.zjsz.coach.api.CoachApi;
import com.velbelia.zjsz.coach.bean.Coach;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 长途汽车班次查询结果列表
 */
public class QueryCoachActivity extends Activity {

    /**
     * Page size sent with every query; a successful page with fewer items than this is taken as
     * the last page.
     */
    private static final int mPageSize = 10;

    /**
     * 1-based number of the next page to request; it advances only after a non-empty successful
     * page and goes back to 1 when the date changes.
     */
    private int mIndex = 1;

    private ProgressBar mProgressBar;
    private TextView mTextView;

    /**
     * Y of the last ACTION_DOWN (Y1) and the last ACTION_UP (Y2) on the list; Y2 minus Y1 below 0
     * means the finger last moved up, toward the end of the list.
     */
    private float mListViewY1 = 0;
    private float mListViewY2 = 0;
    /**
     * Set when the last row became visible during an upward drag; consumed by onScrollStateChanged
     * to fire one next-page load.
     */
    private boolean mFlag = false;
    /**
     * Set to true just before each query and cleared in both callbacks; the footer click and the
     * scroll trigger check it so they don't start a second request.
     */
    private boolean mLoading = false;

    /**
     * Current departure date string; the day buttons replace it, and it is passed on to the order
     * screen.
     */
    private String startTime;

    private String endCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_query_coach_list);

        // A single Toast is reused for every message below through setText and show, so a new
        // message replaces the text instead of queueing another toast.
        final Toast toast = ToastUtil.showToast(this, "");
        findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final String startCity = getIntent().getStringExtra("startCity");
        final String stationCode = getIntent().getStringExtra("stationCode");
        final String areaCode = getIntent().getStringExtra("areaCode");
        String lastCity = getIntent().getStringExtra("endCity");
        // Only one trailing 市 is removed, so the title, the queries and the order screen all get
        // the bare city name.
        if (lastCity.endsWith("市"))
            endCity = lastCity.subSequence(0,lastCity.length() - 1).toString();
        else
            endCity = lastCity;
        startTime = getIntent().getStringExtra("startTime");

        RelativeLayout headView = (RelativeLayout) findViewById(R.id.layout_title);
        DensityUtil.headHeight(this, headView);

        TextView title = (TextView) findViewById(R.id.text_title);
        title.setText(startCity + "-" + endCity);
        TextView textTime = (TextView) findViewById(R.id.text_start_time);
        textTime.setText(startTime);

        final ListView listView = (ListView) findViewById(R.id.coach_list);
        final View loading_error = findViewById(R.id.loading_error);
        final View loading_data = findViewById(R.id.loading_data);
        // The footer is inflated without a parent; its text shows the paging state, and tapping it
        // requests the next page.
        final View progressView = View.inflate(this, R.layout.refresh_footer, null);
        mTextView = (TextView) progressView.findViewById(R.id.pull_to_load_text);
        mProgressBar = (ProgressBar) progressView.findViewById(R.id.pull_to_load_progress);

        final List<Coach> coachs = new ArrayList<Coach>();
        final CoachAdapter adapter = new CoachAdapter(getApplicationContext(), coachs);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(progressView);
        listView.setAdapter(adapter);

        final CoachApi api = new CoachApi();
        api.setOnQueryCoachsListener(new OnListListener<Coach>() {

            @Override
            public void onList(boolean isSuccess, List<Coach> data, int errorCode, String errorReason) {
                mLoading = false;
                mTextView.setText(getResources().getString(R.string.pull_view_more));
                if (isSuccess) {
                    if (data.size() != 0) {
                        // The page counter advances only when items arrived, so retrying after an
                        // empty or failed reply asks for the same page again.
                        mIndex++;
                        coachs.addAll(data);
                        adapter.notifyDataSetChanged();
                        // A short page ends paging: the footer is removed, and the day buttons put
                        // it back.
                        if (data.size() < mPageSize) {
                            mTextView.setVisibility(View.GONE);
                            listView.removeFooterView(progressView);
                        }
                    } else {
                        // An empty first page leaves the apology in the footer text; an empty
                        // later page only shows a toast saying everything is already displayed.
                        if (mIndex == 1) {
                            mTextView.setText("抱歉，暂无班次信息哦");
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
        // Initial load of page 1 for the date from the Intent.
        mLoading = true;
        api.queryCoachs(stationCode, areaCode, endCity, startTime, mIndex, mPageSize);

        // The retry button asks again for the current mIndex page and shows the loading view in
        // place of the error view.
        loading_error.findViewById(R.id.text_pro).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loading_data.setVisibility(View.VISIBLE);
                loading_error.setVisibility(View.GONE);
                mLoading = true;
                api.queryCoachs(stationCode, areaCode, endCity, startTime, mIndex, mPageSize);
            }
        });


        // The footer click does nothing while a request is in flight; otherwise it shows the
        // spinner and asks for page mIndex.
        progressView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mLoading) {
                    return;
                }
                mLoading = true;
                mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
                mProgressBar.setVisibility(View.VISIBLE);
                api.queryCoachs(stationCode, areaCode, endCity, startTime, mIndex, mPageSize);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 上拉到底部并停止滚动时加载下一页
                if ((mListViewY2 - mListViewY1) < 0) {
                    // A load starts only when the last drag went upward, the last row has been
                    // reached (mFlag) and scrolling has come to rest; clearing mFlag gives one
                    // request per arrival at the end.
                    if (mFlag && !mLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        mLoading = true;
                        mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
                        mProgressBar.setVisibility(View.VISIBLE);
                        api.queryCoachs(stationCode, areaCode, endCity, startTime, mIndex, mPageSize);
                        mFlag = false;
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if ((mListViewY2 - mListViewY1) < 0) {
                    // totalItemCount includes the footer: with 10 coaches plus the footer,
                    // firstVisibleItem 5 and 6 visible rows give 5 + 6 = 11 = total, so the end
                    // has been reached.
                    if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0) {
                        mFlag = true;
                    }
                }
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mListViewY1 = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mListViewY2 = event.getY();
                }
                // Returning false lets the ListView still handle the touch and scroll normally.
                return false;
            }
        });

        //前一天，后一天
        final TextView after = (TextView) findViewById(R.id.text_tomorrow);
        final TextView before = (TextView) findViewById(R.id.today_time);
        final TextView attuale_time = (TextView) findViewById(R.id.attuale_time);
        final TextView text_time = (TextView) findViewById(R.id.text_time);
        text_time.setText(startTime);
        // Today is formatted and then parsed back to drop the time of day, so adding 7 days gives
        // lastDate, the latest date the next-day button can reach.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        final String str = formatter.format(new Date(System.currentTimeMillis()));
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance(); // 得到日历
        calendar.setTime(date);// 把当前日期赋给日历
        calendar.add(Calendar.DAY_OF_MONTH, 7); //增加7天

        Date date2 = calendar.getTime();
        final String lastDate = formatter.format(date2);

        // A date button is greyed when startTime sits at its bound: today for the previous-day
        // button, lastDate for the next-day button.
        if (startTime.equals(str)) {
            attuale_time.setText("今天");
            before.setTextColor(Color.parseColor("#c9c7c7"));

        } else {

            attuale_time.setText("出发日期");
            before.setTextColor(Color.parseColor("#444343"));
        }
        if (startTime.equals(lastDate)) {
            after.setTextColor(Color.parseColor("#c9c7c7"));
        } else {
            after.setTextColor(Color.parseColor("#444343"));
        }
        findViewById(R.id.linear_today).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Nothing happens when the date is already today; otherwise the list is cleared
                // and paging restarts at page 1 for the date returned by DateAlterUtil.beforeDate.
                if (!startTime.equals(str)) {

                    coachs.clear();
                    adapter.notifyDataSetChanged();
                    mIndex = 1;
                    // The footer may have been removed after a short page, so it is added again
                    // only when the list has none.
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(progressView);
                    }
                    mTextView.setVisibility(View.VISIBLE);
                    startTime = DateAlterUtil.beforeDate(startTime);
                    // The labels and greying are worked out again against the new startTime before
                    // the reload.
                    if (startTime.equals(str)) {
                        attuale_time.setText("今天");
                        before.setTextColor(Color.parseColor("#c9c7c7"));

                    } else {
                        attuale_time.setText("出发日期");
                        before.setTextColor(Color.parseColor("#444343"));
                        if (startTime.equals(lastDate)) {
                            after.setTextColor(Color.parseColor("#c9c7c7"));
                        } else {
                            after.setTextColor(Color.parseColor("#444343"));
                        }
                    }

                    text_time.setText(startTime);
                    loading_data.setVisibility(View.VISIBLE);
                    loading_error.setVisibility(View.GONE);
                    mLoading = true;
                    api.queryCoachs(stationCode, areaCode, endCity, startTime, mIndex, mPageSize);
                }

            }


        });
        findViewById(R.id.text_tomorrow).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Mirrors the previous-day handler, bounded by lastDate and stepping with
                // DateAlterUtil.afterDate.
                if (!startTime.equals(lastDate)) {
                    coachs.clear();
                    adapter.notifyDataSetChanged();
                    mIndex = 1;
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(progressView);
                    }
                    mTextView.setVisibility(View.VISIBLE);
                    startTime = DateAlterUtil.afterDate(startTime);
                    if (startTime.equals(str)) {
                        attuale_time.setText("今天");
                        before.setTextColor(Color.parseColor("#c9c7c7"));
                    } else {

                        attuale_time.setText("出发日期");
                        before.setTextColor(Color.parseColor("#444343"));
                        if (startTime.equals(lastDate)) {
                            after.setTextColor(Color.parseColor("#c9c7c7"));
                        } else {
                            after.setTextColor(Color.parseColor("#444343"));
                        }
                    }
                    text_time.setText(startTime);
                    loading_data.setVisibility(View.VISIBLE);
                    loading_error.setVisibility(View.GONE);
                    mLoading = true;
                    api.queryCoachs(stationCode, areaCode, endCity, startTime, mIndex, mPageSize);
                }

            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen Coach goes into a Bundle as a Serializable, along with the current
                // startTime and the stripped endCity.
                Coach coach = (Coach) parent.getItemAtPosition(position);
                Intent intent = new Intent(QueryCoachActivity.this, CoachOrderActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("coach", coach);
                intent.putExtra("bundle", b);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endCity", endCity);
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(intent, 100);
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful order closes this list too, so pressing back does not return to the search
        // results.
        if (resultCode == RESULT_OK && requestCode == 100) {
            finish();
        }
    }
}
