/*
 * Collects a name and phone number to sign the user up for the activity passed in the intent under
 * "activ". Both fields are prefilled from the logged-in user held by CommonData. The confirm
 * button requires both fields to be non-blank and then calls ActivApi.signActiv. The result
 * arrives through the listener registered in onCreate, which shows a toast and closes the screen
 * only on success.
 */
package com.velbelia.zjsz.activ.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.api.ActivApi;
import com.velbelia.zjsz.activ.bean.Activ;
import com.velbelia.zjsz.activ.bean.JoinInfo;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class SignActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activ_sign_activity);
		
		// The confirm handler reads activ.id, so callers must put a Serializable Activ under the
		// key "activ".
		final Activ activ=(Activ) getIntent().getSerializableExtra("activ");
		
		RelativeLayout title=(RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this, title);
		
		final EditText editName=(EditText) findViewById(R.id.edit_sign_name);
		final EditText editTel=(EditText) findViewById(R.id.edit_sign_tel);
		
		if(CommonData.getInstance().getLoginer()!=null){
			// truename can hold the text "null" rather than a real value; that text is not put
			// into the field.
			if(!CommonData.getInstance().getLoginer().truename.equals("null")){
				editName.setText(CommonData.getInstance().getLoginer().truename);
			}
			
			if(CommonData.getInstance().getLoginer().tel!=null){
				editTel.setText(CommonData.getInstance().getLoginer().tel);
 			}
		}
		
		final ActivApi api=new ActivApi();
		// The listener is registered before any click can reach signActiv, so every response has a
		// handler. A success flag with a null JoinInfo is still treated as a failure. A reported
		// failure shows the server's errorReason as given, while onError shows a generic message.
		api.setOnSignActivListener(new OnDataListener<JoinInfo>() {
			@Override
			public void onData(boolean isSuccess, JoinInfo t, int errorCode,
					String errorReason) {
				if(isSuccess){
					if(t!=null){
						ToastUtil.showToast(SignActivity.this, "报名成功").show();
						// Only this branch closes the screen; every other outcome keeps the typed
						// input so the user can send it again.
						finish();
					}else{
						ToastUtil.showToast(SignActivity.this, "报名失败，请重试").show();
					}
				}else{
					ToastUtil.showToast(SignActivity.this, errorReason).show();
				}
			}
			@Override
			public void onError(ErrorCode errorCode) {
				ToastUtil.showToast(SignActivity.this, "获取数据失败").show();
			}
		});
		
		findViewById(R.id.text_sign_sure).setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				String strName=editName.getText().toString();
				String strTel=editTel.getText().toString();
				
				// trim() makes whitespace-only input count as empty, but the untrimmed strings are
				// what gets sent: "  ab " passes the check and is sent with its spaces.
				if(strName.trim().equals("")){
					ToastUtil.showToast(SignActivity.this, "姓名不能为空").show();
				}else if(strTel.trim().equals("")){
					ToastUtil.showToast(SignActivity.this, "手机号不能为空").show();
				}else{
					// An empty token is sent when nobody is logged in.
					String token="";
					if(CommonData.getInstance().getLoginer()!=null){
						token=CommonData.getInstance().getLoginer().getToken();
					}
					api.signActiv(activ.id,token, strName,strTel);
				}
			}
		});
		
		findViewById(R.id.text_sign_menuback).setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Same analytics pairing as the other screens: the start here is matched by onPageEnd in
		// onPause.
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
