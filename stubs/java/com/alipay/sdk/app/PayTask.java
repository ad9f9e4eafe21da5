/* Stand-in for the Alipay SDK's PayTask (billing): answers unpaid - pay() returns resultStatus 6001 (user cancelled).
 * Only a test may set the static flag `paid` (default false) to get resultStatus 9000. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Test hook only: true makes pay() answer paid. */
	public static boolean paid = false;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
