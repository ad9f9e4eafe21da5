/*
 * Searches public-transit routes between two points passed in the launching intent and lists the
 * plans it gets back. onCreate makes sure the application's map engine manager exists, then reads
 * the begin and end PoiPoint extras and turns them into plan nodes. It starts a search with an
 * initial policy, and the transit callback fills the shared lineInfos list behind the adapter or
 * shows failure text in the progress area. Changing the radio selection clears the list, shows the
 * loading state and reruns the search over the same nodes with another policy. Tapping a plan puts
 * it in the GooutCommonData singleton before opening the detail map screen, so the plan is passed
 * through that store rather than the intent.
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.ChangeLineAdapter;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.velbelia.zjsz.goout.commondata.GooutCommonData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TrainsitChangeSearchActivity extends Activity {

    private PoiPoint mBegin;
    private PoiPoint mEnd;

    private TextView mTextBegin;
    private TextView mTextEnd;

    private static final int REQUEST_BEGIN = 100;
    private static final int REQUEST_END = 101;

    /**
     * 当前的换乘搜索策略
     */
    private int mType = -1;

    /**
     * Created only on the branch where both extras are present, so it stays null when the activity
     * finishes early for missing data.
     */
    private MKSearch mSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DemoApplication app = (DemoApplication) this.getApplication();
        // The engine manager must exist before mSearch.init below, because init is given
        // app.mBMapManager directly.
        if (app.mBMapManager == null) {
            app.initEngineManager(this);
        }

        setContentView(R.layout.goout_trainsit_change_search);

        // Both points come from the "begin" and "end" extras. If either is missing, a toast is
        // shown and finish is called. finish does not end onCreate, so all remaining setup sits in
        // the else branch.
        mBegin = (PoiPoint) getIntent().getSerializableExtra("begin");
        mEnd = (PoiPoint) getIntent().getSerializableExtra("end");

        if (mBegin == null || mEnd == null) {
            ToastUtil.showToast(this, "获取信息失败").show();
            finish();
        } else {

            final LinearLayout linearPro = (LinearLayout)findViewById(R.id.linear_trainsitchange_pro);
            final ProgressBar proPro =(ProgressBar)findViewById(R.id.progress_trainsitchange_pro);
            final TextView textPro  =(TextView)findViewById(R.id.text_trainsitchange_pro);

            mTextBegin = (TextView) findViewById(R.id.text_changesearch_begin);
            mTextEnd = (TextView) findViewById(R.id.text_changesearch_end);
            RadioGroup group = (RadioGroup) findViewById(R.id.group_changesearch);
            ListView listSearch = (ListView) findViewById(R.id.list_change_search);

            mTextBegin.setText(mBegin.name);
            mTextEnd.setText(mEnd.name);

            // This is the adapter's backing list, shared by the search callback and the radio
            // listener. It must be changed in place and followed by notifyDataSetChanged, never
            // replaced, or the adapter keeps showing the old list.
            final List<MKTransitRoutePlan> lineInfos = new ArrayList<MKTransitRoutePlan>();
            final ChangeLineAdapter adapter = new ChangeLineAdapter(this, lineInfos);
            listSearch.setAdapter(adapter);

            mSearch = new MKSearch();
            mSearch.init(app.mBMapManager, new MKSearchListener() {

                @Override
                public void onGetPoiDetailSearchResult(int type, int error) {
                }

                @Override
                public void onGetAddrResult(MKAddrInfo res, int error) {
                }

                @Override
                public void onGetPoiResult(MKPoiResult res, int type, int error) {
                }

                @Override
                public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
                }

                @Override
                public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
                    // Success needs both error 0 and a non-null result. Any other pairing puts
                    // failure text in the progress area, hides the spinner and shows a toast.
                    if (error == 0 && res != null) {
                        // Clearing first keeps plans from an earlier policy out of the new list.
                        // For example, getNumPlan() of 3 copies plans 0, 1 and 2 in order.
                        lineInfos.clear();
                        for (int i = 0; i < res.getNumPlan(); i++) {
                            lineInfos.add(res.getPlan(i));
                        }
                        adapter.notifyDataSetChanged();

                        // The progress area is hidden even when the result holds zero plans, which
                        // leaves an empty list with no message.
                        linearPro.setVisibility(View.GONE);
                    } else {
                        textPro.setText("查找换乘信息失败");
                        linearPro.setVisibility(View.VISIBLE);
                        proPro.setVisibility(View.GONE);
                        textPro.setVisibility(View.VISIBLE);

                        Toast.makeText(TrainsitChangeSearchActivity.this, "没有查找到相关结果",
                                Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
                }

                @Override
                public void onGetBusDetailResult(MKBusLineResult result, int iError) {
                }

                @Override
                public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
                }

                @Override
                public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
                }
            });

            MKPlanNode stNode = new MKPlanNode();
            // GeoPoint takes integer microdegrees, so a latitude string "31.3" becomes 31.3 * 1E6
            // = 31300000, truncated toward zero by the cast. A non-numeric coordinate string makes
            // parseDouble throw.
            stNode.pt = new GeoPoint((int) (Double.parseDouble(mBegin.latitude) * 1E6),
                    (int) (Double.parseDouble(mBegin.longitude) * 1E6));

            MKPlanNode enNode = new MKPlanNode();
            enNode.pt = new GeoPoint((int) (Double.parseDouble(mEnd.latitude) * 1E6),
                    (int) (Double.parseDouble(mEnd.longitude) * 1E6));

            // The first search uses 4, the same value the radio listener assigns to the first
            // button, so the initial results match that choice.
            mType = 4;
            mSearch.setTransitPolicy(mType);
            // The result arrives through onGetTransitRouteResult above, not as a return value, and
            // the city name is fixed.
            mSearch.transitSearch("苏州", stNode, enNode);

            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The policy is chosen by the checked button's position among the group's
                    // children, not by its id, so reordering the layout changes the mapping. Index
                    // 0 gives 4, index 1 gives 5, index 2 gives 3, and any other index gives 6.
                    int id = group.indexOfChild(group.findViewById(checkedId));
                    if (id == 0) {
                        mType = 4;
                    } else if (id == 1) {
                        mType = 5;
                    } else if (id == 2){
                        mType = 3;
                    }else {
                        mType = 6;
                    }
                    // The old plans are cleared and the spinner is shown before searching, so
                    // results from the previous policy are not on screen while the new search
                    // runs.
                    lineInfos.clear();
                    adapter.notifyDataSetChanged();

                    textPro.setText("努力加载中");
                    linearPro.setVisibility(View.VISIBLE);
                    proPro.setVisibility(View.VISIBLE);
                    textPro.setVisibility(View.VISIBLE);
                    mSearch.setTransitPolicy(mType);
                    mSearch.transitSearch("苏州", stNode, enNode);
                }
            });

            listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    // The cast relies on ChangeLineAdapter returning MKTransitRoutePlan objects
                    // from getItem.
                    MKTransitRoutePlan routePlan = (MKTransitRoutePlan) parent.getItemAtPosition(position);
                    // The chosen plan goes into the shared singleton instead of an intent extra,
                    // and the detail activity is started with no extras.
                    GooutCommonData.getInstance().setMKTraPlan(routePlan);
                    Intent intent = new Intent(TrainsitChangeSearchActivity.this, TrainsitChangeDetailMapActivity.class);
                    startActivity(intent);
                }
            });

            findViewById(R.id.text_changesearch_menuback).setOnClickListener(new View.OnClickListener() {
                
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
    }
    
    @Override
    protected void onResume() {
        super.onResume();
            // Page tracking is keyed by the class name. onPageStart and onResume here must stay
            // paired with onPageEnd and onPause in onPause.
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
