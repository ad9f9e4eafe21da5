package com.velbelia.zjsz.basemodule.data;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.bean.BaseApk;

import java.util.ArrayList;
import java.util.List;

/**随应用附带的推荐应用（安装包在assets.zip的assets/目录下）
 * @ClassName BaseApkData
 */
public class BaseApkData {

	// appcode是安装后上报getOpensByUser用的应用编号（"6"为绑定推荐人，"11"为微信）
	public static List<BaseApk> getBaseApks(){
		List<BaseApk> baseApks = new ArrayList<>();

		BaseApk bestPay = new BaseApk(1, "翼支付", R.drawable.logo, "com.chinatelecom.bestpayclient",
				"bestpay.apk", "", "", "7", 0);

		baseApks.add(bestPay);
		return baseApks;
	}
}
