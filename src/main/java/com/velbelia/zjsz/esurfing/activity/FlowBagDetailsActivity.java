/*
 * Shows one flow bag's name and description and lets the user order it for a phone number.
 * onCreate reads the flowbagId and phone extras and fills the phone field from the logged-in user
 * when there is one. It registers the details and order listeners on a single ESurfingApi instance
 * and then requests the details. The order button checks the phone field and opens a confirmation
 * dialog whose confirm button disables the order button and calls flowBagOrder; every order
 * callback path enables it again. Page start and end, resume and pause are reported to
 * MobclickAgent.
 */
package com.velbelia.zjsz.esurfing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.esurfing.api.ESurfingApi;
import com.velbelia.zjsz.esurfing.bean.FlowBag;
import com.umeng.analytics.MobclickAgent;

/**
 * 流量包详情、订购
 *
 */
public class FlowBagDetailsActivity extends Activity {

    /**
     * Created once in onCreate and reused for every order attempt; its button listeners are set
     * again each time it is shown.
     */
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_e_surfing_flowbag_details);

        final Toast toast = ToastUtil.showToast(FlowBagDetailsActivity.this, "");

        //点击返回键
        findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final String flowbagId = getIntent().getStringExtra("flowbagId");
        final String phone = getIntent().getStringExtra("phone");

        // With an empty flowbagId only a toast is shown, the screen keeps its layout defaults and
        // no request is made.
        if (flowbagId.equals("")) {
            toast.setText("获取参数失败");
            toast.show();
        } else {
            //动态设置标题高度
            RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
            DensityUtil.headHeight(this, headView);

            final TextView name = (TextView) findViewById(R.id.text_name);
            final TextView info = (TextView) findViewById(R.id.text_hint);
            final View loading_error = findViewById(R.id.loading_error);
            final View loading_data = findViewById(R.id.loading_data);

            final TextView tel = (TextView) findViewById(R.id.user_phone_edit);
            //判断是否已登录
            if (CommonData.getInstance().isLogined()) {
                // The logged-in user's tel takes precedence over the phone extra; the field's text
                // is read again when ordering, so whatever it holds then is used.
                tel.setText(CommonData.getInstance().getLoginer().tel);
            } else {
                tel.setText(phone);
            }

            final LinearLayout linearOk = (LinearLayout) findViewById(R.id.linear_ok);

            final ESurfingApi api = new ESurfingApi();
            api.setOnGetFlowBagDetailsListener(new OnDataListener<FlowBag>() {
                @Override
                public void onData(boolean isSuccess, FlowBag data, int errorCode,
                                   String errorReason) {
                    // Success needs both the flag and a non-null bean; anything else swaps the
                    // loading panel for the error panel with its retry label.
                    if (isSuccess && data != null) {
                        name.setText(data.flowBagName);
                        info.setText(data.flowBagInfo);
                        loading_data.setVisibility(View.GONE);
                        loading_error.setVisibility(View.GONE);
                    } else {
                        toast.setText("获取数据失败");
                        toast.show();
                        loading_data.setVisibility(View.GONE);
                        loading_error.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(ErrorCode code) {
                    // Both panels are switched for any code, but only DataError, NetworkError and
                    // ServerError show a message; other codes show nothing.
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
            api.getFlowBagDetails(flowbagId);

            //重新加载数据
            loading_error.findViewById(R.id.text_pro).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the loading panel again and repeats the same request; the details
                    // listener registered above handles the result.
                    loading_data.setVisibility(View.VISIBLE);
                    loading_error.setVisibility(View.GONE);
                    api.getFlowBagDetails(flowbagId);
                }
            });

            //订购回调
            api.setOnFlowBagOrderListener(new OnDataListener<Boolean>() {
                @Override
                public void onData(boolean isSuccess, Boolean data, int errorCode,
                                   String errorReason) {
                    // data is unboxed here, so a successful callback has to carry a non-null
                    // Boolean: true means ordered, and false with errorCode 8 shows the server's
                    // errorReason verbatim.
                    if (isSuccess) {
                        linearOk.setEnabled(true);
                        //判断数据
                        if (data) {
                            toast.setText("订购成功");
                            toast.show();
                        } else if (errorCode == 8) {
                            toast.setText(errorReason);
                            toast.show();
                        } else {
                            toast.setText("订购失败");
                            toast.show();
                        }
                    } else {
                        linearOk.setEnabled(true);
                        toast.setText("订购失败");
                        toast.show();
                    }
                }

                @Override
                public void onError(ErrorCode code) {
                    linearOk.setEnabled(true);
                    // Unlike the details listener, codes outside the three known ones fall back to
                    // a generic order-failed message.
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
                        toast.setText("订购失败");
                        toast.show();
                    }
                }
            });

            //初始化dialog
            mDialog = new Dialog(this, R.style.CustomDialog);
            mDialog.setContentView(R.layout.layout_custom_dialog);
            mTitle = (TextView) mDialog.findViewById(R.id.text_title);
            mHint = (TextView) mDialog.findViewById(R.id.text_hint);
            mTitle.setText("温馨提示");
            mHint.setText("您确定要购买此套餐？");
            //点击订购按钮
            linearOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shadows the phone extra: the order goes to the number currently in the
                    // field, and an empty field stops before the dialog.
                    final String phone = tel.getText().toString();
                    if (phone.equals("")) {
                        toast.setText("手机号不能为空");
                        toast.show();
                    } else {
                        // The listeners below are set after each show and replace the previous
                        // ones, so the confirm action always captures the phone value from this
                        // click.
                        mDialog.show();

                        //确定
                        mDialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The view with id dialog_button_cancel places the order;
                                        // linearOk is disabled first so it cannot start a second
                                        // order until an order callback enables it.
                                        linearOk.setEnabled(false);
                                        api.flowBagOrder(phone, flowbagId);
                                        mDialog.cancel();
                                    }
                                });

                        //取消
                        mDialog.findViewById(R.id.dialog_button_ok).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The view with id dialog_button_ok only closes the dialog
                                        // and sends no order.
                                        mDialog.cancel();
                                    }
                                });
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The class name is the reported page name, and onPause closes it with onPageEnd.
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
