package com.elrenor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbelia.zjsz.R;

/**
 * 加载框；resId 为样式时作主题，为文字时作提示语
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, boolean cancelable, int resId) {
		super(context, "style".equals(context.getResources().getResourceTypeName(resId)) ? resId : R.style.loadingDialog);
		setCancelable(cancelable);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(context));
		if ("string".equals(context.getResources().getResourceTypeName(resId))) {
			TextView text = new TextView(context);
			text.setText(resId);
			layout.addView(text);
		}
		setContentView(layout);
	}
}
