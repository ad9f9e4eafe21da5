package com.velbelia.zjsz.wingshop.adapter;

import android.content.Context;

import com.velbelia.zjsz.wingshop.bean.FiltersItem;

import java.util.List;

/**
 * 筛选列表中FiltersItem的行
 */
public class IndustryAdapter extends FilterNameAdapter<FiltersItem> {

	public IndustryAdapter(Context context, List<FiltersItem> list) {
		super(context, list);
	}

	@Override
	protected String nameOf(FiltersItem item) {
		return item.name;
	}

	@Override
	protected boolean isChosen(FiltersItem item) {
		return item.isChoose;
	}
}
