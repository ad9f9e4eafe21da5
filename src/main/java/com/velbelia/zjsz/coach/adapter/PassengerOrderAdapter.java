/*
 * Read-only list of Passenger rows from layout_coach_passenger_order_list_item, each showing a
 * name and card number. A new row caches its two TextViews in a ViewHolder tag. Later binds take
 * them from the tag instead of looking them up again.
 */
package com.velbelia.zjsz.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.coach.bean.Passenger;

import java.util.List;

public class PassengerOrderAdapter extends ArrayAdapter<Passenger> {

	private Context mContext;

	public PassengerOrderAdapter(Context context, List<Passenger> objects) {
		super(context, 0, 0, objects);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means a fresh row is inflated. Otherwise its tag is a ViewHolder set
		// by an earlier call.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.layout_coach_passenger_order_list_item, null);

			holder.name = (TextView) convertView.findViewById(R.id.text_name);
			holder.code = (TextView) convertView.findViewById(R.id.text_code);

			// 保存视图与标签

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		Passenger item = getItem(position);

		holder.name.setText(item.passenger_name);
		holder.code.setText(item.passenger_cardno);

		return convertView;
	}

	protected class ViewHolder {
		protected TextView name;
		protected TextView code;
	}


}
