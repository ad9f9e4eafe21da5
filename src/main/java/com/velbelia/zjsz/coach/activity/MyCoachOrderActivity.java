/*
 * Shows the logged-in user's coach ticket orders as a paged list, 10 orders per page, starting at
 * page 1. One listener on the shared CoachApi handles every page response: it appends rows,
 * advances mIndex and removes the footer once a short page arrives. New requests come from the
 * footer click, from reaching the bottom after an upward drag, from the retry button and from a
 * return after payment. The footer and scroll paths skip while mLoading is set. An unpaid order
 * opens BestPayActivity, and a successful return resets the list to page 1 and reloads it.
 */
package com.velbelia.zjsz.coach.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.bestpay.activity.BestPayActivity;
import com.velbelia.zjsz.coach.adapter.CoachOrderAdapter;
import com.velbelia.zjsz.coach.api.CoachApi;
import com.velbelia.zjsz.coach.bean.CoachOrder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车票订单类。<br>
 * <p/>
 * 详细说明：查看订单列表界面
 */
public class MyCoachOrderActivity extends Activity {

    /**
     * The only API instance; its query listener is set once in onCreate, so responses to requests
     * from every trigger arrive in the same handler.
     */
    private CoachApi mApi;
    /**
     * One-based page number for the next request; it advances only after a non-empty successful
     * page, so a failed request is retried for the same page, and it resets to 1 after payment.
     */
    private int mIndex = 1;

    /**
     * A response with fewer rows than this is treated as the last page; for example, 7 rows means
     * the footer is removed.
     */
    private static final int mPageSize = 10;
    /**
     * Y positions of the last ACTION_DOWN and ACTION_UP; Y2 - Y1 < 0 means the finger ended higher
     * than it started, which the scroll listener requires before loading more; both start at 0, so
     * no load is triggered before the first drag.
     */
    private float mListViewY1 = 0;
    private float mListViewY2 = 0;
    private ProgressBar mProgressBar;
    /**
     * Set in onScroll when the last row is visible and cleared once the idle-state load fires.
     */
    private boolean mFlag = false; // 到达底部标志
    /**
     * True from issuing a query until its callback; it stops the footer and scroll paths from
     * requesting the same page twice and appending duplicates.
     */
    private boolean mLoading = false;
    private TextView mTextView;

