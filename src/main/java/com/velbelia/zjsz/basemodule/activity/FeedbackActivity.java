/*
 * Screen for sending written feedback. The submit button reads the text, adds the logged-in user's
 * token or an empty string, and passes both to Api.sendFeedBack. The reply goes to the listener
 * set up beforehand, which reports through one shared toast and closes the screen on success. A
 * hint text and an underlined link to DownloadLinkActivity fill the rest, and Umeng page tracking
 * starts on resume and ends on pause.
 */
package com.velbelia.zjsz.basemodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.activity.DownloadLinkActivity;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback);

		// One toast is reused by changing its text, so a new message replaces the one showing
		// instead of queueing another.
		final Toast toast = ToastUtil.showToast(this, "");
		RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this,headView);

		findViewById(R.id.meun_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		final Api api = new Api();
		// Registered before any submit click, so the reply to every sendFeedBack call has a
		// handler.
		api.setOnSendFeedBackListener(new OnDataListener<Boolean>() {
			@Override
			public void onData(boolean isSuccess, Boolean data, int errorCode, String errorReason) {
				// Success needs both the call flag and a true payload; otherwise the server's
				// errorReason is shown and the screen stays open.
				if (isSuccess && data){
					toast.setText("提交成功");
					toast.show();
					finish();
				}else {
					toast.setText(errorReason);
					toast.show();
				}
			}

			@Override
			public void onError(ErrorCode code) {

				// Only these three codes produce a message; any other code shows nothing.
				if(code == ErrorCode.NetworkError){
					//网络错误
					toast.setText("网络错误");
					toast.show();
				}else if(code == ErrorCode.ServerError){
					//服务器错误
					toast.setText("服务器错误");
					toast.show();
				}else if(code == ErrorCode.DataError){
					// 数据解析错误
					toast.setText("数据错误");
					toast.show();
				}
			}
		});

		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserInfo user = CommonData.getInstance().getLoginer();
				EditText feedEt =(EditText) findViewById(R.id.feedback_edit);
				String feedback = feedEt.getText().toString();
				// Whitespace-only input such as "   " trims to empty and only shows a prompt,
				// without sending.
				if (feedback==null||feedback.trim().equals("")){
					toast.setText("说点什么吧");
					toast.show();
				}else {
					// With no logged-in user the request still goes out, with an empty token.
					String token = "";
					if (user != null)
						token = user.token;
					api.sendFeedBack(token, feedback);
				}
			}
		});

		TextView textHint = (TextView) findViewById(R.id.text_hint);
		textHint.setText("　　您在使用我们产品的过程中有什么感触或者好的建议，都可以写下来反馈给我们。对于您提出的宝贵建议，我们都会仔细查阅；您的建议如果被采纳，将会获得我们为您送出的200元翼支付红包，可提现的哦！");
		TextView textPay = (TextView) findViewById(R.id.text_pay);
		textPay.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		textPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(FeedbackActivity.this,DownloadLinkActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking here pairs with onPageEnd in onPause, both keyed by the class name.
		MobclickAgent.onPageStart (getClass().getName());
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd (getClass().getName());
		MobclickAgent.onPause(this);
	}
}
