/*
 * Supplies one pager page per RailWay entry, titled with that entry's street and streetX. Every
 * position except the last builds a RailWayFragment, whose argument is the station at that index.
 * The last position builds an AllSearchMoreLifeFragment from the business list instead. The last
 * RailWay entry therefore contributes only a page title.
 */
package com.velbelia.zjsz.allsearch.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velbelia.zjsz.allsearch.Fragment.AllSearchMoreLifeFragment;
import com.velbelia.zjsz.allsearch.bean.BusinessInfo;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.velbelia.zjsz.goout.fragment.RailWayFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 点详情的FragmentPagerAdapter
 */
public class AllSearchPonitDetailFragmentAdapter extends FragmentPagerAdapter {
	private List<RailWay> railWays;
	/**
	 * Passed as-is to the last page; the cast in getItem means it must be a List that is also
	 * Serializable, such as an ArrayList.
	 */
	private List<BusinessInfo> changeBusinessList;

	public AllSearchPonitDetailFragmentAdapter(FragmentManager fm,
			List<RailWay> lists,List<BusinessInfo> changeBusinessL) {
		super(fm);
		this.railWays = lists;
		this.changeBusinessList = changeBusinessL;
	}

	@Override
	public Fragment getItem(int position) {
		// The last page (the "周边商家" placeholder) is the "more life" page; every other page shows railWays.get(position).
		Fragment fragment=null;
		// 最后一页为更多生活页面
		if(position!=railWays.size()-1){
			fragment = new RailWayFragment();
			RailWay railWay = railWays.get(position);
			Bundle bundle = new Bundle();
			// The station travels in the fragment's argument bundle under the key "station".
			bundle.putSerializable("station",railWay);
			fragment.setArguments(bundle);
		}else{
			fragment = new AllSearchMoreLifeFragment();
			Bundle bundle = new Bundle();
			// The list is put in the bundle as a single Serializable, so its elements must be
			// serializable too.
			bundle.putSerializable("lifeBusinessInfos", (Serializable) changeBusinessList);
			bundle.putInt("fromType", 6);
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// The count equals the RailWay list size, so an empty list gives no pages at all.
		return railWays.size();
	}
	
	

	@Override
	public CharSequence getPageTitle(int position) {
		// Example: street "A" and streetX "B" give the title "AB"; a null part is written as
		// "null".
		return railWays.get(position).street + railWays.get(position).streetX;
	}
	
}
