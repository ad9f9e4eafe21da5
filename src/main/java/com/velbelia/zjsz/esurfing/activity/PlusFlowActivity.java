/*
 * Shows the current phone's data usage, an optional referrer-number form and two free data bags,
 * and opens related screens. onCreate attaches callbacks to an ESurfingApi, an Api and an
 * OtherApi, then starts the requests. The number used is the logged-in user's tel, or else the
 * stored phone. That number is first checked with isEPhone, and only a true answer starts getFlow,
 * whose callback fills the totals and the round progress bar. The free-bag list fills mShareFlow
 * and mFreeFlow, which the two claim buttons read when clicked, and onResume/onPause report page
 * views to MobclickAgent.
 */
package com.velbelia.zjsz.esurfing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.OtherApi;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.esurfing.api.ESurfingApi;
import com.velbelia.zjsz.esurfing.bean.Flow;
import com.velbelia.zjsz.esurfing.bean.FreeFlow;
import com.velbelia.zjsz.esurfingbag.activity.EsurfingBagActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PlusFlowActivity extends Activity {

    /**
     * Number this screen works on, set in onCreate from the logged-in user's tel or the stored
     * phone. It is passed as the phone extra to every sub-screen and as the first argument of the
     * referrer call. It stays null when onCreate sends the user to LoginActivity.
     */
    private String mPhone;
    /**
     * Opened on the referrerInfo file. The referrer callback writes the submitted number under key
     * phone, and onCreate reads that key to decide whether the referrer form is hidden.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Second entry of the free-bag list, set only when the list has more than one item. The
     * linear_esurfing_share button claims it.
     */
    private FreeFlow mFreeFlow;
    /**
     * First entry of the free-bag list. The linear_give button claims it, and null means the list
     * has not arrived or was empty.
     */
    private FreeFlow mShareFlow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_e_surfing_plus_flow);

        // One Toast is created with empty text and reused by every callback and click handler
        // below through setText and show.
        final Toast toast = ToastUtil.showToast(this, "");

        mSharedPreferences = getSharedPreferences("referrerInfo", Activity.MODE_PRIVATE);

        //返回
        findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //跳转到上网包列表界面
        findViewById(R.id.go_esurfingbag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlusFlowActivity.this, EsurfingBagActivity.class);
                startActivity(intent);
            }
        });


        RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
        DensityUtil.headHeight(this, headView);

        // loading_data, loading_error and loading_no_esurfing are overlay states. The usage
        // callbacks hide loading_data and then either hide or show loading_error, so each response
        // leaves one visible state.
        final View loading_error = findViewById(R.id.loading_error);
        final View loading_data = findViewById(R.id.loading_data);
        final View loading_no_esurfing = findViewById(R.id.loading_no_esurfing);
        final View isEsurfing = findViewById(R.id.layout_is_esurfing);
        final EditText referrerPhone = (EditText) isEsurfing.findViewById(R.id.referrer_phone_edit);
        TextView submitBtn = (TextView) isEsurfing.findViewById(R.id.submit_btn);
        TextView goBtn = (TextView) isEsurfing.findViewById(R.id.go_btn);
        final TextView totalFlow = (TextView) findViewById(R.id.text_total_flow);
        final TextView usedFlow = (TextView) findViewById(R.id.text_used_flow);
        final TextView surplusFlow = (TextView) findViewById(R.id.text_surplus_flow);
        final TextView averageFlow = (TextView) findViewById(R.id.text_average_flow);
        final TextView overstepFlow = (TextView) findViewById(R.id.text_overstep_flow);
        final RoundProgressBar progressBar = (RoundProgressBar) findViewById(R.id.flow_progress_bar);

        final ESurfingApi api = new ESurfingApi();
        // Fills the usage figures. Total and used are rounded up and the remainder rounded down:
        // for example, total 1024.3, used 200.1 and residue 824.2 display as 1025, 201 and 824.
        // Average and overstep are shown as the raw strings. The progress bar takes the same
        // rounded-up total and used as max and progress, so its fill matches the shown numbers.
        api.setOnGetFlowListener(new OnDataListener<Flow>() {
            @Override
            public void onData(boolean isSuccess, Flow data, int errorCode, String errorReason) {
                if (isSuccess) {
                    // Only totalFlow is checked before the values are parsed. A successful
                    // response without data or without totalFlow shows a not-found toast but still
                    // clears both overlays below.
                    if (data != null && data.totalFlow!=null) {
                        Double total = Double.valueOf(data.totalFlow);
                        totalFlow.setText(String.valueOf((int) Math.ceil(total)));
                        Double used = Double.valueOf(data.usedFlow);
                        usedFlow.setText(String.valueOf((int) Math.ceil(used)));
                        Double residue = Double.valueOf(data.residueFlow);
                        surplusFlow.setText(String.valueOf((int) Math.floor(residue)));
                        averageFlow.setText(data.averageFlow);
                        overstepFlow.setText(data.overstepFlow);

                        progressBar.setMax((int)Math.ceil(total));
                        progressBar.setProgress((int)Math.ceil(used));

                    } else {
                        toast.setText("未查询到您的流量信息");
                        toast.show();
                    }
                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.GONE);

                } else {
                    // Error code 8 shows the server's own reason text, and any other code shows a
                    // generic failure message. Both paths show the error overlay, and the referrer
                    // and claim callbacks below use the same code-8 rule.
                    if(errorCode == 8){
                        toast.setText(errorReason);
                        toast.show();
                    }else {
                        toast.setText("获取数据失败");
                        toast.show();
                    }
                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ErrorCode code) {
                loading_data.setVisibility(View.GONE);
                loading_error.setVisibility(View.VISIBLE);
                if(code.equals(ErrorCode.DataError)){
                    toast.setText("数据错误");
                    toast.show();
                } else if (code.equals(ErrorCode.NetworkError)) {
                    toast.setText("网络错误");
                    toast.show();
                } else if (code.equals(ErrorCode.ServerError)) {
                    toast.setText("服务器错误");
                    toast.show();
                }else {
                    toast.setText("获取数据失败");
                    toast.show();
                }
            }
        });

        // Gate for the usage request: only a successful true answer calls getFlow. It picks the
        // logged-in user's tel over the stored phone, the same way the launch code below does. A
        // false answer shows the not-e-surfing overlay and leaves loading_data's visibility
        // unchanged.
        api.setOnIsEPhoneListener(new OnDataListener<Boolean>() {
            @Override
            public void onData(boolean isSuccess, Boolean data, int errorCode, String errorReason) {
                if (isSuccess) {
                    if(data) {
                        if (CommonData.getInstance().isLogined()) {
                            api.getFlow(CommonData.getInstance().getLoginer().tel);
                        } else {
                            api.getFlow(CommonData.getInstance().getPhone());
                        }
                    }else {
                        loading_no_esurfing.setVisibility(View.VISIBLE);
                    }
                } else {
                    toast.setText("调用接口失败");
                    toast.show();
                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ErrorCode code) {
                if(code.equals(ErrorCode.DataError)){
                    toast.setText("数据错误");
                    toast.show();
                } else if (code.equals(ErrorCode.NetworkError)) {
                    toast.setText("网络错误");
                    toast.show();
                } else if (code.equals(ErrorCode.ServerError)) {
                    toast.setText("服务器错误");
                    toast.show();
                }else {
                    toast.setText("调用接口失败");
                    toast.show();
                }
                loading_data.setVisibility(View.GONE);
                loading_error.setVisibility(View.VISIBLE);
            }
        });

        // Starts the request chain. A logged-in user is checked by tel, and otherwise a phone
        // obtained earlier is used. With neither, LoginActivity is started and this screen
        // finishes. finish() does not return from onCreate, so the remaining setup, including the
        // free-bag request, still runs.
        if(CommonData.getInstance().isLogined()){
            api.isEPhone(CommonData.getInstance().getLoginer().tel);
            mPhone = CommonData.getInstance().getLoginer().tel;
        }else {
            if (!CommonData.getInstance().isGetPhone()) {
                Intent intent = new Intent(PlusFlowActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }else {
                mPhone = CommonData.getInstance().getPhone();
                api.isEPhone(CommonData.getInstance().getPhone());
            }
        }

        final Api referrerApi = new Api();
        // A true result hides the referrer form and saves the typed number under phone in
        // referrerInfo, so later launches keep the form hidden. commit writes the value
        // synchronously. A false result and a failed call both follow the code-8 rule.
        referrerApi.setOnReferrerListener(new OnDataListener<Boolean>() {
            @Override
            public void onData(boolean isSuccess, Boolean data, int errorCode, String errorReason) {
                if(isSuccess){
                    if(data){
                        isEsurfing.setVisibility(View.GONE);
                        mSharedPreferences.edit().putString("phone", referrerPhone.getText().toString()).commit();

                    }else {
                        if(errorCode == 8){
                            toast.setText(errorReason);
                            toast.show();
                        }else {
                            toast.setText("提交信息失败");
                            toast.show();
                        }
                    }
                }else {
                    if(errorCode == 8){
                        toast.setText(errorReason);
                        toast.show();
                    }else {
                        toast.setText("提交信息失败");
                        toast.show();
                    }
                }
            }

            @Override
            public void onError(ErrorCode code) {
                if(code.equals(ErrorCode.DataError)){
                    toast.setText("数据错误");
                    toast.show();
                } else if (code.equals(ErrorCode.NetworkError)) {
                    toast.setText("网络错误");
                    toast.show();
                } else if (code.equals(ErrorCode.ServerError)) {
                    toast.setText("服务器错误");
                    toast.show();
                }else {
                    toast.setText("提交信息失败");
                    toast.show();
                }
            }
        });

        // Reads the same referrerInfo file that mSharedPreferences writes. The form is shown only
        // for e-surfing users with no saved referrer. For anyone else its visibility stays as the
        // layout defines it.
        SharedPreferences sharedPreferences = getSharedPreferences("referrerInfo", Activity.MODE_PRIVATE);
        String referrerTel = sharedPreferences.getString("phone", null);
        if(CommonData.getInstance().isEsurfing()) {
            if (referrerTel != null) {
                isEsurfing.setVisibility(View.GONE);
            }else {
                isEsurfing.setVisibility(View.VISIBLE);
            }
        }
        // Sends mPhone, the device id from TelephonyManager and the typed referrer number. A blank
        // or whitespace-only number only shows a toast. The number is sent untrimmed, and
        // getDeviceId requires the READ_PHONE_STATE permission.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm.getDeviceId();
                String tel = referrerPhone.getText().toString();
                if(tel.trim().equals("")){
                    toast.setText("推荐人手机号不能为空");
                    toast.show();
                }else {
                    referrerApi.referrer(mPhone, imei, tel);
                }
            }
        });

        // Hides the form for this screen only. Nothing is written to referrerInfo.
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEsurfing.setVisibility(View.GONE);
            }

        });

        //跳转套餐详情界面
        findViewById(R.id.linear_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlusFlowActivity.this, FlowSetMealActivity.class);
                intent.putExtra("phone", mPhone);
                startActivity(intent);
            }
        });

        //跳转使用历史界面
        findViewById(R.id.linear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlusFlowActivity.this, FlowBagHistoryActivity.class);
                intent.putExtra("phone", mPhone);
                startActivity(intent);
            }
        });

        //跳转上网包界面
        findViewById(R.id.linear_intent_bag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four bag buttons open FlowBagListActivity with tag 0 to 3 and a display
                // name, all with mPhone. The other-bag button passes an empty name.
                Intent intent = new Intent(PlusFlowActivity.this, FlowBagListActivity.class);
                intent.putExtra("tag", "0");
                intent.putExtra("name", "上网包");
                intent.putExtra("phone", mPhone);
                startActivity(intent);
            }
        });

        //跳转加餐包界面
        findViewById(R.id.linear_plus_bag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlusFlowActivity.this, FlowBagListActivity.class);
                intent.putExtra("tag", "1");
                intent.putExtra("name", "加餐包");
                intent.putExtra("phone", mPhone);
                startActivity(intent);
            }
        });

        //跳转闲时包界面
        findViewById(R.id.linear_relaxation_bag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlusFlowActivity.this, FlowBagListActivity.class);
                intent.putExtra("tag", "2");
                intent.putExtra("name", "闲时包");
                intent.putExtra("phone", mPhone);
                startActivity(intent);
            }
        });

        //跳转其他包界面
        findViewById(R.id.linear_other_bag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlusFlowActivity.this, FlowBagListActivity.class);
                intent.putExtra("tag", "3");
                intent.putExtra("name", "");
                intent.putExtra("phone", mPhone);
                startActivity(intent);
            }
        });

        // One OtherApi serves both the free-bag list and the claim request. The claim listener is
        // set after getFreeFlowBags is started, but before any button click can call
        // flowBagFreeGive.
        final OtherApi otherApi = new OtherApi();
        final LinearLayout giveFlow = (LinearLayout)findViewById(R.id.linear_give);
        final LinearLayout shareFlow = (LinearLayout)findViewById(R.id.linear_esurfing_share);
        final TextView giveSize = (TextView)findViewById(R.id.text_give_size);
        final TextView giveUnit = (TextView)findViewById(R.id.text_give_unit);
        final TextView shareSize = (TextView)findViewById(R.id.text_share_size);
        final TextView shareUnit = (TextView)findViewById(R.id.text_share_unit);
        // The first list item drives the give button (mShareFlow, giveSize, giveUnit) and the
        // second item, if present, drives the share button (mFreeFlow, shareSize, shareUnit). An
        // item whose isGive is "1" disables its button. For example, a two-item list with isGive
        // "1" and "0" disables only linear_give.
        otherApi.setOnGetFreeFlowBagsListener(new OnListListener<FreeFlow>() {
            @Override
            public void onList(boolean isSuccess, List<FreeFlow> data, int errorCode, String errorReason) {
                // An empty successful list goes to the else branch, which shows a toast only for
                // error code 8. The bag fields then stay null and the click handlers return early.
                if(isSuccess && data.size() != 0){

                    mShareFlow = data.get(0);
                    if(data.get(0).isGive.equals("1")){
                        giveFlow.setEnabled(false);
                    }
                    giveSize.setText(data.get(0).flowValue);
                    giveUnit.setText(data.get(0).flowUnit);

                    if(data.size() > 1){
                        mFreeFlow = data.get(1);
                        if(data.get(1).isGive.equals("1")){
                            shareFlow.setEnabled(false);
                        }
                        shareSize.setText(data.get(1).flowValue);
                        shareUnit.setText(data.get(1).flowUnit);
                    }
                }else {
                    if(errorCode == 8){
                        toast.setText(errorReason);
                        toast.show();
                    }
                }
            }

            @Override
            public void onError(ErrorCode code) {
                if(code.equals(ErrorCode.DataError)){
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

        // Uses the same number rule as the usage request, so the logged-in tel is preferred.
        if(CommonData.getInstance().isLogined()) {
            otherApi.getFreeFlowBags(CommonData.getInstance().getLoginer().tel);
        }else{
            otherApi.getFreeFlowBags(CommonData.getInstance().getPhone());
        }

        otherApi.setOnFlowBagFreeGiveListener(new OnDataListener<Boolean>() {
            // A true result shows a success toast, and a false result or a failed call follows the
            // code-8 rule. This callback neither reloads the list nor disables the clicked button.
            @Override
            public void onData(boolean isSuccess, Boolean data, int errorCode, String errorReason) {
                if(isSuccess){
                    if(data){
                        toast.setText("领取成功");
                        toast.show();
                    }else {
                        if(errorCode == 8){
                            toast.setText(errorReason);
                            toast.show();
                        }else {
                            toast.setText("领取失败");
                            toast.show();
                        }
                    }
                }else {
                    if(errorCode == 8){
                        toast.setText(errorReason);
                        toast.show();
                    }else {
                        toast.setText("领取失败");
                        toast.show();
                    }
                }
            }

            @Override
            public void onError(ErrorCode code) {
                if(code.equals(ErrorCode.DataError)){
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

        // Claims the first list item. The null check drops clicks made before the list arrives.
        findViewById(R.id.linear_give).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // free flow bags not loaded yet
                if(mShareFlow == null){
                    return;
                }
                if(CommonData.getInstance().isLogined()) {
                    otherApi.flowBagFreeGive(CommonData.getInstance().getLoginer().tel, mShareFlow.id);
                }else{
                    otherApi.flowBagFreeGive(CommonData.getInstance().getPhone(), mShareFlow.id);
                }
            }
        });

        // Works like the give button but claims the second list item, held in mFreeFlow.
        findViewById(R.id.linear_esurfing_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // free flow bags not loaded yet
                if(mFreeFlow == null){
                    return;
                }
                if(CommonData.getInstance().isLogined()){
                    otherApi.flowBagFreeGive(CommonData.getInstance().getLoginer().tel, mFreeFlow.id);
                }else {
                    otherApi.flowBagFreeGive(CommonData.getInstance().getPhone(), mFreeFlow.id);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume here pair with page end and pause in onPause, keyed by the class
        // name, so each visible period counts as one page view.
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
