package com.velbelia.zjsz.wingshop.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.util.BMapUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页的"地图"：把列表中的地点标在地图上，点标注弹出名称，点弹出框打开详情
 */
public abstract class PlacesMapActivity<T> extends Activity {

	private MapView mMapView;
	private PopupOverlay mPop;
	private int mTapped;
	private final List<T> mPlaces = new ArrayList<T>();

	/** 列表页传来的地点 */
	protected abstract List<T> places();

	protected abstract String nameOf(T place);

	protected abstract String latitudeOf(T place);

	protected abstract String longitudeOf(T place);

	/** 标注图标 */
	protected abstract int markerOf();

	/** 打开地点详情 */
	protected abstract void open(T place);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoApplication app = (DemoApplication) getApplication();
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}
		setContentView(R.layout.goout_subway_exit_map);
		findViewById(R.id.text_map_menuback).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mMapView = (MapView) findViewById(R.id.bmapView);
		MapController controller = mMapView.getController();
		controller.enableClick(true);
		controller.setZoom(14);
		mMapView.setBuiltInZoomControls(true);
		mPop = new PopupOverlay(mMapView, new PopupClickListener() {
			public void onClickedPopup(int index) {
				open(mPlaces.get(mTapped));
			}
		});
		Overlay overlay = new Overlay(getResources().getDrawable(R.drawable.icon_marka), mMapView);
		List<T> places = places();
		if (places != null) {
			for (T place : places) {
				GeoPoint p = point(place);
				if (p == null) {
					continue;
				}
				OverlayItem item = new OverlayItem(p, nameOf(place), "");
				item.setMarker(getResources().getDrawable(markerOf()));
				overlay.addItem(item);
				mPlaces.add(place);
			}
		}
		if (mPlaces.isEmpty()) {
			ToastUtil.showToast(this, "暂无数据").show();
		} else {
			controller.setCenter(overlay.getItem(0).getPoint());
		}
		mMapView.getOverlays().add(overlay);
		mMapView.refresh();
	}

	private GeoPoint point(T place) {
		try {
			return new GeoPoint((int) (Double.parseDouble(latitudeOf(place)) * 1E6),
					(int) (Double.parseDouble(longitudeOf(place)) * 1E6));
		} catch (Exception noPosition) {
			return null;
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}

	private class Overlay extends ItemizedOverlay<OverlayItem> {
		Overlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			mTapped = index;
			Button button = new Button(PlacesMapActivity.this);
			button.setBackgroundResource(R.drawable.popup);
			button.setText(nameOf(mPlaces.get(index)));
			mPop.showPopup(BMapUtil.getBitmapFromView(button), getItem(index).getPoint(), 32);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			mPop.hidePop();
			return false;
		}
	}
}
