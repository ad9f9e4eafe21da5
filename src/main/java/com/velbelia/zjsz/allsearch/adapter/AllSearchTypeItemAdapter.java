package com.velbelia.zjsz.allsearch.adapter;

import android.content.Context;

import com.velbelia.zjsz.allsearch.bean.FilterItem;

import java.util.List;

/**
 * 二级分类列表适配器（与筛选列表同样的行）
 */
public class AllSearchTypeItemAdapter extends AllSearchFilterAdapter {

	public AllSearchTypeItemAdapter(Context context, List<FilterItem> list) {
		super(context, list);
	}
}
