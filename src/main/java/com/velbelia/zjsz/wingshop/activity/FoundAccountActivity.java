/*
 * Opens an account for the logged-in user, whose phone number is shown and sent along with a typed
 * name and ID number. The submit button checks that both fields are non-empty, then calls
 * WingApi.openAccount. The reply arrives in the OnDataListener registered in onCreate: on success
 * the activity returns RESULT_OK to its caller and finishes, otherwise a toast explains the
 * failure.
 */
package com.velbelia.zjsz.wingshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.wingshop.api.WingApi;

/**
 * 开通账户
 */
public class FoundAccountActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_eshop_open_account);
		
		final Toast toast = ToastUtil.showToast( this, "" );
		
		findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 结束该Activity */
				finish();
			}
		});
		
		/** 适应不同设备高度 */
		RelativeLayout title =(RelativeLayout)findViewById(R.id.title); 
		DensityUtil.headHeight(this, title);
		
		/** 获取API */
		final WingApi api = new WingApi();
		
		TextView phone = (TextView) findViewById(R.id.text_phone);
		// The phone number shown here is the same value submitted by openAccount below.
		phone.setText(CommonData.getInstance().getLoginer().tel);
		
		
		final EditText nameEdit = (EditText) findViewById(R.id.passenger_name_edit);
		final EditText codeEdit = (EditText) findViewById(R.id.passenger_code_edit);
		
		api.setOnOpenAccountListener(new OnDataListener<Boolean>() {
			@Override
			public void onData(boolean isSuccess,
					Boolean data,
					int errorCode,
					String errorReason) {
				// Success needs both the call flag and a true payload; if either is false, the
				// failure branch runs.
				if(isSuccess && data){
					toast.setText("开户成功");
					toast.show();
					Intent intent = new Intent();
					// RESULT_OK with an empty intent lets a caller that started this screen for a
					// result know the account was opened.
					setResult(Activity.RESULT_OK, intent);
					finish();
				}else{
					// Only for error code 8 is the server's reason text shown; any other code gets
					// the generic failure message.
					if(errorCode == 8){
						toast.setText(errorReason);
						toast.show();
					}else{
						toast.setText("开户失败");
						toast.show();
					}
				}
			}
			@Override
			public void onError(ErrorCode code) {
				if (code.equals(ErrorCode.DataError)){
					/** 数据错误 */
					toast.setText("数据错误");
					toast.show();
				} else if (code.equals(ErrorCode.NetworkError)){
					/** 网络错误 */
					toast.setText("网络错误");
					toast.show();
				} else if (code.equals(ErrorCode.ServerError)) {
					/** 服务器错误 */
					toast.setText("服务器错误");
					toast.show();
				} 
			}
		});
		findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 网络数据获取 */
				String name = nameEdit.getText().toString();
				String code = codeEdit.getText().toString();
				// Only a fully empty field is rejected, so a name of spaces such as "  " passes
				// this check.
				if(name == null || name.equals("")){
					toast.setText("姓名不能为空");
					toast.show();
				}else{
					if(code == null || code.equals("")){
						toast.setText("证件号不能为空");
						toast.show();
						return;
					}else{
						// The request is sent only after both fields pass; the reply comes back
						// through the listener set above.
						api.openAccount(name, CommonData.getInstance().getLoginer().tel, code, CommonData.getInstance().getChannelNum());
					}
				}
			}
		});
		
	}
	
}
