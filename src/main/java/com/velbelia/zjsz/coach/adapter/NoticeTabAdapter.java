package com.velbelia.zjsz.coach.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velbelia.zjsz.goout.adapter.FragmentTabAdapter;

import java.util.List;

/**
 * 购票须知的四个页面：与 FragmentTabAdapter 相同，一页一个 Fragment
 */
public class NoticeTabAdapter extends FragmentTabAdapter {

	public NoticeTabAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
