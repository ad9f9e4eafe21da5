/*
 * Lists road entries near a location passed as "longitude" and "latitude" string arguments.
 * onCreateView binds an empty RoadInfo list to a RoadFontAdapter, registers a callback on a new
 * GooutApi, and then calls getRoadInfos with 1 and the coordinates. The callback fills the list,
 * or puts a message in the progress panel when the result is empty or the call fails. onResume and
 * onPause report the page to MobclickAgent.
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
 * Shares its layout, adapter and flow with RoadCloseFragment and RoadSuperFragment; only the first
 * getRoadInfos argument and the empty-result text differ.
 */
public class RoadFontFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.goout_road_font_fragment, null);
        final LinearLayout linearPro = (LinearLayout) view.findViewById(R.id.linear_font_pro);
        final ProgressBar proPro = (ProgressBar) view.findViewById(R.id.progress_font_pro);
        final TextView textPro = (TextView) view.findViewById(R.id.text_font_pro);
        ListView listFont = (ListView) view.findViewById(R.id.list_road_font_fragment);
        // getString returns null for a missing key, and the null check before the request relies
        // on that.
        Bundle arg = getArguments();
        String longitude = arg.getString("longitude");
        String latitude = arg.getString("latitude");
        // The callback mutates this list in place, so the adapter built over it sees the new rows
        // after notifyDataSetChanged.
        final List<RoadInfo> roadInfos = new ArrayList<RoadInfo>();
        final RoadFontAdapter adapter = new RoadFontAdapter(getActivity(), roadInfos);
        listFont.setAdapter(adapter);
        GooutApi api = new GooutApi();
        api.setOnGetRoadInfosListener(new OnListListener<RoadInfo>() {
            @Override
            public void onList(boolean isSuccess, List<RoadInfo> data, int errorCode, String errorReason) {
                // Replies can outlive the fragment's attachment; with no activity there is no
                // context for the toast, so nothing is done.
                if (getActivity() == null) {
                    return;
                }
                if (isSuccess) {
                    // A non-null, non-empty list replaces the rows and hides the panel; anything
                    // else shows the no-data text.
                    if (data != null && data.size() > 0) {
                        roadInfos.clear();
                        roadInfos.addAll(data);
                        adapter.notifyDataSetChanged();
                        linearPro.setVisibility(View.GONE);
                    } else {
                        ToastUtil.showToast(getActivity(), "没有文字路况信息").show();
                        textPro.setText("没有文字路况信息");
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
                // The same detachment guard as in onList, since this callback can also arrive
                // late.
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
        // The request is only made when both coordinates are present; otherwise only a toast is
        // shown and the panel is left untouched.
        if(longitude != null && latitude != null) {
            api.getRoadInfos(1,longitude,latitude);
        }else {
            ToastUtil.showToast(getActivity(), "获取数据失败").show();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the host activity's class name as the page name, not this fragment's.
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with onPageStart in onResume under the same name.
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }
}
