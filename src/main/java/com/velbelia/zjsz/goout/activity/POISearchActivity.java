/*
 * Lets the user search places by keyword and returns the chosen PoiPoint to the caller under
 * "choosepoint" with RESULT_OK. On creation it reads past keywords from the private file
 * poisearchhistory.json into localHis and shows them in the history list. A typed search or a
 * tapped history entry calls GooutApi.getPOIs, and the listener registered on that api fills the
 * result list or shows a failure or no-result message in the progress area. Each typed search
 * moves its keyword to the front of localHis and writes the list back to the same file. Analytics
 * page tracking runs in onResume and onPause.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.HistoryAdapter;
import com.velbelia.zjsz.goout.adapter.PoiPointsAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class POISearchActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_poisearch_activity);
		
		final LinearLayout linearPro = (LinearLayout) findViewById(R.id.linear_poisearch_pro);
		final ProgressBar proPro = (ProgressBar) findViewById(R.id.progress_poisearch_pro);
		final TextView textPro = (TextView) findViewById(R.id.text_poisearch_pro);
		
		final EditText editSearch = (EditText) findViewById(R.id.edit_poisearch_search);
		final ListView listPoi = (ListView) findViewById(R.id.list_poisearch);
		final ListView listHistory = (ListView) findViewById(R.id.list_poisearch_history);
		
		// poiPoints and historys back the two adapters; they are changed in place and followed by
		// notifyDataSetChanged so the lists redraw.
		final List<PoiPoint> poiPoints = new ArrayList<PoiPoint>();
		final List<String> historys = new ArrayList<String>();
		final PoiPointsAdapter adapter = new PoiPointsAdapter(this, poiPoints);
		final HistoryAdapter hisAdapter = new HistoryAdapter(this, historys);
		
		listPoi.setAdapter(adapter);
		listHistory.setAdapter(hisAdapter);
		
		//获取历史搜索记录
		final List<String> localHis = new ArrayList<String>();
		String pointsFileName = FileUtils.getPrivatePath(this, "poisearchhistory.json");
		// With no usable path the file is not read and the history list stays empty.
		if (pointsFileName != null && !pointsFileName.equals("")) {
			AsyncFileAccessor.read(pointsFileName, String.class, true, new OnListListener<String>() {
				@Override
				public void onList(boolean isSuccess, List<String> data, int errorCode,
						String errorReason) {
					// A failed or empty read leaves the history list as it is.
					if (isSuccess && data != null && data.size() > 0) {
						for (String his : data) {
							// Keeps at most the first ten entries, so a file of fifteen keywords
							// shows ten; the cap applies only when loading.
							if (localHis.size() < 10) {
								localHis.add(his);
							}
							if (localHis.size() >= 10) {
								break;
							}
						}
						historys.clear();
						historys.addAll(localHis);
						hisAdapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onError(ErrorCode code) {
				}
			});
		}
		
		//设置api
		final GooutApi api = new GooutApi();
		api.setOnGetPOIsListener(new OnListListener<PoiPoint>() {
			@Override
			public void onList(boolean isSuccess, List<PoiPoint> data, int errorCode,
					String errorReason) {
				if (isSuccess) {
					if (data != null && data.size() > 0) {
						poiPoints.clear();
						poiPoints.addAll(data);
						adapter.notifyDataSetChanged();
						// Results replace the previous ones, and both the history list and the
						// progress area are hidden.
						listHistory.setVisibility(View.GONE);
						linearPro.setVisibility(View.GONE);
					} else {
						ToastUtil.showToast(POISearchActivity.this, "查找不到相关地点").show();
						// An empty result reuses the progress area as a message line, with the
						// spinner hidden.
						textPro.setText("查找不到相关地点");
						linearPro.setVisibility(View.VISIBLE);
						proPro.setVisibility(View.GONE);
						textPro.setVisibility(View.VISIBLE);
					}
				} else {
					ToastUtil.showToast(POISearchActivity.this, "查找地点失败").show();
					textPro.setText("查找地点失败");
					linearPro.setVisibility(View.VISIBLE);
					proPro.setVisibility(View.GONE);
					textPro.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onError(ErrorCode code) {
				ToastUtil.showToast(POISearchActivity.this, "查找地点失败").show();
				textPro.setText("查找地点失败");
				linearPro.setVisibility(View.VISIBLE);
				proPro.setVisibility(View.GONE);
				textPro.setVisibility(View.VISIBLE);
			}
		});
		
		//点击查询地点
		listPoi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The cast assumes the results adapter hands back PoiPoint items.
				PoiPoint poiPoint = (PoiPoint) adapterView.getItemAtPosition(i);
				Intent intent = new Intent();
				intent.putExtra("choosepoint", poiPoint);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
		//点击历史查询地点结果
		listHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				String findKey = (String) adapterView.getItemAtPosition(i);
				// Tapping a history entry searches it at once and copies it into the search box,
				// but does not move it in the saved history.
				linearPro.setVisibility(View.VISIBLE);
				api.getPOIs(findKey);
				editSearch.setText(findKey);
				listHistory.setVisibility(View.GONE);
			}
		});
		
		//点击搜索
		this.findViewById(R.id.text_poisearch_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The keyword is trimmed, so input of only spaces counts as empty and shows a
				// toast.
				String findKey = editSearch.getText().toString().trim();
				if (!findKey.equals("")) {
					linearPro.setVisibility(View.VISIBLE);
					api.getPOIs(findKey);
					//将历史查询记录保存
					for (int j = 0; j < localHis.size(); j++) {
						if (localHis.get(j) != null &&
								findKey.equals(localHis.get(j))) {
							localHis.remove(j);
						}
					}
					localHis.add(0, findKey);
					String addressFileNameSave = FileUtils.getPrivatePath(POISearchActivity.this, "poisearchhistory.json");
					// The whole list is written back, with no limit of ten applied here.
					AsyncFileAccessor.write(addressFileNameSave, localHis);
					
				} else {
					ToastUtil.showToast(POISearchActivity.this, "搜索内容不能为空").show();
				}
			}
		});
		
		//返回
		this.findViewById(R.id.text_poisearch_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
