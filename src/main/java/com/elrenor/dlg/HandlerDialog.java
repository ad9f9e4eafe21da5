/*
 * Builds a two-button message dialog on the commonDialog style. Constructors only store the title,
 * message, button labels, listeners and back-key flag; onCreate inflates the layout, looks up the
 * views and applies those stored values. Each setter writes straight to a view, so it may only be
 * called after the dialog has been created. Back presses close the dialog only when the flag
 * allows, and touches outside never do.
 */
package com.elrenor.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velbelia.zjsz.R;

public class HandlerDialog extends Dialog {

    TextView tv_title;

    TextView tv_msg;

    Button bt_left;

    Button bt_right;

    String title;

    String msg;

    String lefttext;

    String righttext;

    View.OnClickListener left_handler;

    View.OnClickListener right_handler;

    /**
     * Defaults to true, so the back key closes the dialog; only the eight-argument constructor can
     * set it to false.
     */
    boolean candismiss = true;

    /**
     * The context must be an Activity, since it is cast to set the owner; any other Context throws
     * ClassCastException here. This form sets no title, labels or listeners, so onCreate hides the
     * title and leaves both buttons as the layout defines them.
     */
    public HandlerDialog(Context context, String msg) {
        super(context, R.style.commonDialog);
        this.msg = msg;
        this.setOwnerActivity((Activity) context);
    }

    public HandlerDialog(Context context, String msg, String title, String bt1,
                         String bt2, View.OnClickListener h1, View.OnClickListener h2) {
        super(context, R.style.commonDialog);
        this.title = title;
        this.msg = msg;
        this.lefttext = bt1;
        this.righttext = bt2;
        this.left_handler = h1;
        this.right_handler = h2;
        this.setOwnerActivity((Activity) context);
    }

    public HandlerDialog(Context context, String msg, String title, String bt1,
                         String bt2, View.OnClickListener h1, View.OnClickListener h2,
                         boolean dismiss) {
        super(context, R.style.commonDialog);
        this.title = title;
        this.msg = msg;
        this.lefttext = bt1;
        this.righttext = bt2;
        this.left_handler = h1;
        this.right_handler = h2;
        this.candismiss = dismiss;
        this.setOwnerActivity((Activity) context);
    }

    public void setMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            this.msg = msg;
            tv_msg.setText(msg);
        }
    }

    /**
     * Unlike onCreate, this does not make the button visible, so it only changes a button that is
     * already shown.
     */
    public void setLeftButtonText(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            this.lefttext = msg;
            bt_left.setText(msg);
        }
    }

    public void setRightButtonText(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            this.righttext = msg;
            bt_right.setText(msg);
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }

    }

    /**
     * A null listener is ignored and the current one stays; left_handler is not updated either.
     */
    public void setleftHandler(View.OnClickListener listener) {
        if (listener != null) {
            bt_left.setOnClickListener(listener);
        }
    }

    public void setrightHandler(View.OnClickListener listener) {
        if (listener != null) {
            bt_right.setOnClickListener(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_handler);
        tv_title = (TextView) findViewById(R.id.dialog_handler_title);
        tv_msg = (TextView) findViewById(R.id.dialog_handler_msg);
        bt_left = (Button) findViewById(R.id.dialog_handler_left);
        bt_right = (Button) findViewById(R.id.dialog_handler_right);
        if (left_handler != null) {
            bt_left.setOnClickListener(left_handler);
        }
        if (right_handler != null) {
            bt_right.setOnClickListener(right_handler);

        }
        if (!TextUtils.isEmpty(msg)) {
            tv_msg.setText(msg);
        }
        // A button is only made visible when its label is non-empty; for example, labels "Cancel"
        // and "" show the left button and leave the right one as the layout defines it.
        if (!TextUtils.isEmpty(lefttext)) {
            bt_left.setVisibility(View.VISIBLE);
            bt_left.setText(lefttext);
        }
        if (!TextUtils.isEmpty(righttext)) {
            bt_right.setVisibility(View.VISIBLE);
            bt_right.setText(righttext);

        }

        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        if (candismiss) {
            super.onBackPressed();
        }
    }
}
