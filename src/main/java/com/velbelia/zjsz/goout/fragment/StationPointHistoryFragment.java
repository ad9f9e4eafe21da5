/*
 * Shows up to ten stations read from the app-private file pointhistory.json. onCreateView builds
 * the list, a StationAdapter over the mRailWays field, and a click handler that opens
 * TrainsitPointDetailActivity with the chosen RailWay. onResume then rereads the file through
 * AsyncFileAccessor each time the fragment resumes and refills that same list. A failed read, a
 * missing path or an empty result shows the no-history text in the progress panel instead.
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
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.goout.activity.TrainsitPointDetailActivity;
import com.velbelia.zjsz.goout.adapter.StationAdapter;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StationPointHistoryFragment extends Fragment {
    /**
     * These fields are set in onCreateView and read by the file callback started in onResume;
     * because the lifecycle runs onCreateView before onResume, they are already assigned when
     * onResume starts the read.
     */
    private StationAdapter mHisAdapter;
    private List<RailWay> mRailWays;
    private LinearLayout mLinearPro;
    private ProgressBar mProPro;
    private TextView mTextPro;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.goout_trainsit_fragment_point_history, null);
        mLinearPro = (LinearLayout) view.findViewById(R.id.linear_pointfragment_history_pro);
        mProPro = (ProgressBar) view.findViewById(R.id.progress_pointfragment_history_pro);
        mTextPro = (TextView) view.findViewById(R.id.text_pointfragment_history_pro);
        ListView listHis = (ListView) view.findViewById(R.id.list_pointfragment_history);
        // A new list is made each time the view is created; the adapter is built over it, and
        // onResume refills this same list.
        mRailWays = new ArrayList<RailWay>();
        mHisAdapter = new StationAdapter(getActivity(), mRailWays);
        listHis.setAdapter(mHisAdapter);
        listHis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cast to Serializable selects the putExtra overload that stores the station
                // as a serializable extra under "standpoint".
                RailWay stationInfo = (RailWay) adapterView.getItemAtPosition(i);
                Intent intent = new Intent(getActivity(), TrainsitPointDetailActivity.class);
                intent.putExtra("standpoint",(Serializable)stationInfo);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getActivity().getClass().getName());
        // A null or empty path skips the read entirely and shows the no-history text straight
        // away.
        String pointsFileName = FileUtils.getPrivatePath(getActivity(), "pointhistory.json");
        if(pointsFileName != null && !pointsFileName.equals("")) {
            AsyncFileAccessor.read(pointsFileName, RailWay.class, true, new OnListListener<RailWay>() {
                @Override
                public void onList(boolean isSuccess, List<RailWay> data, int errorCode, String errorReason) {
                    if(isSuccess) {
                        if(data != null && data.size() > 0) {
                            // Keeps at most the first 10 entries in file order: with 15 entries,
                            // the tenth add makes the size 10 and the loop breaks, so entries 1 to
                            // 10 remain; with 4 entries, all 4 are kept.
                            List<RailWay> localHis = new ArrayList<RailWay>();
                            for(RailWay his:data) {
                                if(localHis.size() < 10){
                                    localHis.add(his);
                                }
                                if(localHis.size() >= 10) {
                                    break;
                                }
                            }
                            // Clearing before adding makes each resume replace the history instead
                            // of appending to it, so rows are not duplicated across resumes.
                            mRailWays.clear();
                            mRailWays.addAll(localHis);
                            mHisAdapter.notifyDataSetChanged();
                            mLinearPro.setVisibility(View.GONE);
                        }else{
                            mTextPro.setText("没有历史记录");
                            mLinearPro.setVisibility(View.VISIBLE);
                            mProPro.setVisibility(View.GONE);
                            mTextPro.setVisibility(View.VISIBLE);
                        }
                    }else {
                        mTextPro.setText("没有历史记录");
                        mLinearPro.setVisibility(View.VISIBLE);
                        mProPro.setVisibility(View.GONE);
                        mTextPro.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onError(ErrorCode code) {
                    // Errors are also shown as no history, in the same way as the other empty
                    // cases.
                    mTextPro.setText("没有历史记录");
                    mLinearPro.setVisibility(View.VISIBLE);
                    mProPro.setVisibility(View.GONE);
                    mTextPro.setVisibility(View.VISIBLE);
                }
            });
        }else{
            // Without a usable path there is nothing to read, so the panel shows the no-history
            // text at once.
            mTextPro.setText("没有历史记录");
            mLinearPro.setVisibility(View.VISIBLE);
            mProPro.setVisibility(View.GONE);
            mTextPro.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This ends the page started in onResume, under the host activity's class name.
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }
}
