package com.mirito.szjt.ui;

import android.os.Bundle;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mirito.szjt.R;
import com.mirito.szjt.bean.SubStation;
import com.mirito.szjt.ui.map.PopupOverlayBaidu;

/**
 * 在地图上显示一个站台（"station"），地图以它为中心。
 */
public class StationMapActivity extends BackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_show_map);
		SubStation station = (SubStation) getIntent().getSerializableExtra("station");
		MapView mapView = (MapView) findViewById(R.id.bmapView);
		mapView.getController().setZoom(17);
		if (station != null) {
			setTitle(station.getName());
			mapView.getController().setCenter(new GeoPoint((int) (station.getLat() * 1E6), (int) (station.getLon() * 1E6)));
			new PopupOverlayBaidu(this, mapView, station);
		}
	}
}
