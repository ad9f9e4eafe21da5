/*
 * Lists road entries near a location given as "longitude" and "latitude" string arguments.
 * onCreateView binds an empty RoadInfo list to a RoadFontAdapter, registers a callback on a new
 * GooutApi, and then requests getRoadInfos with 2 and the coordinates. The callback puts the
 * result into that list, or replaces the spinner with a message when the result is empty or the
 * call fails. onResume and onPause bracket the page for MobclickAgent.
 */
package com.velbelia.zjsz.goout.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.RoadFontAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.RoadInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The same flow as RoadFontFragment and RoadCloseFragment, differing only in the first
 * getRoadInfos argument and the empty-result text.
 */
public class RoadSuperFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.goout_road_font_fragment, null);
        final LinearLayout linearPro = (LinearLayout) view.findViewById(R.id.linear_font_pro);
        final ProgressBar proPro = (ProgressBar) view.findViewById(R.id.progress_font_pro);
        final TextView textPro = (TextView) view.findViewById(R.id.text_font_pro);
        ListView listFont = (ListView) view.findViewById(R.id.list_road_font_fragment);
        Bundle arg = getArguments();
        // A missing key yields null here; the check before the request skips the call in that
        // case.
        String longitude = arg.getString("longitude");
        String latitude = arg.getString("latitude");
        // This is the backing list for the adapter; it is refilled in place, never swapped for
        // another list.
        final List<RoadInfo> roadInfos = new ArrayList<RoadInfo>();
        final RoadFontAdapter adapter = new RoadFontAdapter(getActivity(), roadInfos);
        listFont.setAdapter(adapter);
        GooutApi api = new GooutApi();
        api.setOnGetRoadInfosListener(new OnListListener<RoadInfo>() {
            @Override
            public void onList(boolean isSuccess, List<RoadInfo> data, int errorCode, String errorReason) {
                // Skips all UI work if the fragment is no longer attached when the reply arrives.
                if (getActivity() == null) {
                    return;
                }
                if (isSuccess) {
                    // Rows are replaced only for a non-empty list; null or empty data shows the
                    // no-data text instead.
                    if (data != null && data.size() > 0) {
                        roadInfos.clear();
                        roadInfos.addAll(data);
                        adapter.notifyDataSetChanged();
                        linearPro.setVisibility(View.GONE);
                    } else {
                        ToastUtil.showToast(getActivity(), "没有高速路况信息").show();
                        textPro.setText("没有高速路况信息");
                        linearPro.setVisibility(View.VISIBLE);
                        proPro.setVisibility(View.GONE);
                        textPro.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "获取数据失败").show();
                    textPro.setText("获取数据失败");
                    linearPro.setVisibility(View.VISIBLE);
                    proPro.setVisibility(View.GONE);
                    textPro.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ErrorCode code) {
                // Same guard as in onList, because an error callback can also come after
                // detachment.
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
        // With either coordinate missing, no call is made; only the failure toast is shown.
        if(longitude != null && latitude != null) {
            api.getRoadInfos(2,longitude,latitude);
        }else {
            ToastUtil.showToast(getActivity(), "获取数据失败").show();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the host activity's class name, shared with any other fragment in that
        // activity.
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // This closes the page opened in onResume, using the same name.
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }
}
