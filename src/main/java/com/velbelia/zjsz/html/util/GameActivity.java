/*
 * Activity that guards an H5 game: logged-in users see a confirmation dialog, and everyone else is
 * sent to LoginActivity while this activity finishes. In the dialog, one button opens the game URL
 * in the system browser with the user's phone number attached, and the other closes the dialog and
 * the activity. The activity never sets a layout of its own; only the dialog is shown.
 */
package com.velbelia.zjsz.html.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.data.CommonData;

public class GameActivity extends Activity {
	private Dialog mDialog;
	private TextView mTitle;
	private TextView mHint;
	private Button mCancelBtn;
	private String tortoiseUrl = "http://games.example/h5Games/tortoise/tortoise.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDialog = new Dialog(this, R.style.CustomDialog);
		mDialog.setContentView(R.layout.layout_custom_dialog);
		mTitle = (TextView) mDialog.findViewById(R.id.text_title);
		mHint = (TextView) mDialog.findViewById(R.id.text_hint);
		mCancelBtn = (Button) mDialog.findViewById(R.id.dialog_button_ok);
		mTitle.setText("温馨提示");
		mHint.setText("本游戏对手机硬件要求较高,运行时需要打开系统浏览器,请确认打开,取消则关闭当前页面!");
		// Without a login the dialog is built but never shown, so the click handler below can only
		// run once a login exists to supply the tel value.
		if (CommonData.getInstance().isLogined()) {
			mDialog.show();
			// Touches outside the dialog do not dismiss it, so the user has to pick one of the two
			// buttons.
			mDialog.setCanceledOnTouchOutside(false);
		} else {
			Intent intent = new Intent(GameActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		// The view with id dialog_button_cancel opens the game by firing an ACTION_VIEW intent
		// with the URL plus "?phone=" and the logged-in tel, then finishes.
		mDialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(
		new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri
						.parse(tortoiseUrl + "?phone="
								+ CommonData.getInstance().getLoginer().tel);
				intent.setData(content_url);
				startActivity(intent);
				finish();
			}
		});
		// mCancelBtn is bound to dialog_button_ok; it cancels the dialog and finishes without
		// opening the game.
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
				finish();
			}
		});
	}
}
