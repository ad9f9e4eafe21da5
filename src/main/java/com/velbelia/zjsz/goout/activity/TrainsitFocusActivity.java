/*
 * Shows live information for the lines the user follows. The followed Focus list comes from the
 * GooutCommonData cache, or from the private focusstationline.json file when the cache is empty.
 * Jackson serializes that list to JSON and sends it to GooutApiTwo, whose listener fills the
 * FocusShow list behind the adapter and switches the progress area between loading, empty and
 * failure states. Refresh resends the same JSON. A long press opens line settings and the add
 * button opens station settings, both awaiting a result. RESULT_OK from either child closes this
 * screen.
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

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.FocusAadpter;
import com.velbelia.zjsz.goout.api.GooutApiTwo;
import com.velbelia.zjsz.goout.bean.Focus;
import com.velbelia.zjsz.goout.bean.FocusShow;
import com.velbelia.zjsz.goout.commondata.GooutCommonData;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainsitFocusActivity extends Activity {

    /**
     * When the line-settings screen returns RESULT_OK, this activity finishes in onActivityResult.
     */
    private static final int REQUEST_LINESET = 1001;// 跳转到设置界面

    /**
     * When the station-settings screen returns RESULT_OK, this activity finishes in
     * onActivityResult.
     */
    private static final int REQUEST_SET = 1002;// 跳转到设置界面

    /**
     * Holds the serialized follow list so refresh can resend it without reading the file again. It
     * stays "" if serialization fails, and refresh then does nothing.
     */
    private String jsonParse = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goout_trainsit_focus);

        final List<Focus> localFocus = new ArrayList<Focus>();
        // A non-null cache always wins and skips the file, so a non-null but empty cached list
        // leads straight to the "no followed lines" finish below.
        if (GooutCommonData.getInstance().getNewFocus() != null) {
            localFocus.addAll(GooutCommonData.getInstance().getNewFocus());
        } else {
            String pointsFileName = FileUtils.getPrivatePath(this,
                    "focusstationline.json");
            if (pointsFileName != null && !pointsFileName.equals("")) {
                // The emptiness check below runs as soon as this call returns, so it sees file
                // data only if this listener has already run by then. The listener also stores the
                // data in the cache, and the cache is checked first on later launches.
                AsyncFileAccessor.read(pointsFileName, Focus.class, true,
                        new OnListListener<Focus>() {
                            @Override
                            public void onList(boolean isSuccess, List<Focus> data,
                                    int errorCode, String errorReason) {
                                if (isSuccess) {
                                    // Only a successful, non-empty read replaces the contents, so
                                    // an empty or failed read leaves localFocus empty.
                                    if (data != null && data.size() > 0) {
                                        localFocus.clear();
                                        localFocus.addAll(data);
                                        GooutCommonData.getInstance().setNewFocus(data);
                                    }
                                }
                            }

                            @Override
                            public void onError(ErrorCode code) {
                            }
                        });

            }
        }

        // With nothing followed, a toast is shown and the activity finishes. The else branch holds
        // all view setup, so none of it runs in that case.
        if (localFocus.size() == 0) {
            ToastUtil.showToast(this, "没有关注线路").show();
            finish();
        } else {
            final LinearLayout linearPro = (LinearLayout)findViewById(R.id.linear_focus_pro);
            final ProgressBar proPro =(ProgressBar)findViewById(R.id.progress_focus_pro);
            final TextView textPro  =(TextView)findViewById(R.id.text_focus_pro);
            
            ListView listFocus = (ListView) findViewById(R.id.list_focus);
            // This is the adapter's backing list. It is changed only in place, followed by
            // notifyDataSetChanged.
            final List<FocusShow> focusShows = new ArrayList<FocusShow>();
            
            final FocusAadpter aadpter = new FocusAadpter(this, focusShows);
            listFocus.setAdapter(aadpter);
            
            final GooutApiTwo api = new GooutApiTwo();

            api.setOnGetFocusShowByFocusJsonListener(new OnListListener<FocusShow>() {

                @Override
                public void onList(boolean isSuccess, List<FocusShow> data, int errorCode,
                        String errorReason) {
                    // There are three outcomes. A non-empty success fills the list and hides the
                    // progress area. An empty success shows the no-data text with the spinner
                    // hidden. A failure, or onError, shows the failure text instead.
                    if (isSuccess) {
                        if (data != null && data.size() > 0) {
                            focusShows.clear();
                            focusShows.addAll(data);
                            aadpter.notifyDataSetChanged();
                            linearPro.setVisibility(View.GONE);
                        } else {
                            ToastUtil.showToast(TrainsitFocusActivity.this, "没有相关数据").show();
                            textPro.setText("没有相关数据");
                            linearPro.setVisibility(View.VISIBLE);
                            proPro.setVisibility(View.GONE);
                            textPro.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.showToast(TrainsitFocusActivity.this, "获取数据失败").show();
                        textPro.setText("获取数据失败");
                        linearPro.setVisibility(View.VISIBLE);
                        proPro.setVisibility(View.GONE);
                        textPro.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(ErrorCode code) {
                    ToastUtil.showToast(TrainsitFocusActivity.this, "获取数据失败").show();
                    textPro.setText("获取数据失败");
                    linearPro.setVisibility(View.VISIBLE);
                    proPro.setVisibility(View.GONE);
                    textPro.setVisibility(View.VISIBLE);
                }
            });
            // The whole local follow list is sent as one JSON payload. The request is made only if
            // serialization succeeds; otherwise the progress area stays in its initial layout
            // state.
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                jsonParse = objectMapper.writeValueAsString(localFocus);
                api.getFocusShowByFocusJson(jsonParse);
            } catch (JsonProcessingException e1) {
                e1.printStackTrace();
            }
            listFocus.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    FocusShow f = (FocusShow) parent.getItemAtPosition(position);
                    Intent intent = new Intent(TrainsitFocusActivity.this,
                            TrainsitFocusLineSetActivity.class);
                    // The RailWay is sent under "railway", the key TrainsitFocusLineSetActivity
                    // reads, and the cast to Serializable is required by putExtra.
                    intent.putExtra("railway", (Serializable) f.railWay);
                    startActivityForResult(intent, REQUEST_LINESET);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            
            findViewById(R.id.text_focus_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TrainsitFocusActivity.this,
                            TrainsitFocusStationSetActivity.class);
                    startActivityForResult(intent, REQUEST_SET);
                }
            });

            findViewById(R.id.text_focus_refresh).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Refresh is skipped when no payload was ever built. Otherwise it clears the
                    // rows and shows the loading state before sending the same request again.
                    if (!jsonParse.equals("")) {
                        focusShows.clear();
                        aadpter.notifyDataSetChanged();
                        
                        textPro.setText("数据加载中...");
                        linearPro.setVisibility(View.VISIBLE);
                        proPro.setVisibility(View.VISIBLE);
                        textPro.setVisibility(View.VISIBLE);
                        
                        api.getFocusShowByFocusJson(jsonParse);
                    }
                }
            });

            findViewById(R.id.text_focus_menuback).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either child returning RESULT_OK closes this screen. The line-settings screen starts a
        // fresh TrainsitFocusActivity before returning, so the remaining one is that new instance
        // built from the updated cache.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SET) {
                finish();
            }
            if (requestCode == REQUEST_LINESET) {
                finish();
            }
        }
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
