package com.google.zxing;

import android.app.Activity;
import android.os.Bundle;

/**
 * 扫码界面（结果放在 extra "cap_result"）；无相机时直接取消返回
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
