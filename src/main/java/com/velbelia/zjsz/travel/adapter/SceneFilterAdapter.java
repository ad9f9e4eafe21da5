package com.velbelia.zjsz.travel.adapter;

import android.content.Context;

import com.velbelia.zjsz.travel.bean.SenceFilterItem;
import com.velbelia.zjsz.wingshop.adapter.FilterNameAdapter;

import java.util.List;

/**
 * 筛选列表中SenceFilterItem的行
 */
public class SceneFilterAdapter extends FilterNameAdapter<SenceFilterItem> {

	public SceneFilterAdapter(Context context, List<SenceFilterItem> list) {
		super(context, list);
	}

	@Override
	protected String nameOf(SenceFilterItem item) {
		return item.name;
	}

	@Override
	protected boolean isChosen(SenceFilterItem item) {
		return item.isChoose;
	}
}
