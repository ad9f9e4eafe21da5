package com.velbelia.zjsz.basemodule.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velbelia.zjsz.basemodule.data.CommonData;

/**
 * 尺寸转换与标题栏高度
 */
public class DensityUtil {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 标题栏高度与H5页面头部高度（setHeadHeight）一致；未设置时保持布局高度
	 */
	public static void headHeight(Activity activity, View view) {
		int height = CommonData.getInstance().getHeadHeight();
		if (view == null || height <= 0) {
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			params.height = dip2px(activity, height);
			view.setLayoutParams(params);
		}
	}
}
