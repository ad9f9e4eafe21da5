/*
 * Shows a two-entry share menu and reports the user's choice as the string "weixin" or "wxcircle".
 * The listener is optional and is read at click time, so it may be set before or after show().
 * Each click dismisses the dialog first and then notifies the listener.
 */
package com.velbelia.zjsz.basemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velbelia.zjsz.R;

public class ShareDialog extends Dialog implements View.OnClickListener {

	private SelectShareListener mSelectShareListener;

	public ShareDialog(Context context) {
		super(context, R.style.ShareDialogTheme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_share_menu);

		findViewById(R.id.line_weixin).setOnClickListener(this);
		findViewById(R.id.line_wxcircle).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Dispatch is by view id, and only the two rows registered in onCreate are routed here.
		switch (v.getId()) {
		case R.id.line_wxcircle:
			dismiss();
			if(mSelectShareListener != null)
				mSelectShareListener.onShare("wxcircle");
			break;
		case R.id.line_weixin:
			dismiss();
			if(mSelectShareListener != null)
				mSelectShareListener.onShare("weixin");
			break;
		}
	}
	
	public interface SelectShareListener {
		public void onShare(String from);
	}

	/**
	 * Replaces any earlier listener; passing null stops notification, but clicks still dismiss the
	 * dialog.
	 */
	public void setSelectShaerListener(SelectShareListener listener) {
		mSelectShareListener = listener;
	}
}
