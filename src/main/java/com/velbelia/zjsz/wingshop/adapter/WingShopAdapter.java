package com.velbelia.zjsz.wingshop.adapter;

import android.content.Context;

import com.velbelia.zjsz.wingshop.bean.WingShopItem;

import java.util.List;

/**
 * 筛选列表中WingShopItem的行
 */
public class WingShopAdapter extends FilterNameAdapter<WingShopItem> {

	public WingShopAdapter(Context context, List<WingShopItem> list) {
		super(context, list);
	}

	@Override
	protected String nameOf(WingShopItem item) {
		return item.name;
	}

	@Override
	protected boolean isChosen(WingShopItem item) {
		return item.isChoose;
	}
}
