package com.velbelia.zjsz.allsearch.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbelia.zjsz.R;

import java.util.List;

/**
 * 景点列表：与美食列表相同，数据来自 "scenebusinessInfos"，点击进入商家详情。
 */
public class AllSearchSceneFragment extends AllSearchMeiShiFragment {

	@Override
	public void setArguments(Bundle args) {
		args.putSerializable("businessInfos", args.getSerializable("scenebusinessInfos"));
		super.setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (view != null && ((List<?>) getArguments().getSerializable("businessInfos")).size() == 0) {
			((TextView) view.findViewById(R.id.text_line_fragment_pro)).setText("暂无景点");
		}
		return view;
	}
}
