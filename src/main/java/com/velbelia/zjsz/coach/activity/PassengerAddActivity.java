/*
 * Collects a passenger's name and ID number, requires both to be non-empty, and submits them as
 * JSON through CoachApi under the logged-in user's tel. The add-passenger callback returns
 * RESULT_OK and closes the screen on success; otherwise it shows a toast with either the server's
 * reason or the failure kind.
 */
package com.velbelia.zjsz.coach.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.JsonParser;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.coach.api.CoachApi;
import com.velbelia.zjsz.coach.bean.Passenger;

public class PassengerAddActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_coach_passenger_add);
		final Toast toast = ToastUtil.showToast(this, "");
		findViewById(R.id.text_menuback).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					finish();
			}
		});
		final CoachApi api = new CoachApi();
		
		RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this, headView);

		final EditText nameEdit = (EditText) findViewById(R.id.passenger_name_edit);
		final EditText codeEdit = (EditText) findViewById(R.id.passenger_code_edit);
		
		// Registered before any submit can happen, so every addPassenger response reaches this
		// callback.
		api.setOnAddPassengerListener(new OnDataListener<Boolean>() {
			
			@Override
			public void onData(boolean isSuccess, Boolean data, int errorCode, String errorReason) {
				if(isSuccess && data){
					toast.setText("添加成功");
					toast.show();
					Intent intent = new Intent();
	    			setResult(RESULT_OK, intent);
	    			finish();
				} else if (errorCode == 8) {
					toast.setText(errorReason);
					toast.show();
				} else{
					toast.setText("添加失败");
					toast.show();
				}
			}
			
			@Override
			public void onError(ErrorCode errorCode) {
				// Only these three codes produce a toast; any other ErrorCode shows nothing.
				if(errorCode.equals(ErrorCode.DataError)){
					toast.setText("数据错误");
					toast.show();
				} else if(errorCode.equals(ErrorCode.NetworkError)){
					toast.setText("网络错误");
					toast.show();
				} else if(errorCode.equals(ErrorCode.ServerError)){
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});
		findViewById(R.id.submit_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = nameEdit.getText().toString();
				String code = codeEdit.getText().toString();
				// The name is checked first, so when both fields are empty only the name message
				// appears.
				if(name == null || name.equals("")){
					toast.setText("姓名不能为空");
					toast.show();
				} else if(code == null || code.equals("")){
					toast.setText("证件号不能为空");
					toast.show();
				} else {
					Passenger passenger = new Passenger();
					passenger.passenger_name = name;
					passenger.passenger_cardno = code;
					// Each tap that passes the checks sends a new request; its outcome arrives
					// through the listener set above.
					api.addPassenger(CommonData.getInstance().getLoginer().tel,JsonParser.parseString(passenger));
				}
			}
		});
	}
}
