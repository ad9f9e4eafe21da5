package com.velbelia.zjsz.esurfing.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：已用/总量画成圆环
 */
public class RoundProgressBar extends View {

	private int mMax = 100;
	private int mProgress = 0;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	public synchronized void setMax(int max) {
		mMax = max;
		postInvalidate();
	}

	public synchronized void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(progress, mMax));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
		RectF oval = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, mPaint);
		mPaint.setColor(Color.rgb(0x9c, 0xc1, 0x8d));
		canvas.drawArc(oval, -90, mMax > 0 ? 360f * mProgress / mMax : 0, false, mPaint);
	}
}
