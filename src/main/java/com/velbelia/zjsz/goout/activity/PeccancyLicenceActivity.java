/*
 * Shows driving-licence violation records in a list, filled from a GooutApi callback into a list
 * that the activity shares with its adapter. An empty reply, a failed reply and a request error
 * each give only a toast, and the list stays as it was. The request is sent once from onCreate,
 * after the listener is registered. onResume/onPause report page start and end to Umeng analytics.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.PeccancyLicenceAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.PeccancyLicence;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *  驾驶证违章
 */
public class PeccancyLicenceActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_peccancy_licence);
		

		final ImageView advertImage = (ImageView) findViewById(R.id.img_peccancylicence_advert);
		
		
		
		final  ListView listPeccancylicence = (ListView) findViewById(R.id.list_peccancylicence);

		// The adapter reads this same list, so updates happen in place and are followed by
		// notifyDataSetChanged.
		final List<PeccancyLicence> peccancyLicences = new ArrayList<PeccancyLicence>();
		final PeccancyLicenceAdapter adapter = new PeccancyLicenceAdapter(this,peccancyLicences);
		listPeccancylicence.setAdapter(adapter);
		
		
		GooutApi api = new GooutApi();
		api.setOnGetPeccancyLicencesListener(new OnListListener<PeccancyLicence>() {
			@Override
			public void onList(boolean isSuccess, List<PeccancyLicence> data,
					int errorCode, String errorReason) {
				if(isSuccess){
					if(data != null && data.size()>0){
						// Clearing before addAll makes each successful reply replace the earlier
						// rows.
						peccancyLicences.clear();
						peccancyLicences.addAll(data);
						adapter.notifyDataSetChanged();
					}else{
						ToastUtil.showToast(PeccancyLicenceActivity.this,"没有相关的违章信息").show();
					}
				}else{
					// Unlike the vehicle screen, no error code is checked here; every failed reply
					// shows the same text.
					ToastUtil.showToast(PeccancyLicenceActivity.this,"获取数据失败").show();
				}
			}
			
			@Override
			public void onError(ErrorCode code) {
				ToastUtil.showToast(PeccancyLicenceActivity.this,"获取数据失败").show();
			}
		});
		
		// Both arguments are passed as empty strings; nothing from the intent is sent.
		api.getPeccancyLicences("", "");
		findViewById(R.id.text_peccancylicence_menuback).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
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
