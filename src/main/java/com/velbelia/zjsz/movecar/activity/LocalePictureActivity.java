package com.velbelia.zjsz.movecar.activity;

import com.velbelia.zjsz.R;

/**
 * 现场照片示例
 */
public class LocalePictureActivity extends UseFlowActivity {

	@Override
	protected int layout() {
		return R.layout.layout_movecar_locale_picture;
	}
}
