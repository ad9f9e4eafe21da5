/*
 * Shows a one-button notice on the commonDialog style. Constructors store the message, title and
 * button label; onCreate inflates the layout, wires the button to dismiss and then applies those
 * stored values. The setters write to the views directly, so they work only after the dialog has
 * been created.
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

public class TipInfoDialog extends Dialog {


    TextView tv_value;

    TextView tv_title;

    Button bt;

    String value;
    String title;
    String bttext;


    /**
     * The context must be an Activity, because it is cast for setOwnerActivity.
     */
    public TipInfoDialog(Context context, String value) {
        super(context, R.style.commonDialog);
        this.value = value;
        this.setOwnerActivity((Activity) context);
    }

    public TipInfoDialog(Context context, String value, String title) {
        super(context, R.style.commonDialog);
        this.value = value;
        this.title = title;
        this.setOwnerActivity((Activity) context);
    }

    public TipInfoDialog(Context context, String value, String title, String bttext) {
        super(context, R.style.commonDialog);
        this.value = value;
        this.title = title;
        this.bttext = bttext;
        this.setOwnerActivity((Activity) context);
    }


    public void setMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            this.value = msg;
            tv_value.setText(msg);
        }
    }

    public void setButtonText(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            this.bttext = msg;
            bt.setText(msg);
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tipinfo);
        bt = (Button) findViewById(R.id.cancel);
        // The dismiss listener is fixed here and no method replaces it, so the button always just
        // closes the dialog.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_value = (TextView) findViewById(R.id.tv_value);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(value)) {
            tv_value.setText(value);
        }
        // An empty label keeps the layout's own button text.
        if (!TextUtils.isEmpty(bttext)) {
            bt.setText(bttext);
        }
        // For example, a null title gives a hidden title view while a value of "Saved" is still
        // shown.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        // Touches outside are ignored, but the back key still closes the dialog, since
        // onBackPressed is not overridden.
        this.setCanceledOnTouchOutside(false);
    }
}
