/*
 * Shows the places where bike cards are issued, fetched once when the screen is created. onCreate
 * binds an adapter to a local list and registers a GooutApi listener that refills that list. Only
 * then does it call getBikeCardPlaces, so the result always has a listener to reach. Failures and
 * empty results only produce a toast and leave the list unchanged.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.BikeCardAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.BikeCardPlace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BikeCardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goout_bike_card);
        ListView listCardPoint = (ListView) findViewById(R.id.list_bikecard);
        // Declared final so the anonymous listener can refill it in place; the adapter holds this
        // same instance, so notifyDataSetChanged must follow each change.
        final List<BikeCardPlace> listCardPoints = new ArrayList<>();
        final BikeCardAdapter adapter = new BikeCardAdapter(this,listCardPoints);
        listCardPoint.setAdapter(adapter);

        GooutApi api = new GooutApi();
        api.setOnGetBikeCardPlacesListener(new OnListListener<BikeCardPlace>() {
            @Override
            public void onList(boolean isSuccess, List<BikeCardPlace> data, int errorCode, String errorReason) {
                if (isSuccess){
                    if (data != null && data.size() > 0) {
                        listCardPoints.clear();
                        listCardPoints.addAll(data);
                        adapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.showToast(BikeCardActivity.this,"没有相关办卡点信息").show();
                    }
                }else {
                    ToastUtil.showToast(BikeCardActivity.this,"获取办卡点数据失败").show();
                }
            }
            @Override
            public void onError(ErrorCode code) {
                ToastUtil.showToast(BikeCardActivity.this,"获取办卡点数据失败").show();
            }
        });
        // Called after the listener is set, so the response is never delivered without a handler.
        api.getBikeCardPlaces();
        findViewById(R.id.text_bikecard_menuback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is keyed by the class name and paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getName());//统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName()); //onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
