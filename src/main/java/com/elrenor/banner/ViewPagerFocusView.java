package com.elrenor.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velbelia.zjsz.R;

/**
 * 轮播图圆点指示
 */
public class ViewPagerFocusView extends LinearLayout {

	public ViewPagerFocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setCount(int count) {
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(R.drawable.point_unfocused);
			dot.setPadding(4, 0, 4, 0);
			addView(dot);
		}
	}

	public void setCurrentIndex(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == index ? R.drawable.point_focused : R.drawable.point_unfocused);
		}
	}
}
