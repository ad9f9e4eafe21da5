package com.velbelia.zjsz.travel.activity;

import android.content.Intent;
import android.os.Bundle;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.travel.bean.Scene;
import com.velbelia.zjsz.wingshop.activity.PlacesMapActivity;

import java.util.List;

/**
 * 景点地图：extra "scenesmap" 为景点列表
 */
public class SceneMapActivity extends PlacesMapActivity<Scene> {

	@Override
	protected List<Scene> places() {
		return getIntent().getParcelableArrayListExtra("scenesmap");
	}

	@Override
	protected String nameOf(Scene place) {
		return place.name;
	}

	@Override
	protected String latitudeOf(Scene place) {
		return place.latitude;
	}

	@Override
	protected String longitudeOf(Scene place) {
		return place.longitude;
	}

	@Override
	protected int markerOf() {
		return R.drawable.ic_scene_map;
	}

	@Override
	protected void open(Scene place) {
		Intent intent = new Intent(this, SceneDetailActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("scene", place);
		intent.putExtra("bundle", b);
		startActivity(intent);
	}
}
