package com.velbelia.zjsz.allsearch.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbelia.zjsz.R;

import java.util.List;

/**
 * 公共服务列表：与酒店列表相同，数据来自 "publicBusinessInfos"（可带 fromType）。
 */
public class AllSearchMorePublicFragment extends AllSearchMoreHotelFragment {

	@Override
	public void setArguments(Bundle args) {
		args.putSerializable("hotelBusinessInfos", args.getSerializable("publicBusinessInfos"));
		super.setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (view != null && ((List<?>) getArguments().getSerializable("hotelBusinessInfos")).size() == 0) {
			((TextView) view.findViewById(R.id.text_line_fragment_pro)).setText("暂无公共服务");
		}
		return view;
	}
}
