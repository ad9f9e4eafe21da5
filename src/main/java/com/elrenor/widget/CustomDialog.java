/*
 * Builds a themed Android dialog from one inflated layout with a title, a message area and up to
 * three text buttons. Callers set texts, listeners, colors and flags on the nested Builder, then
 * call create(). create() shows or hides each button and divider according to which texts were
 * set, and it wires clicks to the given listeners or to a plain dismiss. A shared static key
 * listener can be attached to swallow the back key.
 */
package com.elrenor.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;

/**
 * Instances come from Builder.create() with the mystyle theme, and the constructors only forward
 * to Dialog.
 */
public class CustomDialog extends Dialog{

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
	

	/**
	 * Shared by every dialog that enables it. It returns true for a back-key event with repeat
	 * count 0, which covers both the press and the release of one tap, so back never reaches the
	 * dialog's own handling. Held repeats and all other keys return false.
	 */
	static DialogInterface.OnKeyListener onKeylistener = new DialogInterface.OnKeyListener() {  
		  
	    @Override  
	    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
	  
	        if (keyCode == KeyEvent.KEYCODE_BACK ) {  
	  
	            if( event.getRepeatCount() == 0){  
	                return true;  
	            }  
	        }  
	        return false;  
	    }  
	};

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	
	
	/**
	 * Stores settings in fields and applies them only in create(). Each setter returns this for
	 * chaining, and a later call overwrites the earlier value.
	 */
	public static class Builder {
		private Context context;
		private String message;
		private String title;
		private String confirm_btnText;
		private String cancel_btnText;
		private String neutral_btnText;
		private DialogInterface.OnClickListener confirm_btnClickListener;
		private DialogInterface.OnClickListener cancel_btnClickListener;
		private DialogInterface.OnClickListener neutral_btnClickListener;
		private View contentView;
		/**
		 * A value of 0 means unset, and the layout's gravity or the empty-title centering is kept.
		 */
		private int gravity;
		private boolean onKeyListenerEnable = false;
		private boolean cancelAble = false;
		/**
		 * A color of 0 counts as unset and leaves the layout's color unchanged.
		 */
		private int negativeTextColor;
		private int positiveTextColor;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		/**
		 * The resource text is cast to String, so it must be plain text, because styled text comes
		 * back as another CharSequence and the cast throws. Every int overload below has the same
		 * rule.
		 */
		public Builder setMessage(int message) {
			this.message = (String)context.getText(message);
			return this;
		}
		public Builder setTitle(int title) {
			this.title = (String)context.getText(title);
			return this;
		}
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}
		public Builder setGrivity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		public Builder setPositiveButton(int confirm_btnText,DialogInterface.OnClickListener listener) {
			this.confirm_btnText = (String)context.getText(confirm_btnText);
			this.confirm_btnClickListener = listener;
			return this;
		}
		public Builder setPositiveButton(String confirm_btnText,DialogInterface.OnClickListener listener) {
			this.confirm_btnText = confirm_btnText;
			this.confirm_btnClickListener = listener;
			return this;
		}
		public Builder setNegativeButton(int cancel_btnText,DialogInterface.OnClickListener listener) {
			this.cancel_btnText = (String)context.getText(cancel_btnText);
			this.cancel_btnClickListener = listener;
			return this;
		}
		public Builder setNegativeButton(String cancel_btnText,DialogInterface.OnClickListener listener) {
			this.cancel_btnText = cancel_btnText;
			this.cancel_btnClickListener = listener;
			return this;
		}

		public Builder setNeutralButton(int neutral_btnText,DialogInterface.OnClickListener listener) {
			this.neutral_btnText = (String)context.getText(neutral_btnText);
			this.neutral_btnClickListener = listener;
			return this;
		}
		public Builder setNeutralButton(String neutral_btnText,DialogInterface.OnClickListener listener) {
			this.neutral_btnText = neutral_btnText;
			this.neutral_btnClickListener = listener;
			return this;
		}

		public Builder setNegativeTextColor(int negativeTextColor) {
			this.negativeTextColor = negativeTextColor;
			return this;
		}

		public Builder setPositiveTextColor(int positiveTextColor) {
			this.positiveTextColor = positiveTextColor;
			return this;
		}

		public Builder setOnKeyListenerEnable(boolean enable) {
			this.onKeyListenerEnable = enable;
			return this;
		}

		public Builder setCancelable(boolean cancelAble) {
			this.cancelAble = cancelAble;
			return this;
		}
		/**
		 * Each call inflates a fresh layout into a new dialog. Settings are applied in this order:
		 * title, colors, buttons, body, key listener and cancelable flag.
		 */
		@SuppressLint("WrongViewCast")
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context, R.style.mystyle);
			View layout = inflater.inflate(R.layout.customdialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			((TextView) layout.findViewById(R.id.tv_title)).setText(title);
			if(negativeTextColor!=0){
				((TextView) layout.findViewById(R.id.tv_confirm)).setTextColor(negativeTextColor);
			}
			if(positiveTextColor!=0){
				((TextView) layout.findViewById(R.id.tv_cancel)).setTextColor(positiveTextColor);
			}
			// A title that is null or trims to length 0, such as "  ", centers the message. A
			// non-zero gravity set later for a message overrides this.
			if(title == null || title.trim().length() ==0){
				((TextView) layout.findViewById(R.id.tv_message)).setGravity(Gravity.CENTER);
			}
			//三个按钮均显示时  
			if(neutral_btnText!=null && confirm_btnText!=null && cancel_btnText!=null){
				((TextView) layout.findViewById(R.id.tv_neutral)).setText(neutral_btnText);
				// With a listener the click does not dismiss the dialog, so the listener must call
				// dismiss if the dialog should close. Without a listener the click only dismisses.
				if(neutral_btnClickListener != null){
					((TextView) layout.findViewById(R.id.tv_neutral)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							neutral_btnClickListener.onClick(dialog,AlertDialog.BUTTON_NEUTRAL);
						}
					});
				}else{
					((TextView) layout.findViewById(R.id.tv_neutral)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			}else{
				layout.findViewById(R.id.tv_neutral).setVisibility(View.GONE);
				layout.findViewById(R.id.single_line).setVisibility(View.GONE);
			}

			//确定按钮  
			if(confirm_btnText!=null){
				((TextView) layout.findViewById(R.id.tv_confirm)).setText(confirm_btnText);
				if(confirm_btnClickListener != null){
					((TextView) layout.findViewById(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							confirm_btnClickListener.onClick(dialog,AlertDialog.BUTTON_POSITIVE);
						}
					});
				}else{
					((TextView) layout.findViewById(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			}else{
				// With no positive text, cancel stays alone and takes the single_btn_select
				// background. If both texts are null, both branches run and both buttons are
				// hidden.
				layout.findViewById(R.id.tv_confirm).setVisibility(View.GONE);
				layout.findViewById(R.id.second_line).setVisibility(View.GONE);
				layout.findViewById(R.id.tv_cancel).setBackgroundResource(R.drawable.single_btn_select);
			}
			//取消按钮  
			if(cancel_btnText!=null){
				((TextView) layout.findViewById(R.id.tv_cancel)).setText(cancel_btnText);
				if(cancel_btnClickListener != null){
					((TextView) layout.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							cancel_btnClickListener.onClick(dialog,AlertDialog.BUTTON_NEGATIVE);
						}
					});
				}else{
					((TextView) layout.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			}else{
				layout.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
				layout.findViewById(R.id.second_line).setVisibility(View.GONE);
				layout.findViewById(R.id.tv_confirm).setBackgroundResource(R.drawable.single_btn_select);
			}


			// A message takes priority over contentView. contentView is used only when the message
			// is null, and it then replaces every child of ll_container.
			if (message != null) {
				((TextView) layout.findViewById(R.id.tv_message)).setText(message);
				if(gravity!=0){
					((TextView) layout.findViewById(R.id.tv_message)).setGravity(gravity);
				}
			} else if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.ll_container)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.ll_container)).addView(contentView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// The shared listener swallows back even when the dialog is cancelable.
			if(onKeyListenerEnable){
				dialog.setOnKeyListener(onKeylistener);  
			}
			// When false, neither the back key nor an outside touch cancels the dialog.
			dialog.setCancelable(cancelAble);//默认为false
			dialog.setContentView(layout);
			return dialog;
		}
	}


}
