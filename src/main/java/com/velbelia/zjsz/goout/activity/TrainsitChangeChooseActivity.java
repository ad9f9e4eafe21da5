/*
 * A place picker that starts by listing up to ten places read from a private history file. Typing
 * text runs a place search whose results replace the list, and clearing the text reloads the
 * history. Tapping a place returns it to the caller as the "railwaychoose" extra with RESULT_OK,
 * moves it to the front of the history, saves the history and closes the screen. The adapter's
 * list, the adapter and the history list are shared by the file-read callbacks, the search
 * listener and the click handler.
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

public class TrainsitChangeChooseActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_trainsit_change_choose);
		// An empty "mark" extra ends the screen with a toast before any view is wired up. Its
		// value is not used anywhere else here.
		if(getIntent().getStringExtra("mark").equals("")){
			ToastUtil.showToast(this, "页面跳转失败").show();
			finish();
		}else{			
		final EditText editSearch = (EditText) findViewById(R.id.edit_change_choose);
		final ListView listPois = (ListView) findViewById(R.id.list_change_choose);
		// The adapter's backing list. Every update clears and refills this same instance, then
		// calls notifyDataSetChanged, so it must never be replaced by a new list.
		final List<PoiPoint> poiPoints =new ArrayList<PoiPoint>();
		final PoiPointsAdapter poiAdapter =new PoiPointsAdapter(this, poiPoints);
		listPois.setAdapter(poiAdapter);
		// Holds the history from the last read, most recent first. The click handler edits and
		// saves this list, so whatever was loaded last is what gets written back.
		final List<PoiPoint> localHis=new ArrayList<PoiPoint>();
		//显示出行记录并实现搜索输入
		String pointsFileName=FileUtils.getPrivatePath(this, "changehistory.json");
		if(pointsFileName!=null&&!pointsFileName.equals("")){
			// The result comes back in a callback. A failed read or an empty file leaves the list
			// empty.
			AsyncFileAccessor.read(pointsFileName, PoiPoint.class, true, new OnListListener<PoiPoint>() {					
				@Override
				public void onList(boolean isSuccess, List<PoiPoint> data, int errorCode,
						String errorReason) {
					if(isSuccess){
						if(data!=null&&data.size()>0){
							localHis.clear();
							// Copies at most the first ten stored entries. For example, a file
							// with 14 places fills localHis with entries 0 to 9 and then stops.
							for(PoiPoint his:data){
								if(localHis.size()<10){
									localHis.add(his);
								}
								if(localHis.size()>=10){
									break;
								}
							}
							poiPoints.clear();
							poiPoints.addAll(localHis);
							poiAdapter.notifyDataSetChanged();														
						}
					}
				}					
				@Override
				public void onError(ErrorCode code) {
			
				}
			});
		}	
		final GooutApi api=new GooutApi();
		// One listener serves every search. Non-empty results replace the shown list. An empty
		// result clears it and shows a toast.
		api.setOnGetPOIsListener(new OnListListener<PoiPoint>() {
			
			@Override
			public void onList(boolean isSuccess, List<PoiPoint> data, int errorCode,
					String errorReason) {
				if(isSuccess){
					if(data!=null&&data.size()>0){
						poiPoints.clear();
						poiPoints.addAll(data);
						poiAdapter.notifyDataSetChanged();
					}else{
						poiPoints.clear();
						poiAdapter.notifyDataSetChanged();
						ToastUtil.showToast(TrainsitChangeChooseActivity.this, "查找不到相关地点").show();
					}
				}else{
					// Both a failed result here and onError below show the same failure toast and
					// keep the current list.
					ToastUtil.showToast(TrainsitChangeChooseActivity.this, "查找地点失败").show();
				}
			}			
			@Override
			public void onError(ErrorCode code) {
				ToastUtil.showToast(TrainsitChangeChooseActivity.this, "查找地点失败").show();
			}
		});
		//点击点看项处理
		listPois.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {			
				PoiPoint poiPoint = (PoiPoint) adapterView.getItemAtPosition(i);
				Intent intent =new Intent();
				intent.putExtra("railwaychoose", poiPoint);
				TrainsitChangeChooseActivity.this.setResult(RESULT_OK, intent);				
				//保存到本地文件
				for(int j=localHis.size()-1;j>=0;j--){
					if(localHis.get(j).id!=null&&localHis.get(j).id.equals(poiPoint.id)){
						localHis.remove(j);
					}
				}
				// No trimming happens here, so ten loaded entries plus a new choice saves eleven.
				// The next read keeps only the first ten, which drops the oldest.
				localHis.add(0, poiPoint);
				String addressFileNameSave=FileUtils.getPrivatePath(TrainsitChangeChooseActivity.this, "changehistory.json");
				AsyncFileAccessor.write(addressFileNameSave,localHis);					
				finish();
			}
		});

		//搜索监听处理
		editSearch.addTextChangedListener(new TextWatcher() {
								
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
								
			@Override	
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {	
			}
								
			@Override
			public void afterTextChanged(Editable s) {				
				// Runs after every edit, so each keystroke that leaves non-empty text starts a new
				// search.
				String searchContent = editSearch.getText().toString();
				if (!searchContent.equals("")) {	
					api.getPOIs(searchContent);		
				} else {				
					// Clearing the field rereads the file and replaces any search results, with
					// the same ten-entry cap.
					String pointsFileName = FileUtils.getPrivatePath(TrainsitChangeChooseActivity.this,
							"changehistory.json");			
					if (pointsFileName != null && !pointsFileName.equals("")) {
					AsyncFileAccessor.read(pointsFileName, PoiPoint.class, true,
					new OnListListener<PoiPoint>() {
					@Override
					public void onList(boolean isSuccess, List<PoiPoint> data,
							int errorCode, String errorReason) {
						if (isSuccess) {
							if (data != null && data.size() > 0) {
								localHis.clear();
								for (PoiPoint his : data) {
									if (localHis.size() < 10) {
										localHis.add(his);
									}
									if (localHis.size() >= 10) {
										break;
									}
					
								}
								poiPoints.clear();
								poiPoints.addAll(localHis);
								poiAdapter.notifyDataSetChanged();
					
							}
						}
					}
					
					@Override

					public void onError(ErrorCode code) {
					
						}
					});
					}	
				}
			}
		});
		//顶部菜单文字返回处理
		findViewById(R.id.text_changechoose_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		}//页面载入出错时结束括号处
	}		
	//友盟统计
	protected void onResume(){
		// Analytics page tracking starts here under the class name, paired with the page end in
		// onPause.
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());  
		MobclickAgent.onPause(this);
	}
}
