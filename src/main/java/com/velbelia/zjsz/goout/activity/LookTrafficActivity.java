/*
 * Shows the traffic information layout and closes itself when the back text is tapped; it holds no
 * other state or logic.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velbelia.zjsz.R;

public class LookTrafficActivity extends Activity {

	/**
	 * 了解交通
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_look_traffic);
		findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
