/*
 * Shows the stations of one subway line in one travel direction and lets the user switch to the
 * opposite direction. The Subway passed under "subway" becomes mFirstLine, the opposite direction
 * is fetched into mSecondLine, and mLine is whichever of the two is displayed. Every station
 * request goes through api with mLoading set beforehand and cleared in both callbacks, and the
 * direction switch is ignored while a request is pending. Station rows open the station detail
 * screen, and the map button hands the loaded stations to the line map.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.SubLineDeatilAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.api.GooutApiTwo;
import com.velbelia.zjsz.goout.bean.Subway;
import com.velbelia.zjsz.goout.bean.SubwayStation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SubwayLineDetailActivity extends Activity {

	/**
	 * Line received from the list screen; the direction switch always returns to it.
	 */
	private Subway mFirstLine;
	/**
	 * Opposite direction of mFirstLine; null until the fetch succeeds.
	 */
	private Subway mSecondLine;
	
	/**
	 * Direction currently displayed; always one of mFirstLine or mSecondLine.
	 */
	private Subway mLine;

	/**
	 * True while a station request is pending, so a second switch cannot start another request.
	 */
	private boolean mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_subway_linedetail);

		mFirstLine = (Subway) getIntent().getSerializableExtra("subway");
		if (mFirstLine == null) {
			ToastUtil.showToast(this, "获取数据失败").show();
			finish();
		} else {
			mLine = mFirstLine;
			
			final LinearLayout linearPro = (LinearLayout) findViewById(R.id.linear_sublinedetail_pro);
			final ProgressBar proPro = (ProgressBar) findViewById(R.id.progress_sublinedetail_pro);
			final TextView textPro = (TextView) findViewById(R.id.text_sublinedetail_pro);
			final TextView textName = (TextView) findViewById(R.id.text_sublinedetail_name);
			TextView textTitle = (TextView) findViewById(R.id.text_title);
			
			ListView listLineDetail = (ListView) findViewById(R.id.list_sublinedetail);
			
			// Header reads "towards <end station>" for the displayed direction.
			textName.setText("开往" + mLine.end + "方向");
			textTitle.setText(mLine.name);
			
			// Shared with the adapter; refilled in place by the station callback and cleared on
			// each direction switch.
			final List<SubwayStation> statins = new ArrayList<SubwayStation>();
			
			final SubLineDeatilAdapter adapter = new SubLineDeatilAdapter(this, statins);
			listLineDetail.setAdapter(adapter);
			
			// Fetch the opposite direction of the line up front.
			final GooutApiTwo apiTow = new GooutApiTwo();
			apiTow.setOnGetAnotherSubwayListener(new OnDataListener<Subway>() {

				@Override
				public void onData(boolean isSuccess, Subway data, int errorCode, String errorReason) {
					// On failure mSecondLine stays null, and the direction button then retries
					// this request.
					if (isSuccess && data != null) {
						mSecondLine = data;
					}
				}

				@Override
				public void onError(ErrorCode code) {
				}
				
			});
			apiTow.getAnotherSubway(mFirstLine.id);
			
			final GooutApi api = new GooutApi();
			api.setOnGetSubLineInfoListener(new OnListListener<SubwayStation>() {

				@Override
				public void onList(boolean isSuccess, List<SubwayStation> data, int errorCode, String errorReason) {
					// Cleared before anything else, whatever the outcome, so the direction switch
					// works again after every response.
					mLoading = false;
					if (isSuccess) {
						if (data != null && data.size() > 0) {
							statins.clear();
							statins.addAll(data);
							adapter.notifyDataSetChanged();
							// On success the progress area is hidden; on failure it stays visible
							// with the spinner hidden and the message shown.
							linearPro.setVisibility(View.GONE);
						} else {
							ToastUtil.showToast(SubwayLineDetailActivity.this, "没有相关的站点").show();
							textPro.setText("没有相关的站点");
							linearPro.setVisibility(View.VISIBLE);
							proPro.setVisibility(View.GONE);
							textPro.setVisibility(View.VISIBLE);
						}
					} else {
						ToastUtil.showToast(SubwayLineDetailActivity.this, "获取数据失败").show();
						textPro.setText("获取数据失败");
						linearPro.setVisibility(View.VISIBLE);
						proPro.setVisibility(View.GONE);
						textPro.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onError(ErrorCode code) {
					mLoading = false;
					ToastUtil.showToast(SubwayLineDetailActivity.this, "获取数据失败").show();
					textPro.setText("获取数据失败");
					linearPro.setVisibility(View.VISIBLE);
					proPro.setVisibility(View.GONE);
					textPro.setVisibility(View.VISIBLE);
				}
			});
			// Set before the request so the flag is already up when a response arrives.
			mLoading = true;
			api.getSubLineInfo(mLine.id);
			
			listLineDetail.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					SubwayStation station = (SubwayStation) adapterView.getItemAtPosition(i);
					Intent intent = new Intent(SubwayLineDetailActivity.this, SubwayStationDetailActivity.class);
					Bundle bundle = new Bundle();
					// The station travels inside a Bundle under "bundle", together with the
					// direction label of the displayed line.
					bundle.putSerializable("subwaystation", station);
					intent.putExtra("bundle", bundle);
					intent.putExtra("linename", "开往" + mLine.end + "方向");
					startActivity(intent);
				}
			});
			
			// Switch between the two directions of the line.
			findViewById(R.id.img_linedetail_changedirection).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Without the opposite direction the tap refetches it and asks the user to try
					// again.
					if(mSecondLine == null) {
						apiTow.getAnotherSubway(mFirstLine.id);
						ToastUtil.showToast(SubwayLineDetailActivity.this, "获取数据失败，请重试").show();
					} else if (!mLoading) {
						// Compares ids to toggle: if the first line is shown, switch to the
						// second; otherwise switch back to the first.
						if (mLine.id.equals(mFirstLine.id)) {
							mLine = mSecondLine;
						} else {
							mLine = mFirstLine;
						}
						textPro.setText("正在加载中");
						linearPro.setVisibility(View.VISIBLE);
						proPro.setVisibility(View.VISIBLE);
						textPro.setVisibility(View.VISIBLE);
						// Old stations are cleared before the new request, so the list and the map
						// button show nothing from the previous direction while loading.
						statins.clear();
						adapter.notifyDataSetChanged();
						textName.setText("开往" + mLine.end + "方向");
						mLoading = true;
						api.getSubLineInfo(mLine.id);
					}
				}
			});
			
			findViewById(R.id.img_linedetail_map).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The map opens only once stations are loaded for the displayed direction.
					if (statins.size() > 0) {
						Intent intent = new Intent(SubwayLineDetailActivity.this, SubwayLineDetailMapActivity.class);
						intent.putParcelableArrayListExtra("stations", (ArrayList) statins);
						startActivity(intent);
					}
				}
			});
			
			findViewById(R.id.text_sublinedetail_menuback).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SubwayLineDetailActivity.this.finish();
				}
			});
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
 		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
 		MobclickAgent.onPause(this);
	}

}
