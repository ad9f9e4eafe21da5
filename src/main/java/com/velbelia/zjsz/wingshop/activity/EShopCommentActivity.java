/*
 * Shows a paged list of comments for the WingShop passed in the launching intent and lets the user
 * post a new comment. onCreate wires one WingApi instance: its shop-comments listener appends each
 * returned page to a list shared with the adapter and advances mIndex, while the footer tap, the
 * scroll listener and the error-view retry all request the page at mIndex, with mLoading marking a
 * pending request. The touch listener records the finger's down and up Y positions, which the
 * scroll listener compares to detect an upward swipe. A successful evaluate response clears the
 * list, resets mIndex to 1 and reloads from the first page.
 */
package com.velbelia.zjsz.wingshop.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.bean.Comment;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.JsonParser;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.wingshop.adapter.EShopCommentAdapter;
import com.velbelia.zjsz.wingshop.api.WingApi;
import com.velbelia.zjsz.wingshop.bean.WingShop;

import java.util.ArrayList;
import java.util.List;

public class EShopCommentActivity extends Activity {
    /**
     * Page size sent with every request; a returned page with fewer items than this is treated as
     * the last one.
     */
    private static final int mPageSize = 10;
    private WingShop wingShop;
    private ProgressBar mProgressBar;
    private TextView mTextView;
    /**
     * Y of the last ACTION_DOWN and ACTION_UP on the list; Y2 - Y1 below zero means an upward
     * swipe, e.g. down at 800 and up at 300 gives -500.
     */
    private float mListViewY1 = 0;
    private float mListViewY2 = 0;
    /**
     * Set by onScroll once the end of the list is visible after an upward swipe, and cleared by
     * onScrollStateChanged when it starts a load.
     */
    private boolean mFlag = false;
    /**
     * Page number of the next page to request, starting at 1; it advances only when a non-empty
     * page arrives, so a failed page is requested again.
     */
    private int mIndex = 1;
    /**
     * True while a comments request is outstanding.
     */
    private boolean mLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_eshop_comment_list);
        // One Toast is reused by every callback below, each setting its text before show().
        final Toast toast = ToastUtil.showToast(EShopCommentActivity.this, "");
        findViewById(R.id.text_menu_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Everything below depends on the shop; without this extra the layout is shown but nothing
        // is wired or loaded.
        wingShop = (WingShop) getIntent().getSerializableExtra("wingShop");
        if (wingShop != null) {
            RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
            DensityUtil.headHeight(this, title);
            final View loading_error = findViewById(R.id.loading_error);
            final View loading_data = findViewById(R.id.loading_data);

            // The footer doubles as the load-more button and the status line; it is added before
            // setAdapter because older ListView versions require footers to be added first.
            final View progressView = View.inflate(EShopCommentActivity.this, R.layout.refresh_footer, null);
            mTextView = (TextView) progressView.findViewById(R.id.pull_to_load_text);
            mProgressBar = (ProgressBar) progressView.findViewById(R.id.pull_to_load_progress);

            final ListView listView = (ListView) findViewById(R.id.comment_list);
            listView.addFooterView(progressView);
            // The adapter reads this list, so every change to it is followed by
            // notifyDataSetChanged.
            final List<Comment> mmlist = new ArrayList<Comment>();
            final EShopCommentAdapter adapter = new EShopCommentAdapter(getApplicationContext(), mmlist);
            listView.setAdapter(adapter);
            final WingApi api = new WingApi();
            api.setOnGetShopCommentsListener(new OnListListener<Comment>() {

                @Override
                public void onList(boolean isSuccess, List<Comment> object, int count, String errorReason) {
                    // Clearing the pending flag first lets the footer or scroll trigger the next
                    // request after any response.
                    mLoading = false;
                    mTextView.setText(getResources().getString(R.string.pull_view_more));
                    if (isSuccess) {
                        if (object.size() != 0) {
                            mIndex++;
                            mmlist.addAll(object);
                            adapter.notifyDataSetChanged();
                            // A short page means no more data, e.g. 7 items with page size 10
                            // removes the footer; exactly 10 keeps it, and a following empty
                            // response lands in the else branch.
                            if (object.size() < mPageSize) {
                                mTextView.setVisibility(View.GONE);
                                listView.removeFooterView(progressView);
                            }
                        } else {
                            // An empty response while mIndex is still 1 means the shop has no
                            // comments; later, it means the previous page was exactly full and
                            // nothing remains.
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
                    // The spinner is hidden for both success and failure.
                    mProgressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.VISIBLE);
                    mLoading = false;
                    // Error codes other than these three show no toast, but the error view and
                    // footer text still change.
                    if (errorCode.equals(ErrorCode.DataError)) {
                        toast.setText("数据错误");
                        toast.show();
                    } else if (errorCode.equals(ErrorCode.NetworkError)) {
                        toast.setText("网络错误");
                        toast.show();
                    } else if (errorCode.equals(ErrorCode.ServerError)) {
                        toast.setText("服务器错误");
                        toast.show();
                    }
                    mTextView.setText("获取数据失败");
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            });
            // The first request, for page 1, is marked pending before it is sent.
            mLoading = true;
            api.getShopComments(wingShop.id, mIndex, mPageSize, CommonData.getInstance().getChannelNum());
            // Retry asks for the same mIndex that failed, since mIndex did not advance.
            loading_error.findViewById(R.id.text_pro).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loading_data.setVisibility(View.VISIBLE);
                    loading_error.setVisibility(View.GONE);
                    mLoading = true;
                    api.getShopComments(wingShop.id, mIndex, mPageSize, CommonData.getInstance().getChannelNum());
                }
            });
            progressView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignoring taps while a request is pending avoids fetching the same page
                    // twice, which would append it twice because mIndex advances only on the
                    // response.
                    if (mLoading) {
                        return;
                    }
                    mLoading = true;
                    mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
                    mProgressBar.setVisibility(View.VISIBLE);
                    api.getShopComments(wingShop.id, mIndex, mPageSize, CommonData.getInstance().getChannelNum());
                }
            });
            // Load the next page when the user swiped upward and the list came to rest at its end
            listView.setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // A load starts only when all four hold: the last gesture was an upward swipe,
                    // the end was reached, nothing is pending and the list has come to rest;
                    // resetting mFlag requires a new scroll to the end before the next load.
                    if (mListViewY2 - mListViewY1 < 0 && mFlag && !mLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
                        mProgressBar.setVisibility(View.VISIBLE);
                        mLoading = true;
                        api.getShopComments(wingShop.id, mIndex, mPageSize, CommonData.getInstance().getChannelNum());
                        mFlag = false;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                    // totalItemCount > 0 keeps an empty list from setting the flag.
                    if (mListViewY2 - mListViewY1 < 0 && firstVisibleItem + visibleItemCount == totalItemCount
                            && totalItemCount > 0) {
                        mFlag = true;
                    }
                }
            });
            listView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false below leaves the event for the ListView, so scrolling still
                    // works while positions are recorded.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mListViewY1 = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mListViewY2 = event.getY();
                    }
                    return false;
                }
            });

            final EditText editCommont = (EditText) findViewById(R.id.edit_commont_content);
            api.setOnEvaluateShopListener(new OnDataListener<Boolean>() {

                @Override
                public void onData(boolean isSuccess, Boolean object, int count, String errorReason) {
                    // Both the call status and the returned flag must be true to count as a posted
                    // comment.
                    if (isSuccess && object) {
                        toast.setText("评论成功");
                        toast.show();
                        // The list is rebuilt from page 1 so the new comment appears; the footer
                        // is re-added if a short page removed it, and its text is made visible
                        // again because it was set to GONE.
                        mmlist.clear();
                        adapter.notifyDataSetChanged();
                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(progressView);
                        }
                        mTextView.setVisibility(View.VISIBLE);
                        mIndex = 1;
                        mLoading = true;
                        api.getShopComments(wingShop.id, mIndex, mPageSize, CommonData.getInstance().getChannelNum());
                        editCommont.setText("");
                    } else {
                        toast.setText(errorReason);
                        toast.show();
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (errorCode.equals(ErrorCode.DataError)) {
                        toast.setText("数据错误");
                        toast.show();
                    } else if (errorCode.equals(ErrorCode.NetworkError)) {
                        toast.setText("网络错误");
                        toast.show();
                    } else if (errorCode.equals(ErrorCode.ServerError)) {
                        toast.setText("服务器错误");
                        toast.show();
                    }
                }
            });
            findViewById(R.id.text_commont_submit).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Trimming makes a whitespace-only comment count as empty.
                    String remark = editCommont.getText().toString().trim();
                    if (remark.equals("")) {
                        toast.setText("评论不能为空");
                        toast.show();
                    } else {
                        // The phone number stays empty when nobody is logged in; it is sent both
                        // as the first argument and as the comment's userName.
                        String telString = "";
                        if (CommonData.getInstance().isLogined()) {
                            telString = CommonData.getInstance().getLoginer().tel;
                        }
                        InputMethodManager manager = (InputMethodManager) EShopCommentActivity.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard to get it out of the way after submitting.
                        manager.hideSoftInputFromWindow(editCommont.getWindowToken(), 0);
                        Comment comment = new Comment();
                        comment.commMark = remark;
                        comment.points = "9";
                        comment.userName = telString;
                        // The shop and comment are serialized to JSON strings before sending; the
                        // outcome arrives in the evaluate listener set above.
                        api.evaluateShop(telString, JsonParser.parseString(wingShop), JsonParser.parseString(comment),
                                CommonData.getInstance().getChannelNum());
                    }
                }
            });
        }
    }

}
