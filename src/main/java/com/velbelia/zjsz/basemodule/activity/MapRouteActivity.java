package com.velbelia.zjsz.basemodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.adapter.DrivingLineAdapter;
import com.velbelia.zjsz.goout.adapter.ChangeLineAdapter;
import com.velbelia.zjsz.goout.commondata.GooutCommonData;
import com.velbelia.zjsz.basemodule.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线方案列表：公交、自驾、步行三类方案（由地图页放在GooutCommonData中）。
 * 选中一个方案后返回 110/111/112（公交/自驾/步行），带 transitRoute（方案序号）和 routeWay（0/1/2）。
 */
public class MapRouteActivity extends Activity {

	private int mRouteWay;
	private ListView mListView;
	private TextView mTextEmpty;
	private ArrayAdapter<?>[] mAdapters = new ArrayAdapter<?>[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basemodule_map_route);

		RelativeLayout layoutTitle = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this, layoutTitle);

		mRouteWay = getIntent().getIntExtra("routeWay", 0);
		final int transitRoute = getIntent().getIntExtra("transitRoute", 0);

		List<MKTransitRoutePlan> transitPlans = GooutCommonData.getInstance().getMKTraPlans();
		List<MKRoutePlan> drivingPlans = GooutCommonData.getInstance().getMKDriPlans();
		List<MKRoutePlan> walkingPlans = GooutCommonData.getInstance().getMKWalPlans();
		mAdapters[0] = new ChangeLineAdapter(this, transitPlans != null ? transitPlans : new ArrayList<MKTransitRoutePlan>());
		mAdapters[1] = new DrivingLineAdapter(this, drivingPlans != null ? drivingPlans : new ArrayList<MKRoutePlan>(), 0);
		mAdapters[2] = new DrivingLineAdapter(this, walkingPlans != null ? walkingPlans : new ArrayList<MKRoutePlan>(), 1);

		mListView = (ListView) findViewById(R.id.list_maproute);
		mTextEmpty = (TextView) findViewById(R.id.text_maproute_empty);
		final RadioGroup group = (RadioGroup) findViewById(R.id.group_maproute);
		// 打开时显示地图页当前的出行方式，并定位到当前方案
		group.check(group.getChildAt(mRouteWay).getId());
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showWay(group.indexOfChild(group.findViewById(checkedId)), -1);
			}
		});
		showWay(mRouteWay, transitRoute);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("transitRoute", position);
				data.putExtra("routeWay", mRouteWay);
				setResult(110 + mRouteWay, data);
				finish();
			}
		});

		findViewById(R.id.text_maproute_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * @param way 0公交 1自驾 2步行
	 * @param selection 要定位到的方案，-1为不定位
	 */
	private void showWay(int way, int selection) {
		mRouteWay = way;
		mListView.setAdapter(mAdapters[way]);
		boolean empty = mAdapters[way].getCount() == 0;
		mTextEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
		mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
		if (selection >= 0 && selection < mAdapters[way].getCount()) {
			mListView.setSelection(selection);
		}
	}
}
