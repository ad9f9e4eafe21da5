/*
 * On every resume, asks the application singleton whether the network is available and shows an
 * error toast if not.
 */
package com.mirito.szjt.ui;

import android.app.Activity;

import com.hualong.framework.view.MyToast;
import com.mirito.szjt.MyApplication;
import com.mirito.szjt.R;

public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		if (!MyApplication.getInstance().isNetworkAvailable(this)) {
			MyToast.show(this, R.string.message_network_error);
		}
	}
	
}
