/*
 * Supplies ViewPager pages as new EShopFragment instances whose arguments carry the page position
 * plus name and classifyId from the ParameterValues passed in; the view list only sets the page
 * count.
 */
package com.velbelia.zjsz.wingshop.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.velbelia.zjsz.wingshop.bean.ParameterValues;
import com.velbelia.zjsz.wingshop.fragment.EShopFragment;

import java.util.List;

public class EShopFragmentAdapter extends FragmentPagerAdapter {
	private List<View> mList;
	private ParameterValues parameters;

	public EShopFragmentAdapter(FragmentManager fm, List<View> list,
			ParameterValues parameters) {
		super(fm);
		mList = list;
		this.parameters = parameters;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment exists yet for the position, and
		// the parameters are read at that moment.
		EShopFragment fragment = new EShopFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);

		bundle.putString("name", parameters.name);
		bundle.putString("classifyId", parameters.classifyId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

}
