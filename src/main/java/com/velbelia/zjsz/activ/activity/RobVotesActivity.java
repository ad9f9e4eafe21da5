/*
 * Lets a logged-in user claim a scenic-spot ticket activation code. Tapping the claim button first
 * checks the login state in CommonData. A logged-in user's phone number is sent through
 * ActivApi.getVote, with the button disabled until the listener reports back. A guest is instead
 * offered a dialog that opens LoginActivity. The response listener is registered before any click
 * can send a request, and every one of its paths re-enables the button.
 */
package com.velbelia.zjsz.activ.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.api.ActivApi;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @description 活动领取景点门票页面
 */
public class RobVotesActivity extends Activity {
	/**
	 * The claim button. It is read by the response listener, which runs only after a click, so it
	 * has been assigned by then.
	 */
	private Button mBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activ_rob_votes);

		findViewById(R.id.text_menuback).setOnClickListener(
			new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RobVotesActivity.this.finish();
				}
			});

		final ActivApi api = new ActivApi();
		// Success needs both the ok flag and a true result; every other outcome re-enables the
		// button so the user can try again.
		api.setOnRobVotesListener(new OnDataListener<Boolean>() {

			@Override
			public void onData(boolean ok, Boolean data, int rcode,
					String rstring) {
				if (ok && data) {
					mBtn.setEnabled(true);
					// The dialog cannot be cancelled, so the screen closes through its confirm
					// button.
					new AlertDialog.Builder(RobVotesActivity.this).setTitle("领取成功")
							.setCancelable(false)
							.setMessage("景点门票激活码领取成功，请移步同程网客户端挑选心仪的景点，做一个有票的人！记得稍后查收短信噢~")
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									RobVotesActivity.this.finish();
								}
							}).create().show();
				} else {
					// For result code 8 the server's own message is shown as-is; any other failure
					// gets a generic text.
					if (rcode == 8) {
						ToastUtil.showToast(RobVotesActivity.this, rstring)
								.show();
					} else {
						ToastUtil.showToast(RobVotesActivity.this, "领取失败")
								.show();
					}
					mBtn.setEnabled(true);
				}
			}

			@Override
			public void onError(ErrorCode error) {
				ToastUtil.showToast(RobVotesActivity.this, "领取失败").show();
				mBtn.setEnabled(true);
			}
		});
		mBtn = (Button) findViewById(R.id.img_click);
		findViewById(R.id.img_click).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (CommonData.getInstance().isLogined()) {
							// Disabling the button before the request stops repeated taps from
							// sending duplicate claims while one is pending.
							mBtn.setEnabled(false);
							api.getVote(CommonData.getInstance().getLoginer().tel);
						} else {
							new AlertDialog.Builder(RobVotesActivity.this).setTitle("提示信息")
									.setMessage("该活动登录后才可参与，是否现在登录？")
									.setPositiveButton("是", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													RobVotesActivity.this,
													LoginActivity.class);
											// Nothing retries after login; the user comes back
											// here and taps again.
											startActivity(intent);
										}
									}).setNegativeButton("否", null).create()
									.show();
						}
					}
				});
		TextView mTextView = (TextView) findViewById(R.id.download_link);
		// Underlines the text so it reads as a link; a tap opens the page in whatever app handles
		// ACTION_VIEW.
		mTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri
						.parse("http://app.ly.com/client/piaojia/Aboutpiaojia.html");
				intent.setData(content_url);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired across onResume and onPause, so analytics counts the time
		// this screen is in front.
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
