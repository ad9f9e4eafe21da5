package com.velbelia.zjsz.basemodule.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class RoundPicUtil {

	/**
	 * 把图片裁成圆形（取中间的正方形，直径为短边）
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int diameter = Math.min(width, height);
		int left = (width - diameter) / 2;
		int top = (height - diameter) / 2;

		Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect src = new Rect(left, top, left + diameter, top + diameter);
		Rect dst = new Rect(0, 0, diameter, diameter);
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
