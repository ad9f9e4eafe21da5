package com.velbelia.zjsz.goout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.goout.adapter.FragmentTabAdapter;
import com.velbelia.zjsz.goout.bean.Focus;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.velbelia.zjsz.goout.commondata.FileConfig;
import com.velbelia.zjsz.goout.commondata.GooutCommonData;
import com.velbelia.zjsz.goout.fragment.ChangeLineFragment;
import com.velbelia.zjsz.goout.fragment.LineFragment;
import com.velbelia.zjsz.goout.fragment.StationPointHistoryFragment;
import com.velbelia.zjsz.goout.fragment.StationPointNearFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交首页：线路、站点（附近/历史）、换乘三个标签，以及关注线路和回家的入口
 */
public class TrainsitActivity extends FragmentActivity {
	private static final int PAGE_LINE = 0;
	private static final int PAGE_POINT_NEAR = 1;
	private static final int PAGE_POINT_HISTORY = 2;
	private static final int PAGE_CHANGE = 3;
	private ViewPager mViewPager;
	private View[] mTabs;
	private View mLinearPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_trainsit);

		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new LineFragment());
		fragments.add(new StationPointNearFragment());
		fragments.add(new StationPointHistoryFragment());
		fragments.add(new ChangeLineFragment());
		mViewPager = (ViewPager) findViewById(R.id.viewpager_trainsit_home);
		mViewPager.setOffscreenPageLimit(fragments.size() - 1);
		mViewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
		mLinearPoint = findViewById(R.id.linear_trainsit_point);
		mTabs = new View[] { findViewById(R.id.text_trainsit_tab_line), findViewById(R.id.text_trainsit_tab_point),
				findViewById(R.id.text_trainsit_tab_change) };
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTab(position);
			}
		});
		showTab(PAGE_LINE);

		page(R.id.text_trainsit_tab_line, PAGE_LINE);
		page(R.id.text_trainsit_tab_point, PAGE_POINT_NEAR);
		page(R.id.text_trainsit_point_near, PAGE_POINT_NEAR);
		page(R.id.text_trainsit_point_history, PAGE_POINT_HISTORY);
		page(R.id.text_trainsit_tab_change, PAGE_CHANGE);
		findViewById(R.id.text_trainsit_point_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TrainsitActivity.this, TrainsitPointSearchActivity.class));
			}
		});
		findViewById(R.id.text_trainsit_focus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关注页没有关注时直接关闭，所以没有关注时先去选择站点
				startActivity(new Intent(TrainsitActivity.this,
						hasFocus() ? TrainsitFocusActivity.class : TrainsitFocusStationSetActivity.class));
			}
		});
		findViewById(R.id.text_trainsit_backhome).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final PoiPoint[] home = new PoiPoint[1];
				AsyncFileAccessor.read(FileUtils.getPrivatePath(TrainsitActivity.this, FileConfig.BACK_HOME_POI),
						PoiPoint.class, false, new OnDataListener<PoiPoint>() {
							@Override
							public void onData(boolean isSuccess, PoiPoint data, int errorCode, String errorReason) {
								home[0] = data;
							}

							@Override
							public void onError(ErrorCode code) {
							}
						});
				Intent intent;
				if (home[0] != null) {
					intent = new Intent(TrainsitActivity.this, TrainsitBackHomeLineActivity.class);
					intent.putExtra("poihome", home[0]);
				} else {
					intent = new Intent(TrainsitActivity.this, TrainsitBackHomeSetActivity.class);
					intent.putExtra("mark", "firstset");
				}
				startActivity(intent);
			}
		});
		findViewById(R.id.text_trainsit_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void page(int id, final int page) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(page);
			}
		});
	}

	private void showTab(int page) {
		int tab = page == PAGE_LINE ? 0 : page == PAGE_CHANGE ? 2 : 1;
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setSelected(i == tab);
		}
		mLinearPoint.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
	}

	/** 内存中的关注优先，否则读关注文件（与关注页的读法相同） */
	private boolean hasFocus() {
		List<Focus> focus = GooutCommonData.getInstance().getNewFocus();
		if (focus != null) {
			return focus.size() > 0;
		}
		final List<Focus> saved = new ArrayList<Focus>();
		AsyncFileAccessor.read(FileUtils.getPrivatePath(this, FileConfig.FOCUS_SATATION_LINE), Focus.class, true,
				new OnListListener<Focus>() {
					@Override
					public void onList(boolean isSuccess, List<Focus> data, int errorCode, String errorReason) {
						if (isSuccess && data != null) {
							saved.addAll(data);
						}
					}

					@Override
					public void onError(ErrorCode code) {
					}
				});
		return saved.size() > 0;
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
