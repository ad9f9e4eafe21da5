/*
 * Handles the first step of password recovery: the user enters a phone number and requests a
 * verification code. The button is disabled while a request is pending and re-enabled on every
 * reply or error. When the request succeeds, ResetPasswordActivity is opened with the number in
 * the "phone" extra, and this screen closes.
 */
package com.velbelia.zjsz.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;

public class ForgetPasswordActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_forget_password_one);
		final Toast toast = ToastUtil.showToast(this, "");
		final TextView codeBtn = (TextView) findViewById(R.id.get_code_btn);
		RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this, headView);
		findViewById(R.id.menu_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 手机号
		final EditText phone = (EditText) findViewById(R.id.phone);
		final Api api = new Api();
		api.setOnAuthCodeListener(new OnDataListener<Boolean>() {
			@Override
			public void onData(boolean isSuccess, Boolean data, int errorCode,
					String errorReason) {
				if (isSuccess && data) {
					toast.setText("验证码获取成功");
					toast.show();
					Intent intent = new Intent(ForgetPasswordActivity.this,
							ResetPasswordActivity.class);
					// The phone field is read again when the reply arrives, so any edit made while
					// the request was pending is what gets passed on.
					intent.putExtra("phone", phone.getText().toString());
					startActivity(intent);
					codeBtn.setEnabled(true);
					finish();
				} else {
					toast.setText(errorReason);
					toast.show();
					codeBtn.setEnabled(true);
				}
			}

			@Override
			public void onError(ErrorCode code) {
				// The button is re-enabled first, so any error, including an unlisted code that
				// shows no message, still lets the user retry.
				codeBtn.setEnabled(true);
				if (code == ErrorCode.NetworkError) {
					toast.setText("网络错误");
					toast.show();
				} else if (code == ErrorCode.ServerError) {
					toast.setText("服务器错误");
					toast.show();
				} else if (code == ErrorCode.DataError) {
					toast.setText("数据错误");
					toast.show();
				}
			}
		});
		findViewById(R.id.get_code_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only emptiness is checked; the number's format is not validated before
						// sending.
						if (phone.getText().toString() == null
								|| phone.getText().toString().trim().equals("")) {
							toast.setText("手机号不能为空");
							toast.show();
						} else {
							// Disabling the button before the request stops repeated taps from
							// sending more code requests until a reply arrives.
							codeBtn.setEnabled(false);
							api.getAuthCode(phone.getText().toString(), 1);
						}
					}
				});
	}
}
