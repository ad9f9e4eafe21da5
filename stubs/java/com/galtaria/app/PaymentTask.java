/* Stand-in for the BestPay SDK's PaymentTask (billing): answers unpaid - posts onActivityResult(1000, RESULT_CANCELED,
 * extra "result"="取消支付", the SDK's cancel message) to the calling activity. Only a test may set the static flag `paid` (default false) to answer paid. */
package com.galtaria.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class PaymentTask {

	static final int REQUEST_CODE = 1000;

	/** Test hook only: true makes pay() answer paid (RESULT_OK, "result"="success"). */
	public static boolean paid = false;

	private final Activity activity;

	public PaymentTask(Activity activity) {
		this.activity = activity;
	}

	public void pay(Hashtable<String, String> params) {
		answer();
	}

	public void pay(String params) {
		answer();
	}

	private void answer() {
		final boolean ok = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent data = new Intent();
				data.putExtra("result", ok ? "success" : "取消支付");
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, REQUEST_CODE, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
				} catch (Exception e) {
					Log.e("PaymentTask", "cannot deliver the payment result", e);
				}
			}
		});
	}
}
