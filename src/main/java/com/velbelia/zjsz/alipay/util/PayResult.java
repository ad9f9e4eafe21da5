package com.velbelia.zjsz.alipay.util;

import android.text.TextUtils;

/**
 * 支付宝支付结果：解析 resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result")) {
				result = getValue(resultParam, "result");
			} else if (resultParam.startsWith("memo")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		if (!content.startsWith(prefix)) {
			return null;
		}
		return content.substring(prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
