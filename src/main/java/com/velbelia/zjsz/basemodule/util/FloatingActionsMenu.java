package com.velbelia.zjsz.basemodule.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.velbelia.zjsz.R;

/**
 * 悬浮按钮菜单：布局中的子按钮收起时隐藏，点底部的主按钮展开或收起
 */
public class FloatingActionsMenu extends LinearLayout {

	private FloatingActionButton mAddButton;
	private boolean mExpanded;

	public FloatingActionsMenu(Context context) {
		this(context, null);
	}

	public FloatingActionsMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int size = getResources().getDimensionPixelSize(R.dimen.basemodule_fab_size);
		mAddButton = new FloatingActionButton(getContext());
		mAddButton.setText(R.string.basemodule_fab_open);
		mAddButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		addView(mAddButton, new LayoutParams(size, size));
		setActionsVisible(false);
	}

	public void toggle() {
		if (mExpanded) {
			collapse();
		} else {
			expand();
		}
	}

	public void expand() {
		mExpanded = true;
		setActionsVisible(true);
	}

	public void collapse() {
		mExpanded = false;
		setActionsVisible(false);
	}

	public boolean isExpanded() {
		return mExpanded;
	}

	private void setActionsVisible(boolean visible) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mAddButton) {
				child.setVisibility(visible ? VISIBLE : GONE);
			}
		}
		mAddButton.setText(visible ? R.string.basemodule_fab_close : R.string.basemodule_fab_open);
	}
}
