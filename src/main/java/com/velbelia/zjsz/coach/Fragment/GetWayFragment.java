package com.velbelia.zjsz.coach.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbelia.zjsz.R;

/**
 * 取票方式
 */
public class GetWayFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_coach_notice_page, container, false);
		((TextView) view.findViewById(R.id.text_notice)).setText(R.string.coach_notice_get);
		return view;
	}
}
