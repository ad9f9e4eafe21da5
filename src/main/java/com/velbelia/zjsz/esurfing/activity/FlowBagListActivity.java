/*
 * Shows the flow bags for one type tag passed in the launching Intent, fetched through ESurfingApi
 * and listed with FlowBagAdapter. onCreate wires the back button, reads the tag, name and phone
 * extras, and registers a listener that refills the shared flowBags list. It then sends the
 * request with the logged-in user's number, or else with the phone extra. That listener and a
 * retry control switch between the loading view, the error view and the list, and tapping a row
 * opens FlowBagDetailsActivity. onResume and onPause bracket the page for Umeng duration tracking.
 */
package com.velbelia.zjsz.esurfing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.velbelia.zjsz.esurfing.adapter.FlowBagAdapter;
import com.velbelia.zjsz.esurfing.api.ESurfingApi;
import com.velbelia.zjsz.esurfing.bean.FlowBag;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取流量包列表
 */
public class FlowBagListActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_e_surfing_flowbag_list);

        // One Toast is created up front, and every message below reuses it with setText, so a
        // later message replaces the text of the same Toast instead of creating another one.
        final Toast toast = ToastUtil.showToast(this, "");

        findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });

        final String tag = getIntent().getStringExtra("tag");
        // The back button is already wired at this point, so with an empty tag the screen stays
        // open with nothing loaded and no request sent, and the user can only go back.
        if (tag.equals(""))
        {
            toast.setText("获取流量包类型标签失败");
            toast.show();
            return;
        }

        final String name = getIntent().getStringExtra("name");

        TextView nameText = (TextView) findViewById(R.id.text_name);
        // An empty name leaves text_name with whatever text the layout gives it.
        if (!name.equals(""))
        {
            nameText.setText(name);
        }

        RelativeLayout titleText = (RelativeLayout) findViewById(R.id.title);
        DensityUtil.headHeight(this,titleText);

        final ListView listView = (ListView) findViewById(R.id.list_flowbag);
        final View loading_error = findViewById(R.id.loading_error);
        final View loading_data = findViewById(R.id.loading_data);

        // flowBags is the adapter's backing list: the listener clears and refills this same object
        // and then calls notifyDataSetChanged, so it must not be replaced by a new list.
        final List<FlowBag> flowBags = new ArrayList<FlowBag>();
        final FlowBagAdapter adapter = new FlowBagAdapter(getApplicationContext(),flowBags);
        listView.setAdapter(adapter);

        final ESurfingApi api = new ESurfingApi();
        api.setOnGetFlowBagByTagListener(new OnListListener<FlowBag>()
        {
            @Override
            public void onList(boolean isSuccess, List<FlowBag> data, int errorCode, String errorReason)
            {
                // A successful reply with zero bags is treated like a failure, so the error view
                // with its retry control is shown instead of an empty list.
                if (isSuccess && data.size() != 0)
                {
                    flowBags.clear();
                    flowBags.addAll(data);
                    adapter.notifyDataSetChanged();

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
                // with no toast.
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
        // request is sent and the loading view is left as the layout shows it.
        if (CommonData.getInstance().isLogined())
        {
            api.getFlowBagByTag(CommonData.getInstance().getLoginer().tel, tag);
        }
        else if (!getPhone.equals(""))
        {
            api.getFlowBagByTag(getPhone, tag);
        }

        loading_error.findViewById(R.id.text_pro).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Retry switches back to the loading view before resending, so the listener's
                // callbacks decide what shows next, exactly as for the first request.
                loading_data.setVisibility(View.VISIBLE);
                loading_error.setVisibility(View.GONE);

                if (CommonData.getInstance().isLogined())
                {
                    api.getFlowBagByTag(CommonData.getInstance().getLoginer().tel, tag);
                }
                else if (!getPhone.equals(""))
                {
                    api.getFlowBagByTag(getPhone, tag);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                FlowBag flowBag = (FlowBag)parent.getItemAtPosition(position);

                Intent item = new Intent(FlowBagListActivity.this,FlowBagDetailsActivity.class);
                item.putExtra("flowbagId",flowBag.flowBagId);
                // The phone extra is forwarded as received, even when the list was fetched with
                // the logged-in user's number.
                item.putExtra("phone", getPhone);
                startActivity(item);
            }
        });
    }

    @Override
    protected void onResume()
    {
        // Page timing starts here and ends in onPause, so each visible period of the screen is
        // counted as one page view.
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
