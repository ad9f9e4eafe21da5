/*
 * Station detail screen: takes the RailWay passed as "standpoint", shows its name, and asks
 * GooutApiTwo for the railways at its standCode. Each returned RailWay becomes one page in a
 * ViewPager titled by a TitlePageIndicator. mCurrentPosition follows the selected page, so the
 * refresh button reloads the data and returns to the same page index. Without the extra the screen
 * shows a toast and closes.
 */
package com.velbelia.zjsz.goout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.PonitDetailFragmentAdapter;
import com.velbelia.zjsz.goout.api.GooutApiTwo;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.velbelia.zjsz.goout.bean.RailWayDetail;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TrainsitPointDetailActivity extends FragmentActivity {
	/**
	 * Station from the intent; its standCode keys every query.
	 */
	private RailWay mStand;
	private RailWayDetail mRailWayDetail = null;

	/**
	 * Index of the selected page, updated by the indicator listener and reapplied after each
	 * reload.
	 */
	private int mCurrentPosition = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_trainsit_point_detail);

		mStand = (RailWay) getIntent().getSerializableExtra("standpoint");
		// finish() does not end onCreate, so the else branch keeps the rest from running with a
		// null station.
		if (mStand == null) {
			ToastUtil.showToast(this,"获取站点信息失败").show();
			this.finish();
		} else {
			final TextView textStationName = (TextView) findViewById(R.id.text_pointdetail_name);

			final TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.indicator);
			indicator.setTitlePadding(65);
			indicator.setTextColor(getResources().getColor(R.color.textlight));
			indicator.setSelectedColor(getResources().getColor(R.color.textDeep));

			final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_trainsit);
			// Keeps up to 4 pages on each side of the current one alive.
			viewPager.setOffscreenPageLimit(4);

			textStationName.setText(mStand.name);

			// An empty adapter is set first because the indicator needs a pager that already has
			// an adapter before data arrives.
			List<RailWay> railWays = new ArrayList<>();
			PonitDetailFragmentAdapter fragmentAdapter = new PonitDetailFragmentAdapter(getSupportFragmentManager(), railWays);
			viewPager.setAdapter(fragmentAdapter);

			indicator.setViewPager(viewPager);

			final GooutApiTwo api = new GooutApiTwo();
			api.setOnGetRailWaysByRailwayListener(new OnListListener<RailWay>() {
				@Override
				public void onList(boolean isSuccess, List<RailWay> data, int errorCode, String errorReason) {
					if (isSuccess) {
						if (data != null && data.size() > 0) {
							// Each result gets a new adapter; the indicator is rebound and
							// notified so its titles match. The pager then returns to the saved
							// index: on page 2 a refresh resets to 0, and setCurrentItem(2) moves
							// back, clamped if fewer pages come back.
							PonitDetailFragmentAdapter fragmentAdapter = new PonitDetailFragmentAdapter(getSupportFragmentManager(), data);
							viewPager.setAdapter(fragmentAdapter);
							indicator.setViewPager(viewPager);
							indicator.notifyDataSetChanged();
							viewPager.setCurrentItem(mCurrentPosition);
						} else {
							// An empty result leaves the previous pages in place.
							ToastUtil.showToast(TrainsitPointDetailActivity.this,"没有相关数据").show();
						}
					} else {
						ToastUtil.showToast(TrainsitPointDetailActivity.this,"获取数据失败").show();
					}
				}

				@Override
				public void onError(ErrorCode code) {
					ToastUtil.showToast(TrainsitPointDetailActivity.this,"获取数据失败").show();
				}
			});
			api.getRailWaysByRailway(mStand.standCode);

			// Set on the indicator because the indicator takes over the pager's page listener once
			// bound.
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int i, float v, int i2) {

				}

				@Override
				public void onPageSelected(int i) {
					mCurrentPosition = i;
				}

				@Override
				public void onPageScrollStateChanged(int i) {

				}
			});

			findViewById(R.id.text_pointdetail_refresh).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					api.getRailWaysByRailway(mStand.standCode);
				}
			});

			findViewById(R.id.text_pointdetail_menuback).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TrainsitPointDetailActivity.this.finish();
				}
			});
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
}
