/*
 * Supplies one pager page per bus direction. getItem builds a new BusAbbFragment for the BusAbb at
 * the requested position and passes it that entry and the queried stop name through its argument
 * bundle. getCount follows the list size, and getPageTitle labels each tab with "开往" followed by
 * the entry's end field.
 */
package com.velbelia.zjsz.goout.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velbelia.zjsz.goout.bean.BusAbb;
import com.velbelia.zjsz.goout.fragment.BusAbbFragment;

import java.util.List;

public class LineDetailFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference and not copied; its size sets the page count.
     */
    private List<BusAbb> busAbbs;
    private String nowStandName;//当前查询站

    public LineDetailFragmentAdapter(FragmentManager fm, List<BusAbb> busAbbs,
            String standName) {
        super(fm);
        this.busAbbs = busAbbs;
        this.nowStandName = standName;
    }

    @Override
    public Fragment getItem(int position) {
        BusAbbFragment lineFragment = new BusAbbFragment();
        BusAbb busAbb = busAbbs.get(position);
        Bundle bundle = new Bundle();
        // The fragment receives the entry under "line" and the stop name under "standName", so
        // these keys are the contract with whatever reads its arguments.
        bundle.putSerializable("line", busAbb);
        bundle.putString("standName", nowStandName);
        lineFragment.setArguments(bundle);
        return lineFragment;
    }

    @Override
    public int getCount() {
        return busAbbs.size();
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return "开往" + busAbbs.get(position).end;
    }
}
