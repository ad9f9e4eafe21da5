package com.velbelia.zjsz.goout.activity;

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
import com.velbelia.zjsz.goout.bean.SubwayStation;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

// 地铁 线路详情-地图显示
public class SubwayLineDetailMapActivity extends Activity {
	private MapView mMapView = null;
	private PopupOverlay pop = null;
	private List<SubwayStation> mStations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoApplication app = (DemoApplication) this.getApplication();
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}
		setContentView(R.layout.basemodule_baidumap);
		mMapView = (MapView) findViewById(R.id.bmapView);

		// SubwayLineDetailActivity puts the stations of the shown direction under "stations".
		mStations = getIntent().getParcelableArrayListExtra("stations");
		if (mStations == null || mStations.isEmpty()) {
			ToastUtil.showToast(this, "获取数据失败").show();
			finish();
			return;
		}
		MapController controller = mMapView.getController();
		controller.enableClick(true);
		controller.setZoom(12);
		mMapView.setBuiltInZoomControls(true);

		Drawable marker = getResources().getDrawable(R.drawable.icon_marka);
		MyOverlay overlay = new MyOverlay(marker, mMapView);
		for (SubwayStation station : mStations) {
			GeoPoint point = new GeoPoint((int) (Double.parseDouble(station.latitude) * 1e6),
					(int) (Double.parseDouble(station.longitude) * 1e6));
			overlay.addItem(new OverlayItem(point, station.name, ""));
		}
		mMapView.getOverlays().add(overlay);
		controller.setCenter(overlay.getItem(0).getPoint());
		mMapView.refresh();
		pop = new PopupOverlay(mMapView, new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
			}
		});

		findViewById(R.id.text_map_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}

	/**
	 * 点击站点显示站名
	 */
	public class MyOverlay extends ItemizedOverlay<OverlayItem> {

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			Button button = new Button(SubwayLineDetailMapActivity.this);
			button.setBackgroundResource(R.drawable.popup);
			button.setText(mStations.get(index).name);
			pop.showPopup(BMapUtil.getBitmapFromView(button), getItem(index).getPoint(), 32);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			if (pop != null) {
				pop.hidePop();
			}
			return false;
		}
	}
}
