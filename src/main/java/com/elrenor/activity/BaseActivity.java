package com.elrenor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 界面基类：点击、提示、等待框（可在任意线程调用）
 */
public class BaseActivity extends Activity implements View.OnClickListener {
	private ProgressDialog progressDialog;

	@Override
	public void onClick(View v) {
	}

	public void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showInteractingProgressDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (!isFinishing() && (progressDialog == null || !progressDialog.isShowing())) {
					progressDialog = ProgressDialog.show(BaseActivity.this, null, "请稍候...", true, true);
				}
			}
		});
	}

	public void dismissInteractingProgressDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	public void finishActivity() {
		finish();
	}

	public void finishActivity(Intent data) {
		setResult(RESULT_OK, data);
		finish();
	}
}
