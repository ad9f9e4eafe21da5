/*
 * Binds Coach records to rows of layout_coach_list_item, reusing recycled rows through a
 * ViewHolder kept as the row's tag. Each row shows departure time, both sites, the vote price
 * prefixed with "￥" and the vote text. It also shows a one-character marker found by comparing the
 * coach's endSite with bus_arrivestation.
 */
package com.velbelia.zjsz.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.coach.bean.Coach;

import java.util.List;

public class CoachAdapter extends ArrayAdapter<Coach> {

	private Context mContext;

	public CoachAdapter(Context context, List<Coach> objects) {
		// Resource ids of 0 are passed because getView inflates its own layout and never falls
		// back to the ArrayAdapter default view.
		super(context, 0, 0, objects);
		this.mContext = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A null convertView means there is no row to reuse, so the layout is inflated once and
		// its views are cached in the holder.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.layout_coach_list_item, null);

			holder.startTime = (TextView) convertView
					.findViewById(R.id.text_start_time);
			holder.startSite = (TextView) convertView
					.findViewById(R.id.text_start_site);
			holder.endSite = (TextView) convertView
					.findViewById(R.id.text_end_site);
			holder.votePrice = (TextView) convertView
					.findViewById(R.id.text_vote_price);
			holder.textVote = (TextView) convertView
					.findViewById(R.id.text_isvote);
			holder.end = (TextView) convertView.findViewById(R.id.text_end);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		Coach coach = getItem(position);

		holder.startTime.setText(coach.startTime);
		holder.startSite.setText(coach.formSite);
		holder.endSite.setText(coach.bus_arrivestation);
		holder.votePrice.setText("￥" + coach.votePrice);
		holder.textVote.setText(coach.isVotes);

		// endSite must be non-null or equals throws. A bus_arrivestation that differs from endSite
		// shows "过", and an equal one shows "终".
		if (!coach.endSite.equals(coach.bus_arrivestation)) {
			holder.end.setText("过");
		} else {
			holder.end.setText("终");
		}

		return convertView;
	}

	protected class ViewHolder {
		protected TextView startTime;
		protected TextView begin;
		protected TextView startSite;
		protected TextView endSite;
		protected TextView votePrice;
		protected TextView textVote;
		protected TextView end;
	}

}
