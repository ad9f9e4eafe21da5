/*
 * Title bar view that inflates its own layout into itself and wires a back button, a center title
 * and a right share button. The XML attributes centerText and noback are read without a namespace.
 * The back button finishes the Activity given to setParentActivity until setBackEvent replaces
 * that listener. The share button stays invisible until setShareEvent shows it.
 */
package com.elrenor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;

public class TitleBar extends LinearLayout {

	private ImageView iv_left;
	private TextView tv_center;
	private ImageView tv_right;
	private Activity parentActivity;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(R.layout.plugin_titlebar, this);

		// Attributes are looked up with a null namespace, so they must be written without a
		// prefix; a bar built in code with null attrs gets no title and keeps its background.
		String centerText = attrs == null ? null : attrs.getAttributeValue(null, "centerText");
		String rightText = attrs == null ? null : attrs.getAttributeValue(null, "rightText");
		boolean noback = attrs != null && attrs.getAttributeBooleanValue(null, "noback", false);

		iv_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		tv_center = (TextView) findViewById(R.id.titlebar_tv_center);
		tv_right = (ImageView) findViewById(R.id.titlebar_tv_right);
		setCenterText(centerText);

		if (!TextUtils.isEmpty(rightText)) {
		}
		if (noback) { // 标题栏背景透明
			// Alpha 00 makes the bar fully transparent.
			findViewById(R.id.titlebar).setBackgroundColor(
					Color.parseColor("#00ffffff"));

		}

		iv_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Does nothing until setParentActivity is called.
				if (parentActivity != null) {
					parentActivity.finish();
				}
				
			}
		});

		hideShare();
		
	}

	/**
	 * 设置titlebar右侧分享按钮不可见
	 */
	public void hideShare() {
		// INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
		tv_right.setVisibility(View.INVISIBLE);
	}

	public void setParentActivity(Activity parentActivity) {
		this.parentActivity = parentActivity;
	}

	public void setBackEvent(OnClickListener listener) {
		iv_left.setOnClickListener(listener);
	}

	public void setShareEvent(OnClickListener listener) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(listener);
	}

	public void setLeftImageResource(int resId) {
		iv_left.setImageResource(resId);
	}

	public void setCenterText(String text) {
		tv_center.setText(text);
	}

	public void setRightText(String text) {
		// The text only decides visibility: null or empty hides the button, anything else shows
		// it.
		if(TextUtils.isEmpty(text)){
			tv_right.setVisibility(View.INVISIBLE);
		} else {
			tv_right.setVisibility(View.VISIBLE);
		}
	}

	public ImageView getLeftImageView() {
		return iv_left;
	}

	public TextView getCenterTextView() {
		return tv_center;
	}

	public ImageView getRightTextView() {
		return tv_right;
	}
}
