/*
 * Shows the variants of one bus line as swipeable pages under a title indicator. The line comes
 * from the "line" intent extra, and without it the screen shows a toast and closes. The pager
 * first gets an empty adapter. GooutApiTwo then fetches the line's variants by lineGuid, and each
 * successful reply installs a fresh adapter built from the returned list. mCurrentPosition follows
 * the selected page so a reload from the refresh button returns the user to the same page.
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
import com.velbelia.zjsz.goout.adapter.LineDetailFragmentAdapter;
import com.velbelia.zjsz.goout.api.GooutApiTwo;
import com.velbelia.zjsz.goout.bean.BusAbb;
import com.velbelia.zjsz.goout.bean.BusAbbDetail;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

// 交通 线路详情
public class TrainsitLineDetailActivity extends FragmentActivity {
	private BusAbb mLine;
	private BusAbbDetail mBusAbbDetail = null;
	private int code;
	private String standName;
	/**
	 * Set by the page listener and reapplied after every reload, so the selection survives the
	 * adapter being replaced.
	 */
	private int mCurrentPosition = 0;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_trainsit_line_detail);
		
		mLine = (BusAbb) getIntent().getSerializableExtra("line");
		code = getIntent().getIntExtra("code", 0);
		standName = getIntent().getStringExtra("standName");

		if (null == mLine) {
			ToastUtil.showToast(TrainsitLineDetailActivity.this, "获取数据失败").show();
			// The else branch keeps the view setup from running after finish, because finish does
			// not end onCreate by itself.
			finish();
		} else {
			final TextView textLineName = (TextView) findViewById(R.id.text_linedetail_name);
			final TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.indicator_line);

			indicator.setTitlePadding(65.0F);
			indicator.setTextColor(getResources().getColor(R.color.textlight));
			indicator.setSelectedColor(getResources().getColor(R.color.textDeep));
			final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_trainsit_line);
			// Keeps up to four pages on each side of the current one alive, so swiping between
			// nearby pages does not rebuild their fragments.
			viewPager.setOffscreenPageLimit(4);

			textLineName.setText(mLine.name);

			// An empty placeholder so that indicator.setViewPager, which needs the pager to
			// already have an adapter, can run before any data arrives.
			final List<BusAbb> peers = new ArrayList<BusAbb>();
			final LineDetailFragmentAdapter fragmentAdapter = new LineDetailFragmentAdapter(getSupportFragmentManager(), peers,standName);
			viewPager.setAdapter(fragmentAdapter);
					
			indicator.setViewPager(viewPager);

			final GooutApiTwo api = new GooutApiTwo();
			api.setOnGetBusAbbsByBusAbbListener(new OnListListener<BusAbb>() {

					@Override
					public void onList(boolean isSuccess,
							List<BusAbb> data, int errorCode,
							String errorReason) {
						if (isSuccess) {
							if ((null != data) && (data.size() > 0)) {
								// A new adapter is built instead of updating the old one, so the
								// indicator is bound again and notified so its titles match the
								// new pages.
								LineDetailFragmentAdapter fragmentAdapter = new LineDetailFragmentAdapter(getSupportFragmentManager(), data,standName);
								viewPager.setAdapter(fragmentAdapter);
								indicator.setViewPager(viewPager);
								indicator.notifyDataSetChanged();

								// Restores the page the user was on. For example, being on page 2
								// and pressing refresh lands on page 2 again; if fewer pages come
								// back, ViewPager clamps the index to the last page.
								viewPager.setCurrentItem(mCurrentPosition);
							} else {
								// An empty result keeps whatever pages were shown before.
								ToastUtil.showToast(TrainsitLineDetailActivity.this, "没有相关数据").show();
							}
						} else {
							ToastUtil.showToast(TrainsitLineDetailActivity.this, "获取数据失败").show();
						}
					}

					@Override
					public void onError(ErrorCode code) {
						ToastUtil.showToast(TrainsitLineDetailActivity.this, "获取数据失败").show();
					}
				});

			api.getBusAbbsByBusAbb(mLine.lineGuid);

			// The listener goes on the indicator rather than the pager, because the indicator
			// takes the pager's page-change callback and forwards the events.
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					mCurrentPosition = position;
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			findViewById(R.id.text_linedetail_refresh).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					// Repeats the initial request; the reply goes through the same listener, which
					// rebuilds the pages and restores mCurrentPosition.
					api.getBusAbbsByBusAbb(mLine.lineGuid);
				}
			});

			findViewById(R.id.text_linedetail_menuback).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					finish();
				}
			});
		}
	}

	@Override
	protected void onNewIntent(final Intent newIntent) {
		super.onNewIntent(newIntent);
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
