/*
 * Lists road entries near a location given as "longitude" and "latitude" string arguments.
 * onCreateView binds an empty RoadInfo list to a RoadFontAdapter, registers a callback on a new
 * GooutApi, and then calls getRoadInfos with 3 and the two coordinates. The callback either fills
 * the list and hides the progress panel, or shows a message in that panel. MobclickAgent page
 * start and end are reported in onResume and onPause.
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
 * Apart from the first argument to getRoadInfos and the empty-result text, this fragment has the
 * same code as RoadFontFragment and RoadSuperFragment, including the shared layout and view ids.
 */
public class RoadCloseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.goout_road_font_fragment, null);
        final LinearLayout linearPro = (LinearLayout) view.findViewById(R.id.linear_font_pro);
        final ProgressBar proPro = (ProgressBar) view.findViewById(R.id.progress_font_pro);
        final TextView textPro = (TextView) view.findViewById(R.id.text_font_pro);
        ListView listFont = (ListView) view.findViewById(R.id.list_road_font_fragment);
        // Both coordinates are read as strings; a missing key leaves its value null, and that is
        // checked before any request is made.
        Bundle arg = getArguments();
        String longitude = arg.getString("longitude");
        String latitude = arg.getString("latitude");
        // This list is the adapter's backing list; the callback clears and refills this same
        // object and then notifies the adapter.
        final List<RoadInfo> roadInfos = new ArrayList<RoadInfo>();
        final RoadFontAdapter adapter = new RoadFontAdapter(getActivity(), roadInfos);
        listFont.setAdapter(adapter);
        GooutApi api = new GooutApi();
        api.setOnGetRoadInfosListener(new OnListListener<RoadInfo>() {
            @Override
            public void onList(boolean isSuccess, List<RoadInfo> data, int errorCode, String errorReason) {
                // A late reply after detachment would have no activity for the toast, so the
                // callback returns without touching the views.
                if (getActivity() == null) {
                    return;
                }
                if (isSuccess) {
                    // Only a non-empty list counts as content; null and empty both go to the
                    // no-data message branch.
                    if (data != null && data.size() > 0) {
                        roadInfos.clear();
                        roadInfos.addAll(data);
                        adapter.notifyDataSetChanged();
                        linearPro.setVisibility(View.GONE);
                    } else {
                        ToastUtil.showToast(getActivity(), "没有道路封闭信息").show();
                        textPro.setText("没有道路封闭信息");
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
                // A failed call is shown exactly like the isSuccess false branch above.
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
        // If either coordinate is missing, no request is sent; only a failure toast appears, and
        // the panel keeps the state it was inflated with.
        if(longitude != null && latitude != null) {
            api.getRoadInfos(3,longitude,latitude);
        }else {
            ToastUtil.showToast(getActivity(), "获取数据失败").show();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page under the host activity's class name, which is shared by every fragment
        // in that activity.
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // This ends the page that onResume started, under the same name.
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }
}
