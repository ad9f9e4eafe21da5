/*
 * Shows a bottom dialog with three choices and forwards each tap to an OnSignBtnClick callback.
 * setOnSignClickListener must be called before any tap, because each handler calls the listener
 * directly.
 */
package com.velbelia.zjsz.activ.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velbelia.zjsz.R;

/**
 * Title: 选择报名方式弹框
 */

public class SelectSignDialog extends Dialog {

    /**
     * Receives every button tap; the dialog never dismisses itself, so the listener must do that.
     */
    private OnSignBtnClick mOnSignClickListener;

    public SelectSignDialog(Context context) {
        super(context, R.style.ShortMenuDialogTheme);

        // The window is sized full width and content height here, before onCreate inflates the
        // layout.
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // A tap outside cancels the dialog without calling cancelClick.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activ_dialog_selectsign);

        findViewById(R.id.text_selectsign_leaguer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSignClickListener.leaguerClick();
            }
        });

        findViewById(R.id.text_selectsign_unleaguer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSignClickListener.unLeaguerClick();
            }
        });

        findViewById(R.id.text_selectsign_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSignClickListener.cancelClick();
            }
        });
    }

    /**
     * Replaces any earlier listener; only the last one set receives taps.
     */
    public void setOnSignClickListener(OnSignBtnClick mOnSignClickListener) {
        this.mOnSignClickListener = mOnSignClickListener;
    }

    public interface OnSignBtnClick{
        void leaguerClick();
        void unLeaguerClick();
        void cancelClick();
    }
}
