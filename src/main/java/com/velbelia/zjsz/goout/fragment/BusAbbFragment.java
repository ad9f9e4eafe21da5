/*
 * Shows the stations of one bus line and highlights the station the user came from. onCreateView
 * reads a BusAbb under "line" and an optional station name from the arguments. It registers a
 * callback on GooutApi, then asks for the stations by the line's lineGuid. The callback refills
 * the list that the adapter already holds, flags the matching station and scrolls to it. Tapping a
 * row opens the station detail screen. Without a "line" argument, no view is built.
 */
package com.velbelia.zjsz.goout.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.activity.TrainsitPointDetailActivity;
import com.velbelia.zjsz.goout.adapter.LineDetailAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.BusAbb;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路下的站点 列表 展示
 */
public class BusAbbFragment extends Fragment {
    /**
     * Index of the station whose name matched standName, or -1 until a response contains a match.
     */
    private int standSelect = -1;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.goout_trainsit_line_fragment, null);
        Bundle bundle = getArguments();
        // A missing "line" argument makes onCreateView return null, so the fragment shows no UI.
        if (!bundle.containsKey("line")) {
            view = null;
        } else {
            BusAbb line = (BusAbb) bundle.getSerializable("line");
            // A missing standName becomes an empty string, which is only compared against station
            // names below.
            final String standName = bundle.getString("standName", "");
            final LinearLayout linearPro = (LinearLayout) view.findViewById(R.id.linear_line_fragment_pro);
            final ProgressBar proPro = (ProgressBar) view.findViewById(R.id.progress_line_fragment_pro);
            final TextView textPro = (TextView) view.findViewById(R.id.text_line_fragment_pro);
            final ListView listStations = (ListView) view.findViewById(R.id.list_line_fragment);
            // The adapter holds this same list instance, so the callback must change it in place
            // and then notify the adapter; assigning a new list would leave the adapter showing
            // stale data.
            final List<RailWay> railWays = new ArrayList<>();
            final LineDetailAdapter detailAdapter = new LineDetailAdapter(getActivity(), railWays);
            listStations.setAdapter(detailAdapter);
            GooutApi api = new GooutApi();
            // The listener is set before getRailWayByBus is called so that the response has
            // somewhere to go.
            api.setOnGetRailWayByBusListener(new OnListListener<RailWay>() {
                @Override
                public void onList(boolean isSuccess, List<RailWay> data, int errorCode, String errorReason) {
                    // The response can arrive after the fragment is detached; without an activity,
                    // the toasts and view updates below are skipped.
                    if (getActivity() == null) {
                        return;
                    }
                    if (isSuccess) {
                        if (data != null && data.size() > 0) {
                            railWays.clear();
                            railWays.addAll(data);
                            // Scans for the first station whose name equals standName, flags it
                            // for the adapter and scrolls so the match sits about four rows below
                            // the top. For example, a match at index 10 selects row 6, while a
                            // match at index 3 gives 3-4=-1, which clamps to row 0.
                            int i = 0;
                            for (; i < railWays.size(); i++) {
                                if (railWays.get(i).name.equals(standName)) {
                                    railWays.get(i).setIntoStandCode(true);
                                    if (i - 4 <= 0) {
                                        listStations.setSelection(0);
                                    } else {
                                        listStations.setSelection(i - 4);
                                    }
                                    standSelect = i;
                                    break;
                                }
                            }
                            detailAdapter.notifyDataSetChanged();
                            linearPro.setVisibility(View.GONE);
                        } else {
                            ToastUtil.showToast(getActivity(), "没有相关信息").show();
                            textPro.setText("没有相关数据");
                            linearPro.setVisibility(View.VISIBLE);
                            proPro.setVisibility(View.GONE);
                            textPro.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A reported failure and the onError path below both end in the same
                        // failure message.
                        ToastUtil.showToast(getActivity(), "获取数据失败").show();
                        textPro.setText("获取数据失败");
                        linearPro.setVisibility(View.VISIBLE);
                        proPro.setVisibility(View.GONE);
                        textPro.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(ErrorCode code) {
                    if (getActivity() == null) {
                        return;
                    }
                    ToastUtil.showToast(getActivity(), "获取数据失败").show();
                    textPro.setText("获取数据失败");
                    linearPro.setVisibility(View.VISIBLE);
                    proPro.setVisibility(View.GONE);
                    textPro.setVisibility(View.VISIBLE);
                }
            });
            api.getRailWayByBus(line.lineGuid);

            listStations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The list has no header, so the clicked position maps straight to a RailWay
                    // in the adapter. That RailWay is passed on under "standpoint".
                    RailWay stationInfo = (RailWay) adapterView.getItemAtPosition(i);
                    Intent intent = new Intent(getActivity(), TrainsitPointDetailActivity.class);
                    intent.putExtra("standpoint", (Serializable) stationInfo);
                    startActivity(intent);
                }
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is keyed by the host activity's class name, so it reports the activity
        // rather than this fragment; onPageStart here is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }
}
