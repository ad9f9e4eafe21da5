/*
 * Lets the user search for a place and choose it as home. Each edit of the search box sends the
 * text to GooutApi.getPOIs, whose listener refreshes the shown list. Tapping an entry saves it to
 * the private file "backhomepoi.json" and then, depending on the "mark" extra, either opens
 * TrainsitBackHomeLineActivity with it ("firstset") or returns it to the caller as the "homepoi"
 * result (any other mark).
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.PoiPointsAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回家设置
 */
public class TrainsitBackHomeSetActivity extends Activity {

	/**
	 * Mode given by the caller: "firstset" opens the route screen after a pick, and any other
	 * non-null value returns a result.
	 */
	private String mMark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_trainsit_backhome_set);
		mMark = getIntent().getStringExtra("mark");
		// Without a mark there is no way to decide where the pick goes, so the screen closes.
		if (mMark == null) {
			ToastUtil.showToast(this, "获取数据失败").show();
			finish();
		} else {
			final EditText editSearch = (EditText) findViewById(R.id.edit_backhomeset);
			final ListView listBackPoi = (ListView) findViewById(R.id.list_backhomeset);

			// Backing list shared by the adapter and the POI listener, which changes it in place.
			final List<PoiPoint> poiPoints = new ArrayList<PoiPoint>();
			final PoiPointsAdapter adapter = new PoiPointsAdapter(this,
					poiPoints);
			listBackPoi.setAdapter(adapter);

			final GooutApi api = new GooutApi();
			api.setOnGetPOIsListener(new OnListListener<PoiPoint>() {

				@Override
				public void onList(boolean isSuccess, List<PoiPoint> data,
						int errorCode, String errorReason) {
					if (isSuccess) {
						if (data != null && data.size() > 0) {
							// A non-empty result replaces the list and an empty one clears it. A failed
							// one keeps the old entries and shows a toast.
							poiPoints.clear();
							poiPoints.addAll(data);
							adapter.notifyDataSetChanged();
						} else {
							poiPoints.clear();
							adapter.notifyDataSetChanged();
							ToastUtil.showToast(TrainsitBackHomeSetActivity.this,
									"没有相关数据").show();
						}
					} else {
						ToastUtil.showToast(TrainsitBackHomeSetActivity.this,
								"获取数据失败").show();
					}
				}

				@Override
				public void onError(ErrorCode code) {
					ToastUtil.showToast(TrainsitBackHomeSetActivity.this,
							"获取数据失败").show();
				}
			});

			editSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Runs after every edit, so each keystroke sends a new query; emptying the box
					// shows a prompt toast and leaves the last results in the list.
					String searchContent = editSearch.getText().toString();
					if (!searchContent.equals("")) {
						api.getPOIs(searchContent);
					} else {
						ToastUtil.showToast(TrainsitBackHomeSetActivity.this,
								"请输入搜索内容").show();
					}
				}
			});

			listBackPoi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> listAdapter, View view,
						int position, long id) {
					PoiPoint poiPoint = (PoiPoint) listAdapter
							.getItemAtPosition(position);
					// The pick is written before either branch, so it is saved whichever way the
					// screen then exits.
					String addressFileNameSave = FileUtils.getPrivatePath(
							TrainsitBackHomeSetActivity.this,
							"backhomepoi.json");
					AsyncFileAccessor.write(addressFileNameSave, poiPoint);
					// With "firstset" this screen is replaced by the route screen; otherwise the
					// caller, such as the route screen's change link that sends "reset", gets
					// RESULT_OK with the point under "homepoi", the key its onActivityResult
					// reads.
					if (mMark.equals("firstset")) {
						Intent intent = new Intent(
								TrainsitBackHomeSetActivity.this,
								TrainsitBackHomeLineActivity.class);
						intent.putExtra("poihome", poiPoint);
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent();
						intent.putExtra("homepoi", poiPoint);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			});

			// Back closes without setResult, so the caller gets no RESULT_OK and keeps its current
			// home point.
			findViewById(R.id.text_backhomeset_menuback).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName()); // 统计页面
		MobclickAgent.onPause(this);
	}
}
