/*
 * Lets the user submit a referrer's phone number once. A number already saved in the private
 * "referrerInfo" preferences is shown and the submit button hidden. Otherwise the button sends the
 * entered number with the device id, and a successful reply saves the number and hides the button.
 * Failures are reported in one reused toast, and page start, end, resume and pause go to the
 * analytics agent.
 */
package com.velbelia.zjsz.basemodule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class ReferrerActivity extends Activity {

	private SharedPreferences mSharedPreferences;

	/**
	 * Number sent in the last request. It is saved only when the reply reports success.
	 */
	private String mSubmittedTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_referrer);
		// One toast reused for every message by changing its text before each show.
		final Toast toast = ToastUtil.showToast(this, "");

		mSharedPreferences = getSharedPreferences("referrerInfo", MODE_PRIVATE);

		final RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(ReferrerActivity.this, headView);

		findViewById(R.id.meun_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReferrerActivity.this.finish();
			}
		});
		final EditText editPhone = (EditText) findViewById(R.id.user_phone_edit);

		final Button btn = (Button) findViewById(R.id.submit);
		Api api = new Api();
		api.setOnReferrerListener(new OnDataListener<Boolean>() {

			@Override
			public void onError(ErrorCode errorCode) {
				// Maps each known error code to its own message; any other code gets the generic
				// failure text.
				if (errorCode.equals(ErrorCode.DataError)) {
					toast.setText("数据错误");
					toast.show();
				} else if (errorCode.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				} else if (errorCode.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				} else {
					toast.setText("提交信息失败");
					toast.show();
				}
			}

			@Override
			public void onData(boolean success, Boolean data, int errorCode, String errorInfo) {
				// Success needs both the flag and a true result, and only then is the submitted
				// number persisted.
				if (success && data) {
					mSharedPreferences.edit().putString("phone", mSubmittedTel).commit();;
					btn.setVisibility(View.GONE);
				} else {
					// Error code 8 shows the server's own errorInfo text; other failures show the
					// generic message.
					if (errorCode==8) {
						toast.setText(errorInfo);
						toast.show();
					} else {
						toast.setText("提交信息失败");
						toast.show();
					}
				}
			}
		});
		// A stored number means a submission already succeeded, so the field is filled and no
		// click listener is attached.
		String referrerTel = getSharedPreferences("referrerInfo", Context.MODE_PRIVATE).getString("phone", null);
		if (referrerTel != null) {
			editPhone.setText(referrerTel);
			btn.setVisibility(View.GONE);
		} else {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String phone = "";
					TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String imei = tm.getDeviceId();
					String referrerTel = editPhone.getText().toString();
					// Whitespace-only input counts as empty and nothing is sent.
					if (referrerTel.trim().equals("")) {
						toast.setText("推荐人手机号不能为空");
						toast.show();
					} else {
						mSubmittedTel = referrerTel;
						api.referrer(phone, imei, referrerTel);
					}
				}
			});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking uses the class name, so each page start here pairs with the page end in
		// onPause.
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
