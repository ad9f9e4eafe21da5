/*
 * Shows the rebind prompt; its bind button opens UpdatePhone2Activity.
 */
package com.elrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrenor.util.TitleBar;
import com.velbelia.zjsz.R;

/**
 * 换绑手机界面1：提示换绑并跳转至输入新号码的界面
 */
public class UpdatePhone1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatephone1);
        TitleBar bt = (TitleBar) findViewById(R.id.updatephone1_title);
        bt.setParentActivity(this);
        findViewById(R.id.updatephone1_bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updatephone1_bind:
                // Finishing right after the start takes this prompt off the back stack, so backing
                // out of the next screen skips it.
                startActivity(new Intent(this, UpdatePhone2Activity.class));
                finish();
                break;
        }

    }
}
