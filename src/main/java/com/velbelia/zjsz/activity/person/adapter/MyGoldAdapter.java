/*
 * Adapter that draws each Gold record as a sign-in row showing the streak in days, the end time
 * and the gold earned, reusing rows through a holder kept in the view's tag.
 */
package com.velbelia.zjsz.activity.person.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.bean.Gold;

import java.util.List;

public class MyGoldAdapter extends ArrayAdapter<Gold> {

	private Context mContext;

	public MyGoldAdapter(Context context, List<Gold> list) {
		// Resource ids of 0 are passed because getView inflates its own layout and never uses the
		// base class's inflation.
		super(context, 0, 0, list);
		mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		// A null convertView means a new row must be inflated; otherwise the holder in its tag is
		// reused, so findViewById is skipped.
		if (convertView == null) {
			hold = new ViewHold();
			convertView = View.inflate(mContext,
					R.layout.layout_signin_list_item, null);
			hold.continuous = (TextView) convertView.findViewById(R.id.text_date);
			hold.signTiem = (TextView) convertView.findViewById(R.id.text_time);
			hold.goldNumber = (TextView) convertView
					.findViewById(R.id.text_gold);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		Gold gold = getItem(position);
		hold.continuous.setText("已签到" + gold.continuous + "天");
		hold.signTiem.setText(gold.endTime);
		// For example, gold 5 shows as "+5金币".
		hold.goldNumber.setText("+" + String.valueOf(gold.gold) + "金币");

		return convertView;
	}
	
	private class ViewHold {
		private TextView continuous;
		private TextView signTiem;
		private TextView goldNumber;
	}
}
