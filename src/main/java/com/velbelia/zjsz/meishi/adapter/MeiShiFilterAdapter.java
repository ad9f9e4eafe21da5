package com.velbelia.zjsz.meishi.adapter;

import android.content.Context;

import com.velbelia.zjsz.meishi.bean.MeiShiFilterItem;
import com.velbelia.zjsz.wingshop.adapter.FilterNameAdapter;

import java.util.List;

/**
 * 筛选列表中MeiShiFilterItem的行
 */
public class MeiShiFilterAdapter extends FilterNameAdapter<MeiShiFilterItem> {

	public MeiShiFilterAdapter(Context context, List<MeiShiFilterItem> list) {
		super(context, list);
	}

	@Override
	protected String nameOf(MeiShiFilterItem item) {
		return item.name;
	}

	@Override
	protected boolean isChosen(MeiShiFilterItem item) {
		return item.isChoose;
	}
}