    /**
     * The adapter's backing list, changed in place and followed by notifyDataSetChanged; the
     * fields below keep the locals so onActivityResult can reset them.
     */
    private List<CoachOrder> coachOrders;
    private CoachOrderAdapter mAdapter;
    private ListView mListView;
    private View mProgressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_coach_order_list);
        // One toast reused for every message, so setText plus show replaces the text instead of
        // queuing new toasts.
        final Toast toast = ToastUtil.showToast(this, "");

        findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCoachOrderActivity.this.finish();
            }


        });
        mApi = new CoachApi();

        // 实现头标题的自适应
        RelativeLayout head = (RelativeLayout) findViewById(R.id.title);
        DensityUtil.headHeight(this, head);

        // 获取控件实例
        final ListView listView = (ListView) findViewById(R.id.list_coach);
        final View loading_error = findViewById(R.id.loading_error);
        final View loading_data = findViewById(R.id.loading_data);

        // 添加listview底部显示布局
        final View progressView = View.inflate(this, R.layout.refresh_footer, null);

        mTextView = (TextView) progressView.findViewById(R.id.pull_to_load_text);
        mProgressBar = (ProgressBar) progressView.findViewById(R.id.pull_to_load_progress);

        listView.setPadding(0, 0, 0, 10);

        coachOrders = new ArrayList<CoachOrder>();
        // 加载适配器
        final CoachOrderAdapter adapter = new CoachOrderAdapter(getApplicationContext(), coachOrders);
        mAdapter = adapter;
        mListView = listView;
        mProgressView = progressView;

        // 为listview 添加底部布局
        listView.addFooterView(progressView);

        // The footer is added before setAdapter, which older Android releases require for header
        // and footer views.
        listView.setAdapter(adapter);

        mApi.setOnQueryCoachOrdersListener(new OnListListener<CoachOrder>() {
            @Override
            public void onList(boolean isSuccess, List<CoachOrder> data, int errorCode, String errorReason) {
                mLoading = false;
                if (isSuccess) {
                    // A non-empty page is appended; if it holds fewer than 10 rows, there are no
                    // more orders, so the footer is dropped.
                    if (data.size() != 0) {
                        mIndex++;
                        coachOrders.addAll(data);
                        adapter.notifyDataSetChanged();
                        if (data.size() < mPageSize) {
                            mTextView.setVisibility(View.GONE);
                            // 移除底部布局
                            listView.removeFooterView(progressView);
                        }
                    } else {
                        // An empty page on page 1 means the user has no orders; on a later page it
                        // means the previous page was exactly full, for example 20 orders giving
                        // pages of 10 and 10 and then an empty page 3.
                        if (mIndex == 1) {
                            mTextView.setText("暂无数据");
                        } else {
                            mTextView.setVisibility(View.GONE);
                            toast.setText("已显示全部数据");
                            toast.show();
                        }
                    }
                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.GONE);

                } else {
                    // On failure mIndex is unchanged, so the next request asks for the same page
                    // again.
                    mTextView.setText("获取数据失败");
                    toast.setText("获取数据失败");
                    toast.show();

                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.VISIBLE);
                }
                // The spinner is hidden on every outcome, since each load path shows it before
                // querying.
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

        // Initial load of page 1; mLoading is set first so a scroll before the response cannot
        // fire a second request.
        mLoading = true;
        mApi.queryCoachOrders(CommonData.getInstance().getLoginer().tel, mIndex, mPageSize);


        // 重新加载数据
        loading_error.findViewById(R.id.text_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry requests the current mIndex again without checking mLoading.
                loading_data.setVisibility(View.VISIBLE);
                loading_error.setVisibility(View.GONE);
                mLoading = true;
                mApi.queryCoachOrders(CommonData.getInstance().getLoginer().tel, mIndex, mPageSize);

            }
        });

        // 加载更多
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Footer clicks are ignored while a request is outstanding.
                if (mLoading) return;
                mLoading = true;
                mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
                mProgressBar.setVisibility(View.VISIBLE);
                mApi.queryCoachOrders(CommonData.getInstance().getLoginer().tel, mIndex, mPageSize);
            }
        });

        // 监听listview 的滚动事件  为了加载更多
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The load fires only when an upward drag ends with the list idle and the bottom
                // reached, so it does not fire mid-fling or on a downward pull.
                if (mListViewY2 - mListViewY1 < 0) {
                    if (mFlag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && !mLoading) {
                        mLoading = true;
                        mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
                        mProgressBar.setVisibility(View.VISIBLE);
                        mApi.queryCoachOrders(CommonData.getInstance().getLoginer().tel, mIndex, mPageSize);
                        mFlag = false;
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mListViewY2 - mListViewY1 < 0) {
                    // The bottom is reached when the first visible position plus the visible count
                    // equals the total, which includes the footer row; the totalItemCount > 0
                    // check excludes an empty list.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                        mFlag = true;
                    }

                }

            }
        });

        // 为了监听滚动过程判断上拉操作
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Coordinates are only recorded; returning false lets the list still handle its
                // own scrolling and clicks.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mListViewY1 = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mListViewY2 = event.getY();
                }
                return false;
            }
        });

        adapter.setOnPayClickListener(new CoachOrderAdapter.PayClickListener() {
            @Override
            public void onClick(CoachOrder coachOrder) {
                // A payState of "0" opens payment and "1" opens the details with tag "success",
                // which makes the details screen fetch the order directly instead of first calling
                // paySuccess; any other state does nothing.
                if (coachOrder.payState.equals("0")) { // 未付款
                    Intent intent = new Intent(MyCoachOrderActivity.this, BestPayActivity.class);
                    intent.putExtra("orderId", coachOrder.orderId);
                    intent.putExtra("localId", coachOrder.localId);
                    intent.putExtra("orderPrice", coachOrder.votePrice);
                    intent.putExtra("orderInfo", coachOrder.beginSite + "-" + coachOrder.endCity);
                    intent.putExtra("orderTime", coachOrder.startDate + " " + coachOrder.startTime);
                    intent.putExtra("alipayInfo", coachOrder.alipayInfo);
                    intent.putExtra("discountInfo", "翼支付购票五折优惠，最高返利20元!");
                    // Request code 10001 is matched in onActivityResult to detect a finished
                    // payment.
                    startActivityForResult(intent, 10001);
                } else if (coachOrder.payState.equals("1")) {// 已付款
                    Intent intent = new Intent(MyCoachOrderActivity.this, MyCoachOrderDetailsActivity.class);
                    intent.putExtra("orderId", coachOrder.orderId);
                    intent.putExtra("tag", "success");
                    startActivity(intent);
                }
            }


        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful payment the server is notified, then the list restarts at page 1:
        // rows are cleared, and the footer is re-added if a short last page had removed it.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            mApi.paySuccess(data.getStringExtra("orderId"));
            mIndex = 1;
            coachOrders.clear();
            mAdapter.notifyDataSetChanged();
            if (mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(mProgressView);
            }
            mTextView.setVisibility(View.VISIBLE);
            // The reload goes through the shared listener, which fills the cleared list from page
            // 1 again.
            mLoading = true;
            mApi.queryCoachOrders(CommonData.getInstance().getLoginer().tel, mIndex, mPageSize);
        }
    }

    protected void onResume() {
        super.onResume();
        // Analytics page tracking; onPause ends the same page name, so the two calls must stay
        // paired.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this); //需要调用onResume

    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }
}
