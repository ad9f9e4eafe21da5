/*
 * Shows a hint dialog whose text is given to the constructor and put into the layout's text view
 * in onCreate. The close control and the acknowledge button both call cancel(), so a cancel
 * listener set by the caller runs whichever one is pressed.
 */
package com.velbelia.zjsz.basemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velbelia.zjsz.R;

public class HintDialog extends Dialog {

    private String hintMessage;

    public HintDialog(Context context, String hintMessage) {
        super(context, R.style.DialogTheme);
        this.hintMessage = hintMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_hint_dialog);
        // A touch outside the window does not close it, so the user must press one of the two
        // buttons or the back key.
        setCanceledOnTouchOutside(false);

        findViewById(R.id.hint_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        findViewById(R.id.got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // The view can only be looked up here, after setContentView has inflated the layout.
        TextView hint = (TextView) findViewById(R.id.text_hint);
        hint.setText(hintMessage);

    }
}
