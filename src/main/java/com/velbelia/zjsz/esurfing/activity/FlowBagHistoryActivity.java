/*
 * Lists the flow bag order history for a phone number. onCreate builds an adapter over a single
 * list and registers a query listener that replaces the list's contents and refreshes the adapter.
 * It then queries with the logged-in user's tel or, failing that, the phone extra. The loading
 * panel also serves as the empty-state display, and resume and pause report page views to
 * MobclickAgent.
 */
package com.velbelia.zjsz.esurfing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.velbelia.zjsz.esurfing.adapter.FlowBagHistoryAdapter;
import com.velbelia.zjsz.esurfing.api.ESurfingApi;
import com.velbelia.zjsz.esurfing.bean.FlowBag;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 详单
 *
 */
public class FlowBagHistoryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_e_surfing_flowbag_history_list);

        //土丝
        final Toast toast = ToastUtil.showToast(FlowBagHistoryActivity.this, "");

        //点击返回键
        findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //动态设置标题高度
        RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
        DensityUtil.headHeight(this, headView);

        ListView listView = (ListView) findViewById(R.id.list_history);
        final LinearLayout linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
        final ProgressBar progress_pro = (ProgressBar) findViewById(R.id.progress_pro);
        final TextView text_pro = (TextView) findViewById(R.id.text_pro);
        final TextView text_img = (TextView) findViewById(R.id.text_img);

        // The adapter is built on this same list, so results are copied into it with clear and
        // addAll and then notifyDataSetChanged, instead of replacing the list.
        final List<FlowBag> flowBags = new ArrayList<>();
        final FlowBagHistoryAdapter adapter = new FlowBagHistoryAdapter(getApplicationContext(),
                flowBags);
        listView.setAdapter(adapter);

        final ESurfingApi api = new ESurfingApi();
        api.setOnQueryOrderHistoryListener(new OnListListener<FlowBag>() {
            @Override
            public void onList(boolean isSuccess, List<FlowBag> data, int errorCode,
                               String errorReason) {
                if (isSuccess) {
                    //判断数据
                    if (data.size() != 0) {
                        flowBags.clear();
                        flowBags.addAll(data);
                        adapter.notifyDataSetChanged();
                        linear_loading.setVisibility(View.GONE);
                    } else {
                        // An empty result keeps linear_loading visible but hides the spinner and
                        // image text and shows a no-order-history label.
                        progress_pro.setVisibility(View.GONE);
                        text_img.setVisibility(View.GONE);
                        text_pro.setVisibility(View.VISIBLE);
                        text_pro.setText("暂无订购历史");
                    }
                } else {
                    // A failure hides the whole panel; errorCode 8 shows the server's errorReason
                    // verbatim, and any other code a generic failure toast.
                    linear_loading.setVisibility(View.GONE);
                    if (errorCode == 8) {
                        toast.setText(errorReason);
                        toast.show();
                    } else {
                        toast.setText("获取数据失败");
                        toast.show();
                    }
                }
            }

            @Override
            public void onError(ErrorCode code) {
                // Any error hides the panel and leaves the list empty; codes outside the three
                // known ones fall back to the generic failure toast.
                linear_loading.setVisibility(View.GONE);
                if (code.equals(ErrorCode.DataError)) {
                    toast.setText("数据错误");
                    toast.show();
                } else if (code.equals(ErrorCode.NetworkError)) {
                    toast.setText("网络错误");
                    toast.show();
                } else if (code.equals(ErrorCode.ServerError)) {
                    toast.setText("服务器错误");
                    toast.show();
                } else {
                    toast.setText("获取数据失败");
                    toast.show();
                }
            }
        });

        final String getPhone = getIntent().getStringExtra("phone");
        // The logged-in tel wins; with no login and an empty phone extra no query is sent, and the
        // spinner stays up.
        if (CommonData.getInstance().isLogined()) {
            api.queryOrderHistory(CommonData.getInstance().getLoginer().tel);
        } else if (!getPhone.equals("")) {
            api.queryOrderHistory(getPhone);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }
}
