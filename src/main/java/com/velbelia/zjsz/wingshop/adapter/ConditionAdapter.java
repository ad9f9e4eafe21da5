package com.velbelia.zjsz.wingshop.adapter;

import android.content.Context;

import com.velbelia.zjsz.wingshop.bean.UnifyFilters;

import java.util.List;

/**
 * 筛选列表中UnifyFilters的行
 */
public class ConditionAdapter extends FilterNameAdapter<UnifyFilters> {

	public ConditionAdapter(Context context, List<UnifyFilters> list) {
		super(context, list);
	}

	@Override
	protected String nameOf(UnifyFilters item) {
		return item.name;
	}

	@Override
	protected boolean isChosen(UnifyFilters item) {
		return item.isChoose;
	}
}
