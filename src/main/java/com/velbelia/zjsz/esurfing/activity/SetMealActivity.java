/*
 * Lists the plan items for one phone number and labels the screen with the current month. The
 * number comes from the logged-in user or, failing that, the phone extra from the caller.
 * querySetMeal returns plans whose items are flattened into one list backing a SetMealAdapter. The
 * retry button on the error overlay repeats the query, and onResume/onPause report page views to
 * MobclickAgent.
 */
package com.velbelia.zjsz.esurfing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.esurfing.adapter.SetMealAdapter;
import com.velbelia.zjsz.esurfing.api.ESurfingApi;
import com.velbelia.zjsz.esurfing.bean.SetMeal;
import com.velbelia.zjsz.esurfing.bean.SetMealItem;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SetMealActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_e_surfing_setmeal_list);

        final Toast toast = ToastUtil.showToast(this, "");

        findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Caller's number from the phone extra, used only when no user is logged in. An empty
        // string leaves the phone label unset and skips the first query.
        final String getPhone = getIntent().getStringExtra("phone");

        TextView phone = (TextView) findViewById(R.id.text_phone);
        TextView time = (TextView) findViewById(R.id.text_time);
        if(CommonData.getInstance().isLogined()){
            phone.setText(CommonData.getInstance().getLoginer().tel);
        }else {
            if(!getPhone.equals("")){
                phone.setText(getPhone);
            }
        }

        // The header shows the current year and month in the device's default time zone, as a
        // four-digit year and a two-digit month with Chinese suffixes.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
        String strTime = formatter.format(new Date(System.currentTimeMillis()));
        time.setText(strTime);

        RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
        DensityUtil.headHeight(this, headView);

        ListView listView = (ListView)findViewById(R.id.list_setmeal);
        final View loading_error = findViewById(R.id.loading_error);
        final View loading_data = findViewById(R.id.loading_data);

        // The same list object is handed to the adapter and refilled in place by the callback,
        // followed by notifyDataSetChanged.
        final List<SetMealItem> setMealItems = new ArrayList<>();
        final SetMealAdapter adapter = new SetMealAdapter(getApplicationContext(), setMealItems);
        listView.setAdapter(adapter);

        final ESurfingApi api = new ESurfingApi();

        api.setOnQuerySetMealListener(new OnListListener<SetMeal>() {
            @Override
            public void onList(boolean isSuccess, List<SetMeal> data, int errorCode, String errorReason) {
                if (isSuccess) {
                    // The previous result is cleared, then the items of every plan are appended in
                    // plan order, so a retry replaces the list rather than adding to it. An empty
                    // plan list shows a toast and closes the screen.
                    if(data.size() != 0){
                        setMealItems.clear();
                        for(SetMeal setMeal : data){
                            for(SetMealItem items : setMeal.items){
                                setMealItems.add(items);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        toast.setText("未获取到手机套餐信息！");
                        toast.show();
                        finish();
                    }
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
                }
            }
        });

        if(CommonData.getInstance().isLogined()) {
            api.querySetMeal(CommonData.getInstance().getLoginer().tel);
        }else{
            if(!getPhone.equals("")) {
                api.querySetMeal(getPhone);
            }
        }

        // Retry shows the loading overlay again and repeats the query. Unlike the launch path, it
        // does not skip an empty phone when no user is logged in.
        loading_error.findViewById(R.id.text_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_data.setVisibility(View.VISIBLE);
                loading_error.setVisibility(View.GONE);

                if(CommonData.getInstance().isLogined()) {
                    api.querySetMeal(CommonData.getInstance().getLoginer().tel);
                }else{
                    api.querySetMeal(getPhone);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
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
