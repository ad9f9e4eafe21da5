package com.velbelia.zjsz.basemodule.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbelia.zjsz.R;

/**
 * “商城”页（商城标签打开外链页面，本页不进入ViewPager）
 */
public class ShopFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_shop_fragment, container, false);
	}
}
