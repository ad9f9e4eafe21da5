package com.velbelia.zjsz.wingshop.activity;

import android.content.Intent;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.wingshop.bean.WingShop;

import java.util.List;

/**
 * 商家地图：extra "catesmap" 为商家列表
 */
public class WingShopMapActivity extends PlacesMapActivity<WingShop> {

	@Override
	protected List<WingShop> places() {
		return (List) getIntent().getParcelableArrayListExtra("catesmap");
	}

	@Override
	protected String nameOf(WingShop place) {
		return place.name;
	}

	@Override
	protected String latitudeOf(WingShop place) {
		return place.latitude;
	}

	@Override
	protected String longitudeOf(WingShop place) {
		return place.longitude;
	}

	@Override
	protected int markerOf() {
		return R.drawable.icon_marka;
	}

	@Override
	protected void open(WingShop place) {
		Intent intent = new Intent(this, WingShopDetailActivity.class);
		intent.putExtra("wingShop", place);
		startActivity(intent);
	}
}
