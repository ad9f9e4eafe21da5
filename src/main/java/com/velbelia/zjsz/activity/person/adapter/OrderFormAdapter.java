package com.velbelia.zjsz.activity.person.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.bean.Order;

import java.util.List;

/**
 * Rows for the user's restaurant bookings: restaurant, meal time, party size and booking time.
 */
public class OrderFormAdapter extends ArrayAdapter<Order> {

	private Context mContext;

	public OrderFormAdapter(Context context, List<Order> list) {
		super(context, 0, 0, list);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = View.inflate(mContext, R.layout.layout_order_form_item, null);
			hold.name = (TextView) convertView.findViewById(R.id.hotel_name);
			hold.repastTime = (TextView) convertView.findViewById(R.id.repast_time);
			hold.number = (TextView) convertView.findViewById(R.id.person_number);
			hold.orderTime = (TextView) convertView.findViewById(R.id.order_time);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		Order order = getItem(position);
		hold.name.setText(order.orderName);
		hold.repastTime.setText("就餐时间：" + order.repastTime);
		hold.number.setText(order.number + "人");
		hold.orderTime.setText("预订时间：" + order.orderTime);
		return convertView;
	}

	private class ViewHold {
		private TextView name;
		private TextView repastTime;
		private TextView number;
		private TextView orderTime;
	}
}
