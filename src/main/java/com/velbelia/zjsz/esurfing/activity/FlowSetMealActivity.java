/*
 * Lists the items of the user's flow set meals, fetched through ESurfingApi.queryFlowSetMeal and
 * shown with SetMealAdapter. onCreate wires the back button and registers a listener that flattens
 * the items of every returned SetMeal into the shared setMealItems list. It then queries with the
 * logged-in user's number, or else with the phone extra from the Intent. The listener and a retry
 * control switch between the loading view, the error view and the list, and an empty successful
 * reply closes the screen. onResume and onPause bracket the page for Umeng duration tracking.
 */
package com.velbelia.zjsz.esurfing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 流量套餐
 */
public class FlowSetMealActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_e_surfing_flow_setmeal_list);

        // One Toast is reused for every message through setText, so a new message replaces the
        // text of the same Toast.
        final Toast toast = ToastUtil.showToast(this, "");

        findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });

        RelativeLayout titleText = (RelativeLayout) findViewById(R.id.title);
        DensityUtil.headHeight(this,titleText);

        final ListView listView = (ListView) findViewById(R.id.list_setmeal);
        final View loading_error = findViewById(R.id.loading_error);
        final View loading_data = findViewById(R.id.loading_data);

        // The list holds SetMealItem rows, not SetMeal objects. The adapter reads from this same
        // list, which each reply refills in place before notifyDataSetChanged.
        final List<SetMealItem> setMealItems = new ArrayList<SetMealItem>();

        final SetMealAdapter adapter = new SetMealAdapter(getApplicationContext(),setMealItems);
        listView.setAdapter(adapter);

        final ESurfingApi api = new ESurfingApi();
        api.setOnQueryFlowSetMealListener(new OnListListener<SetMeal>()
        {
            @Override
            public void onList(boolean isSuccess, List<SetMeal> data, int errorCode, String errorReason)
            {
                if (isSuccess)
                {
                    if (data.size() != 0)
                    {
                        setMealItems.clear();
                        // Items from all meals are concatenated in reply order and the meal
                        // boundaries are dropped. For example, meals with 3 and 2 items yield 5
                        // rows, with the first meal's three items first.
                        for (SetMeal setMeal : data)
                        {
                            for (SetMealItem items : setMeal.items)
                            {
                                setMealItems.add(items);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        toast.setText("未获取到流量套餐信息！");
                        toast.show();
                        // Unlike a failed reply, an empty successful reply closes the screen
                        // rather than offering retry.
                        FlowSetMealActivity.this.finish();
                    }

                    // This runs for both the filled and the empty case; in the empty case it runs
                    // after finish() has been called.
                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.GONE);
                }
                else
                {
                    toast.setText("获取数据失败");
                    toast.show();
                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ErrorCode code)
            {
                loading_data.setVisibility(View.GONE);
                loading_error.setVisibility(View.VISIBLE);

                // Only these three codes get a message; any other code just shows the error view
                // silently.
                if (code.equals(ErrorCode.DataError))
                {
                    toast.setText("数据错误");
                    toast.show();
                }
                else if(code.equals(ErrorCode.NetworkError))
                {
                    toast.setText("网络错误");
                    toast.show();
                }
                else if(code.equals(ErrorCode.ServerError))
                {
                    toast.setText("服务器错误");
                    toast.show();
                }
            }
        });

        final String getPhone = getIntent().getStringExtra("phone");
        // A logged-in user's number takes precedence over the phone extra. If neither applies, no
        // query is sent.
        if (CommonData.getInstance().isLogined())
        {
            api.queryFlowSetMeal(CommonData.getInstance().getLoginer().tel);
        }
        else if (!getPhone.equals(""))
        {
            api.queryFlowSetMeal(getPhone);
        }

        loading_error.findViewById(R.id.text_pro).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Retry restores the loading view before resending, so the listener alone decides
                // what shows after the new reply.
                loading_data.setVisibility(View.VISIBLE);
                loading_error.setVisibility(View.GONE);

                if (CommonData.getInstance().isLogined())
                {
                    api.queryFlowSetMeal(CommonData.getInstance().getLoginer().tel);
                }
                else if (!getPhone.equals(""))
                {
                    api.queryFlowSetMeal(getPhone);
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        // Page timing starts here and ends in onPause, pairing each visible period of this screen
        // for Umeng.
        super.onResume();

        //友盟计算时长
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        //友盟计算时长
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }
}
