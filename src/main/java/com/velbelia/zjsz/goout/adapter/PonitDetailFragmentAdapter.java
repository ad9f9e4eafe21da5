/*
 * Turns a list of RailWay entries into pager pages. getItem creates a RailWayFragment whose
 * arguments carry the entry under the key "station", and getCount is the list size. Each tab title
 * joins the entry's street and streetX fields.
 */
package com.velbelia.zjsz.goout.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velbelia.zjsz.goout.bean.RailWay;
import com.velbelia.zjsz.goout.fragment.RailWayFragment;

import java.util.List;

public class PonitDetailFragmentAdapter extends FragmentPagerAdapter {

    private List<RailWay> railWays;
    
    public PonitDetailFragmentAdapter(FragmentManager fm, List<RailWay> railWays) {
        super(fm);
        this.railWays = railWays;
    }

    @Override
    public Fragment getItem(int position) {
        RailWayFragment railWayFragment = new RailWayFragment();
        RailWay railWay = railWays.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("station", railWay);
        railWayFragment.setArguments(bundle);
        return railWayFragment;
    }

    @Override
    public int getCount() {
        return railWays.size();
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        // If either field is null, string concatenation puts the text "null" into the title.
        return railWays.get(position).street+ railWays.get(position).streetX;
    }
}
