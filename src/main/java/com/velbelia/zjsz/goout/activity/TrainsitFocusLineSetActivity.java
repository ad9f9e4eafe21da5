/*
 * Lets the user choose which bus lines at one railway stop are followed. It reads the RailWay
 * extra and loads the stored Focus list from the private focusstationline.json file. It then asks
 * GooutApi for the buses at railWay.standCode and builds one Focus row per bus, pre-marked when
 * that line is already stored. Tapping a row toggles its mark. Confirming merges the marked rows
 * with stored follows of other railways, writes the file, updates the GooutCommonData cache, opens
 * a new focus screen and returns RESULT_OK.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.FocusLineSetAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.BusAbb;
import com.velbelia.zjsz.goout.bean.Focus;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.velbelia.zjsz.goout.commondata.GooutCommonData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TrainsitFocusLineSetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.goout_trainsit_focus_line_set);

        // A missing "railway" extra shows a toast and finishes. The rest of setup lives in the
        // else branch because finish does not return from onCreate.
        final RailWay railWay = (RailWay) getIntent().getSerializableExtra("railway");
        if (railWay == null) {
            ToastUtil.showToast(this, "获取数据失败").show();
            finish();
        } else {
            // Filled from the file, not from the cache, and read both when the bus list arrives
            // and on confirm. Rows are marked from whatever it holds at the moment the bus list
            // arrives.
            final List<Focus> localFocus = new ArrayList<Focus>();
            String pointsFileName = FileUtils.getPrivatePath(this,
                    "focusstationline.json");
            if (pointsFileName != null && !pointsFileName.equals("")) {
                AsyncFileAccessor.read(pointsFileName, Focus.class, true,
                        new OnListListener<Focus>() {
                            @Override
                            public void onList(boolean isSuccess, List<Focus> data,
                                    int errorCode, String errorReason) {
                                if (isSuccess) {
                                    if (data != null && data.size() > 0) {
                                        localFocus.clear();
                                        localFocus.addAll(data);
                                    }
                                }
                            }

                            @Override
                            public void onError(ErrorCode code) {
                            }
                        });

            }
            final LinearLayout linearPro = (LinearLayout) findViewById(R.id.linear_focuslineset_pro);
            final ProgressBar proPro = (ProgressBar) findViewById(R.id.progress_focuslineset_pro);
            final TextView textPro = (TextView) findViewById(R.id.text_focuslineset_pro);
            TextView textTitleStation = (TextView) findViewById(R.id.text_title_station);
            final ListView listLines = (ListView) findViewById(R.id.list_focuslineset);

            // This is the adapter's backing list. Row positions from clicks index straight into
            // it.
            final List<Focus> focuses = new ArrayList<Focus>();
            final FocusLineSetAdapter adapter = new FocusLineSetAdapter(this, focuses);
            listLines.setAdapter(adapter);

            GooutApi api = new GooutApi();
            api.setOnGetBusByRailWayIdListener(new OnListListener<BusAbb>() {

                @Override
                public void onList(boolean isSuccess, List<BusAbb> data, int errorCode,
                        String errorReason) {
                    if (isSuccess) {
                        if (data != null && data.size() > 0) {
                            focuses.clear();
                            // Each returned bus becomes one row tied to this railway. For example,
                            // 3 buses, one of whose lineGuid is already stored, give 3 rows with
                            // exactly that one marked.
                            for (BusAbb b : data) {
                                Focus focus = new Focus();
                                focus.railWay = railWay;
                                focus.busAbb = b;
                                // isInList compares only lineGuid across all stored follows, so a
                                // line followed at a different railway also shows as marked here.
                                if (isInList(localFocus, b)) {
                                    focus.isFocus = true;
                                } else {
                                    focus.isFocus = false;
                                }
                                focuses.add(focus);
                            }
                            adapter.notifyDataSetChanged();

                            linearPro.setVisibility(View.GONE);

                        } else {
                            ToastUtil.showToast(TrainsitFocusLineSetActivity.this, "没有相关数据")
                                    .show();
                            textPro.setText("没有相关数据");
                            linearPro.setVisibility(View.VISIBLE);
                            proPro.setVisibility(View.GONE);
                            textPro.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.showToast(TrainsitFocusLineSetActivity.this, "获取数据失败")
                                .show();
                        textPro.setText("获取数据失败");
                        linearPro.setVisibility(View.VISIBLE);
                        proPro.setVisibility(View.GONE);
                        textPro.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(ErrorCode code) {
                    ToastUtil.showToast(TrainsitFocusLineSetActivity.this, "获取数据失败").show();
                    textPro.setText("获取数据失败");
                    linearPro.setVisibility(View.VISIBLE);
                    proPro.setVisibility(View.GONE);
                    textPro.setVisibility(View.VISIBLE);
                }
            });
            // The bus lookup is keyed by the railway's standCode, not its id. The id is used only
            // when merging on confirm.
            api.getBusByRailWayID(railWay.standCode);

            listLines.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Toggles only the in-memory flag. Nothing is saved until the confirm button
                    // is pressed.
                    if (focuses.get(position).isFocus) {
                        focuses.get(position).isFocus = false;
                    } else {
                        focuses.get(position).isFocus = true;
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            findViewById(R.id.text_focuslineset_sure).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Every stored entry for this railway is replaced by the currently marked
                    // rows, while entries for other railways carry over. For example, stored {A at
                    // r1, B at r2}, with A unmarked and C marked on r1, gives {C at r1, B at r2}.
                    List<Focus> newFocus = new ArrayList<Focus>();
                    for (Focus f : focuses) {
                        if (f.isFocus) {
                            newFocus.add(f);
                        }
                    }
                    for (Focus f : localFocus) {
                        if (!f.railWay.id.equals(railWay.id)) {
                            newFocus.add(f);
                        }
                    }
                    String addressFileNameSave = FileUtils.getPrivatePath(
                            TrainsitFocusLineSetActivity.this, "focusstationline.json");
                    // The file and the cache are both updated. TrainsitFocusActivity prefers the
                    // cache, so the new screen sees this list even before the write completes.
                    AsyncFileAccessor.write(addressFileNameSave, newFocus);
                    GooutCommonData.getInstance().setNewFocus(newFocus);

                    // A fresh focus screen is started before returning RESULT_OK, because the
                    // caller finishes itself on that result. The new instance then shows the
                    // updated follows.
                    Intent intent = new Intent(TrainsitFocusLineSetActivity.this,
                            TrainsitFocusActivity.class);
                    startActivity(intent);

                    setResult(RESULT_OK);
                    finish();
                }
            });

            findViewById(R.id.text_focuslineset_menuback).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }
    }

    /**
     * Linear scan matching on lineGuid that stops at the first match. It returns false for an
     * empty list.
     */
    private boolean isInList(List<Focus> list, BusAbb busAbb) {
        boolean isIn = false;
        for (Focus f : list) {
            if (f.busAbb.lineGuid.equals(busAbb.lineGuid)) {
                isIn = true;
                break;
            }
        }
        return isIn;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
            // Page tracking is keyed by the class name and must stay paired with the calls in
            // onPause.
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
