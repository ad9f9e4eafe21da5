/*
 * Shows the bus lines linked to one rail station, which arrives as a serialized RailWay under the
 * "station" argument. onCreateView binds an empty list to a StationDetailAdapter, registers a
 * callback on a new GooutApi, and then requests the lines for the station's standCode. The
 * callback either fills that same list or swaps the spinner in the progress panel for a message.
 * Tapping a row opens TrainsitLineDetailActivity for the chosen line, and onResume and onPause
 * report page start and end to MobclickAgent.
 */
package com.velbelia.zjsz.goout.fragment;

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
import com.velbelia.zjsz.goout.activity.TrainsitLineDetailActivity;
import com.velbelia.zjsz.goout.adapter.StationDetailAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.BusAbb;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RailWayFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.goout_trainsit_station_fragment, null);
        final Bundle bundle = getArguments();
        // Without a "station" argument the inflated view is dropped, so onCreateView returns null
        // and the fragment shows no content.
        if(!bundle.containsKey("station")) {
            view = null;
        }else {
            // railWay is final because the request and the row-click listener both read it, and
            // the listener runs after onCreateView has returned.
            final RailWay railWay = (RailWay) bundle.getSerializable("station");
            final LinearLayout linearPro = (LinearLayout) view.findViewById(R.id.linear_station_fragment_pro);
            final ProgressBar proPro = (ProgressBar) view.findViewById(R.id.progress_station_fragment_pro);
            final TextView textPro = (TextView) view.findViewById(R.id.text_station_fragment_pro);
            ListView listLines = (ListView) view.findViewById(R.id.list_station_fragment);
            // The callback refills this list object in place rather than replacing it, then
            // notifies the adapter that was built over it.
            final List<BusAbb> lines = new ArrayList<BusAbb>();
            final StationDetailAdapter stationDetailAdapter = new StationDetailAdapter(getActivity(), lines);
            listLines.setAdapter(stationDetailAdapter);
            GooutApi api = new GooutApi();
            // The listener is registered before getBusByRailWayID is called, so it is already in
            // place when the reply comes back.
            api.setOnGetBusByRailWayIdListener(new OnListListener<BusAbb>() {
                @Override
                public void onList(boolean isSuccess, List<BusAbb> data, int errorCode, String errorReason) {
                    // The reply can arrive after the fragment has been detached from its activity;
                    // returning early avoids toasting and touching views with no context.
                    if (getActivity() == null) {
                        return;
                    }
                    if (isSuccess) {
                        // Only a non-null, non-empty list replaces the rows and hides the progress
                        // panel; null or empty data goes to the no-data branch and leaves any
                        // earlier rows as they were.
                        if(data != null && data.size() > 0){
                            lines.clear();
                            lines.addAll(data);
                            stationDetailAdapter.notifyDataSetChanged();
                            linearPro.setVisibility(View.GONE);
                        }else{
                            ToastUtil.showToast(getActivity(), "没有相关数据").show();
                            textPro.setText("没有相关数据");
                            linearPro.setVisibility(View.VISIBLE);
                            proPro.setVisibility(View.GONE);
                            textPro.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A reply with isSuccess false is shown the same way as onError below,
                        // using the failure text.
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
            // The station is looked up by its standCode, and the results come back through the
            // listener registered above.
            api.getBusByRailWayID(railWay.standCode);
            listLines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped BusAbb is passed on together with code 1 and the station name
                    // taken from the fragment argument.
                    BusAbb busAbb = (BusAbb) adapterView.getItemAtPosition(i);
                    Intent intent = new Intent(getActivity(), TrainsitLineDetailActivity.class);
                    intent.putExtra("line",busAbb);
                    intent.putExtra("code",1);
                    intent.putExtra("standName", railWay.name);
                    startActivity(intent);
                }
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking uses the host activity's class name, so every fragment in the same
        // activity reports under that one name.
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // This matches the onPageStart in onResume, using the same name.
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }
}
