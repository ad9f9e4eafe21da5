/*
 * Shows the exits of one subway station as markers on a map centred on that station. The intent
 * carries the exit list under "exits" and the station inside a Bundle under "bundle" with key
 * "station"; if either is missing the screen shows a failure toast and closes. Each exit becomes a
 * marker in MyOverlay, in list order, so a marker index is also an index into mExits. Tapping a
 * marker shows a popup with that exit's name, and tapping the map elsewhere hides it. The map
 * view's lifecycle and saved state are forwarded from the activity.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.velbelia.zjsz.goout.bean.SubwayExit;
import com.velbelia.zjsz.goout.bean.SubwayStation;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SubwayExitMapActivity extends Activity {

	private MapView mMapView = null;
	private MapController mMapController = null;
	/**
	 * Holds one marker per exit, added in the same order as mExits.
	 */
	private MyOverlay mOverlay = null;
	/**
	 * Rebuilt on every marker tap; its rendered bitmap is the popup content.
	 */
	private Button button = null;

	private PopupOverlay pop = null;

	private List<SubwayExit> mExits;
	
	private SubwayStation mDetail;
	
	/**
	 * Index of the last tapped marker; -1 before any tap.
	 */
	private int mCurIntem = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoApplication app = (DemoApplication) this.getApplication();
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}

		setContentView(R.layout.goout_subway_exit_map);
		
		mExits = (List<SubwayExit>) getIntent().getSerializableExtra("exits");
		Bundle bundle = getIntent().getBundleExtra("bundle");
		mDetail = (SubwayStation) bundle.getSerializable("station");
		
		// Both extras are needed: the exits for markers and the station for the map centre.
		if (mExits == null || mDetail == null) {
			ToastUtil.showToast(this, "获取数据失败").show();
			finish();
		} else {
			mMapView = (MapView) findViewById(R.id.bmapView);
			mMapController = mMapView.getController();
			mMapController.enableClick(true);
			// Fixed close zoom so the exits around one station are visible.
			mMapController.setZoom(20);
			mMapView.setBuiltInZoomControls(true);
			
			mOverlay = new MyOverlay(getResources().getDrawable(
					R.drawable.icon_marka), mMapView);
			
			// One marker per station exit.
			for (SubwayExit exit : mExits) {
				// Decimal degrees are scaled to micro-degrees and truncated, e.g. "22.543096"
				// becomes 22543096.
				GeoPoint p = new GeoPoint(
						(int) (Double.parseDouble(exit.latitude) * 1E6),
						(int) (Double.parseDouble(exit.longitude) * 1E6));
				OverlayItem item = new OverlayItem(p, exit.name, "");
				item.setMarker(getResources().getDrawable(R.drawable.icon_marka));
				mOverlay.addItem(item);
			}

			// The overlay is attached only after all markers are added, and refresh redraws the
			// map with them.
			mMapView.getOverlays().add(mOverlay);
			mMapView.refresh();
			
			PopupClickListener popListener = new PopupClickListener() {
				@Override
				public void onClickedPopup(int index) {
				}
			};
			pop = new PopupOverlay(mMapView, popListener);
			
			// The station's own coordinates, scaled the same way, centre the map.
			GeoPoint p = new GeoPoint((int) (Double.parseDouble(mDetail.latitude) * 1E6),
					(int) (Double.parseDouble(mDetail.longitude) * 1E6));
			mMapController.setCenter(p);
			
			findViewById(R.id.text_map_menuback).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SubwayExitMapActivity.this.finish();
				}
			});
		}
	}

	/**
	 * Marker layer that shows and hides the exit-name popup.
	 */
	public class MyOverlay extends ItemizedOverlay {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			
			// The tapped index selects both the marker and the exit with the same position in
			// mExits.
			OverlayItem item = getItem(index);
			mCurIntem = index;
			button = new Button(SubwayExitMapActivity.this);
			button.setBackgroundResource(R.drawable.popup);
			button.setText(mExits.get(index).name);
			GeoPoint pt = new GeoPoint(item.getPoint().getLatitudeE6(), item
					.getPoint().getLongitudeE6());
			// The button is never added to the layout; it is drawn to a bitmap and shown at the
			// marker's point.
			pop.showPopup(BMapUtil.getBitmapFromView(button), pt, 32);

			// True marks the marker tap as handled.
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// A tap on the map outside a marker closes any open popup; returning false leaves the
			// tap to the map.
			if (pop != null) {
				pop.hidePop();
				mMapView.removeView(button);
			}
			return false;
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
 		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// mMapView is only set when both extras were present, so it is checked before destroy.
		if (mMapView != null) {
			mMapView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

}
