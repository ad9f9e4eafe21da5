/*
 * Shows the details of one coach order named by the "orderId" extra. If the "tag" extra is
 * anything but "success", the screen first reports payment through paySuccess, and the pay-success
 * listener then fetches the order whatever the result. With "success" it fetches the order
 * directly. The get-order listener either fills the text fields and the passenger list or shows
 * the error view, whose retry button fetches the order again.
 */
package com.velbelia.zjsz.coach.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.coach.adapter.PassengerOrderAdapter;
import com.velbelia.zjsz.coach.api.CoachApi;
import com.velbelia.zjsz.coach.bean.CoachOrder;
import com.velbelia.zjsz.coach.bean.Passenger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车票订单类。<br>
 * <p/>
 * 详细说明：客车票订单详情查询界面
 */
public class MyCoachOrderDetailsActivity extends Activity{

    private CoachOrder mCoachOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_coach_order_details);
        // A single toast reused for all messages, so each setText and show replaces the previous
        // text.
        final Toast toast = ToastUtil.showToast(this, "");

        findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final String orderId = getIntent().getStringExtra("orderId");
        final String tag = getIntent().getStringExtra("tag");
        // Without an order id the screen only shows a toast; no views are bound and nothing is
        // requested.
        if (orderId == null || orderId.equals("")) {
            toast.setText("获取订单编号失败");
            toast.show();
        } else {
            RelativeLayout head = (RelativeLayout) findViewById(R.id.title);
            DensityUtil.headHeight(this, head);

            final View loading_error = findViewById(R.id.loading_error);
            final View loading_data = findViewById(R.id.loading_data);

            final LinearLayout layout_hint = (LinearLayout)findViewById(R.id.layout_hint);

            final TextView site = (TextView) findViewById(R.id.text_form_to_site);
            final TextView startTime = (TextView) findViewById(R.id.text_start_time);
            final TextView coachno = (TextView) findViewById(R.id.text_coach_no);
            final TextView seatno = (TextView) findViewById(R.id.text_seat_no);
            final TextView cateno = (TextView) findViewById(R.id.text_cate_no);
            final TextView ticketnum = (TextView) findViewById(R.id.text_ticket_num);
            final TextView privce = (TextView) findViewById(R.id.text_coach_privce);
            final TextView orderNo = (TextView) findViewById(R.id.order_no);

            final TextView takePassWord = (TextView) findViewById(R.id.take_password);
            final TextView takeNo = (TextView) findViewById(R.id.take_no);
            final TextView journeyNo = (TextView) findViewById(R.id.journey_no);
            final TextView journeyPassWord = (TextView) findViewById(R.id.journey_password);
            final ListView listView = (ListView) findViewById(R.id.waybill_list);

            final CoachApi api = new CoachApi();
            // Both branches fetch the order, so a payment report that is rejected or returns false
            // still shows the order as the server holds it; only the log line differs.
            api.setOnPaySuccessListener(new OnDataListener<Boolean>() {
                @Override
                public void onData(boolean isSuccess, Boolean data, int errorCode, String errorReason) {
                    if(isSuccess && data) {
                        api.getCoachOrder(orderId);
                        Log.d("=======isSuccess==data===========", isSuccess+""+data);
                    }else {
                        api.getCoachOrder(orderId);
                        Log.d("=======else===========", isSuccess+""+data);
                    }
                }

                @Override
                public void onError(ErrorCode code) {
                    Log.d("=======code===========", code+"");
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
                }
            });

            api.setOnGetCoachOrderListener(new OnDataListener<CoachOrder>() {
                @Override
                public void onData(boolean isSuccess, CoachOrder data, int errorCode, String errorReason) {
                    // Views are filled only for a successful, non-null order; a successful
                    // response with null data falls through to the error view.
                    if (isSuccess && (data != null)) {

                        loading_data.setVisibility(View.GONE);
                        loading_error.setVisibility(View.GONE);
                        layout_hint.setVisibility(View.VISIBLE);

                        // The passengers are copied into a fresh list, and a new adapter is built
                        // on every response, so a retry replaces the previous rows instead of
                        // adding to them.
                        List<Passenger> passengers = new ArrayList<Passenger>();
                        passengers.clear();
                        passengers.addAll(data.passengers);

                        PassengerOrderAdapter adapter = new PassengerOrderAdapter(getApplicationContext(), passengers);
                        listView.setAdapter(adapter);


                        site.setText(data.beginSite + "-" + data.endSite);
                        // Date and time are joined by an ideographic space (U+3000).
                        startTime.setText(data.startDate + "\u3000" + data.startTime);
                        coachno.setText(data.coachNo);

                        // The price is shown after a yuan sign.
                        privce.setText("￥" + data.votePrice);
                        seatno.setText(data.busSeatNo);
                        cateno.setText(data.busCateNo);
                        ticketnum.setText(data.busTicketNum);
                        orderNo.setText(data.orderId);

                        takePassWord.setText(data.takePassWord);
                        takeNo.setText(data.takeNo);
                        journeyNo.setText(data.journeyNo);
                        journeyPassWord.setText(data.journeyPassWord);

                    } else {
                        loading_data.setVisibility(View.GONE);
                        loading_error.setVisibility(View.VISIBLE);

                        toast.setText("获取数据失败");
                        toast.show();
                    }

                }

                @Override
                public void onError(ErrorCode code) {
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
                }
            });

            // 重新加载数据
            loading_error.findViewById(R.id.text_pro).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loading_data.setVisibility(View.VISIBLE);
                    loading_error.setVisibility(View.GONE);
                    api.getCoachOrder(orderId);

                }
            });

            // The "success" tag comes from the order list for orders already paid; any other value
            // is treated as a return from payment, so the payment is reported before the order is
            // loaded.
            if (!tag.equals("success")) {
                api.paySuccess(orderId);
            } else {
                api.getCoachOrder(orderId);
            }

        }
    }

    /**
     * Analytics page tracking; onPause closes the same page name, so the two calls must stay
     * paired.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this); //需要调用onResume
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( this.getClass().getName());
        MobclickAgent.onPause(this);
    }
}
