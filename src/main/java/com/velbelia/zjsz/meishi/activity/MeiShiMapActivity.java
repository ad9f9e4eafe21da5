package com.velbelia.zjsz.meishi.activity;

import android.content.Intent;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.meishi.bean.Cate;
import com.velbelia.zjsz.wingshop.activity.PlacesMapActivity;

import java.util.List;

/**
 * 美食地图：extra "catesmap" 为餐厅列表，"nlongitude"/"nlatitude" 为您的位置
 */
public class MeiShiMapActivity extends PlacesMapActivity<Cate> {

	@Override
	protected List<Cate> places() {
		return (List) getIntent().getParcelableArrayListExtra("catesmap");
	}

	@Override
	protected String nameOf(Cate place) {
		return place.name;
	}

	@Override
	protected String latitudeOf(Cate place) {
		return place.latitude;
	}

	@Override
	protected String longitudeOf(Cate place) {
		return place.longitude;
	}

	@Override
	protected int markerOf() {
		return R.drawable.ic_meishi_map;
	}

	@Override
	protected void open(Cate place) {
		Intent intent = new Intent(this, MeiShiDetailActivity.class);
		intent.putExtra("id", place.id);
		intent.putExtra("longitude", place.longitude);
		intent.putExtra("latitude", place.latitude);
		intent.putExtra("nlongitude", getIntent().getStringExtra("nlongitude"));
		intent.putExtra("nlatitude", getIntent().getStringExtra("nlatitude"));
		startActivity(intent);
	}
}
