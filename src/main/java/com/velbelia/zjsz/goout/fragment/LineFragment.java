/*
 * Lists past bus line searches and starts new ones. Each onResume reads the history file named by
 * FileConfig.BUS_LINE_HISTORY through AsyncFileAccessor, refilling mHistorys, which the adapter
 * shares. A header row sits above the entries. Tapping an entry opens TrainsitLineDetailActivity
 * for that BusAbb, and tapping the input opens TrainsitLineSearchActivity.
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
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.activity.TrainsitLineDetailActivity;
import com.velbelia.zjsz.goout.activity.TrainsitLineSearchActivity;
import com.velbelia.zjsz.goout.adapter.LineHistoryAdapter;
import com.velbelia.zjsz.goout.bean.BusAbb;
import com.velbelia.zjsz.goout.commondata.FileConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LineFragment extends Fragment {
    /**
     * The progress container, its spinner and its message are toggled together: the spinner hides
     * once loading ends, and the message shows when there is no history.
     */
    private LinearLayout mLinearPro;
    private ProgressBar mProPro;
    private TextView mTextPro;
    /**
     * Owned jointly with mLineAdapter and refilled in place whenever the history is read.
     */
    private List<BusAbb> mHistorys;
    private LineHistoryAdapter mLineAdapter;
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = View.inflate(getActivity(), R.layout.goout_trainsit_fragment_line, null);
        mLinearPro = (LinearLayout) view.findViewById(R.id.linear_line_pro);
        mProPro = (ProgressBar) view.findViewById(R.id.progress_line_pro);
        mTextPro = (TextView) view.findViewById(R.id.text_line_pro);
        TextView editInput = (TextView) view.findViewById(R.id.text_line_input);
        ListView listHistory = (ListView) view.findViewById(R.id.list_linefragment_history);
        mHistorys = new ArrayList<>();
        mLineAdapter = new LineHistoryAdapter(getActivity(), mHistorys);
        // The title is added as a list header, so it takes position 0 and every history entry
        // shifts down by one.
        TextView titleView = (TextView) View.inflate(getActivity(), R.layout.goout_trainsit_collect_title, null);
        titleView.setText("历史查询：");
        listHistory.addHeaderView(titleView);
        listHistory.setAdapter(mLineAdapter);
        
        listHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header and is ignored. For other positions, getItemAtPosition
                // goes through the ListView's header-aware adapter, so position 1 gives the first
                // history entry.
                if (i > 0) {
                    BusAbb busAbb = (BusAbb) adapterView.getItemAtPosition(i);
                    Intent intent = new Intent(getActivity(), TrainsitLineDetailActivity.class);
                    // The chosen BusAbb is passed to the detail screen under "line".
                    intent.putExtra("line", busAbb);
                    startActivity(intent);
                }
            }
        });
        // The input is a TextView that acts as a button and opens the search screen instead of
        // taking text here.
        editInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TrainsitLineSearchActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getActivity().getClass().getName());
        // History is reloaded on every resume, so entries added while another screen was open
        // appear when the user returns.
        String pointsFileName = FileUtils.getPrivatePath(getActivity(), FileConfig.BUS_LINE_HISTORY);
        // With no usable path, the "no history" message shows and no read is attempted.
        if(pointsFileName==null||pointsFileName.equals("")){
            mTextPro.setText("没有历史记录");
            mLinearPro.setVisibility(View.VISIBLE);
            mProPro.setVisibility(View.GONE);
            mTextPro.setVisibility(View.VISIBLE);
        }else{
            AsyncFileAccessor.read(pointsFileName, BusAbb.class, true, new OnListListener<BusAbb>() {
                @Override
                public void onList(boolean isSuccess, List<BusAbb> data, int errorCode, String errorReason) {
                    if (isSuccess) {
                        // A non-empty result replaces the whole list, and the adapter is then
                        // notified.
                        if (data != null && data.size() > 0) {
                            mHistorys.clear();
                            mHistorys.addAll(data);
                            mLineAdapter.notifyDataSetChanged();
                            mLinearPro.setVisibility(View.GONE);
                        } else {
                            // An empty file shows a toast plus the "no history" message.
                            ToastUtil.showToast(getActivity(), "没有历史记录").show();
                            mTextPro.setText("没有历史记录");
                            mLinearPro.setVisibility(View.VISIBLE);
                            mProPro.setVisibility(View.GONE);
                            mTextPro.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A failed read shows a failure toast, but the on-screen message still
                        // says there is no history.
                        ToastUtil.showToast(getActivity(), "获取数据失败").show();
                        mTextPro.setText("没有历史记录");
                        mLinearPro.setVisibility(View.VISIBLE);
                        mProPro.setVisibility(View.GONE);
                        mTextPro.setVisibility(View.VISIBLE);
                    }
                }
                
                @Override
                public void onError(ErrorCode code) {
                    mTextPro.setText("没有历史记录");
                    mLinearPro.setVisibility(View.VISIBLE);
                    mProPro.setVisibility(View.GONE);
                    mTextPro.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing started in onResume, under the same activity class name.
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }
}
