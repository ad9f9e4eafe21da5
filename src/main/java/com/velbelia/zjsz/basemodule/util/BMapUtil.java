package com.velbelia.zjsz.basemodule.util;

import android.graphics.Bitmap;
import android.view.View;

public class BMapUtil {

	/**
	 * 把View绘制成Bitmap，供地图弹出层使用。View无需已显示，先按内容测量布局
	 */
	public static Bitmap getBitmapFromView(View view) {
		view.destroyDrawingCache();
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		Bitmap cache = view.getDrawingCache(true);
		Bitmap bitmap = cache == null ? null : cache.copy(Bitmap.Config.ARGB_8888, false);
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}
}
