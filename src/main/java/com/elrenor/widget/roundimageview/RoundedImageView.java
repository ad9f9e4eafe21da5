package com.elrenor.widget.roundimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.elrenor.util.RoundImageView;

/**
 * 圆形头像（同 RoundImageView）
 */
public class RoundedImageView extends RoundImageView {

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
