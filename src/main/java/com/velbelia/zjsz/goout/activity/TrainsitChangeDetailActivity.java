/*
 * Shows the details of one route, using a LineInfo passed as the "lineinfo" extra. Its description
 * goes into a text view and its steps into a list, and the top back text closes the screen. If the
 * extra is missing, the screen shows a toast and finishes.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.ChangeDetailAdapter;
import com.velbelia.zjsz.goout.bean.LineInfo;
import com.umeng.analytics.MobclickAgent;

public class TrainsitChangeDetailActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_trainsit_change_detail);
		LineInfo lineInfo=(LineInfo) getIntent().getSerializableExtra("lineinfo");
		if(lineInfo==null){
			ToastUtil.showToast(TrainsitChangeDetailActivity.this, "获取数据失败").show();
			finish();
		}else{
			TextView textDescrib=(TextView) findViewById(R.id.text_changedetail_describ);
			ListView listDetail=(ListView) findViewById(R.id.list_changedetail);
			textDescrib.setText(lineInfo.description);
			// When the step list is null or empty, no adapter is set and the list stays blank
			// while the description still shows.
			if(lineInfo.listStep!=null&&lineInfo.listStep.size()>0){
				ChangeDetailAdapter adapter=new ChangeDetailAdapter(this, lineInfo.listStep);
				listDetail.setAdapter(adapter);
			}	
			//顶部菜单文字返回按钮
			findViewById(R.id.text_changedetail_menuback).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});	
		}
	}
	//友盟统计
	protected void onResume(){
		// Analytics page start and session resume, paired with the calls in onPause.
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
