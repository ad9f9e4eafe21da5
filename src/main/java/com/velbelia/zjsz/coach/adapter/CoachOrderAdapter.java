/*
 * Renders CoachOrder records as rows of layout_coach_order_list_item and forwards taps on each
 * row's pay button to a PayClickListener set through setOnPayClickListener. getView reuses rows
 * through a ViewHolder tag and fills in route, coach number, start date and time, order time,
 * price and stations. It then sets the pay button text and the icon's enabled state from the
 * order's payState. The constructor's list is handed to ArrayAdapter and also kept in coachOrders,
 * which getView scans on every call.
 */
package com.velbelia.zjsz.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.coach.bean.CoachOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoachOrderAdapter extends ArrayAdapter<CoachOrder> {

	private Context mContext;

	private PayClickListener mPayClickListener;

	/**
	 * Rebuilt on each getView call: its keys are the indices of orders whose payState is "0". The
	 * stored value is the current position and is not read.
	 */
	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
	private List<CoachOrder> coachOrders = new ArrayList<CoachOrder>();

	public CoachOrderAdapter(Context context, List<CoachOrder> objects) {
		super(context, 0, 0, objects);
		this.mContext = context;
		this.coachOrders = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.layout_coach_order_list_item, null);

			holder.textIcon = (TextView) convertView
					.findViewById(R.id.text_icon);
			holder.startCity = (TextView) convertView
					.findViewById(R.id.text_start_city);
			holder.endCity = (TextView) convertView
					.findViewById(R.id.text_end_city);
			holder.trainNo = (TextView) convertView
					.findViewById(R.id.text_coach_no);
			holder.startTime = (TextView) convertView
					.findViewById(R.id.text_start_time);
			holder.orderTime = (TextView) convertView
					.findViewById(R.id.text_order_time);
			holder.votePrice = (TextView) convertView
					.findViewById(R.id.text_vote_price);
			holder.startStation = (TextView) convertView
					.findViewById(R.id.text_start_station);
			holder.endStation = (TextView) convertView
					.findViewById(R.id.text_end_station);
			holder.payState = (TextView) convertView
					.findViewById(R.id.text_go_pay);
			// 保存视图与标签

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		final CoachOrder coachOrder = getItem(position);

		holder.startCity.setText(coachOrder.startCity);
		holder.endCity.setText(coachOrder.endCity);
		holder.trainNo.setText(coachOrder.coachNo);
		// The separator here and on the order time is a full-width space, not an ASCII space.
		holder.startTime.setText(coachOrder.startDate + "　" + coachOrder.startTime);
		holder.orderTime.setText(coachOrder.orderTime + "　" + "订");
		holder.votePrice.setText("￥" + coachOrder.actualPrice);
		holder.startStation.setText(coachOrder.beginSite);
		holder.endStation.setText(coachOrder.endSite);
		// The click listener below does not read this tag; it uses the captured order instead.
		holder.payState.setTag(position);
		
		// For example, payStates ["1","0","0"] give keys {1,2}, so containsKey(position) is true
		// for rows 1 and 2 only. That is, it is true exactly when this row's own payState is "0",
		// which must be non-null for every order.
		map.clear();
		for (int i = 0; i < coachOrders.size(); i++) {
			if (coachOrders.get(i).payState.equals("0")) {
				map.put(i, position);
			}
		}
		// A payState other than "0" or "1" leaves whatever text the reused button already had.
		if (coachOrder.payState.equals("0")) {
			holder.payState.setText("去支付");
		} else if (coachOrder.payState.equals("1")) {
			holder.payState.setText("查看详情");
		}
		// Unpaid rows enable both the icon and the pay button. Other rows only disable the icon.
		if (!map.containsKey(position)) {
			holder.textIcon.setEnabled(false);
		} else {
			holder.payState.setEnabled(true);
			holder.textIcon.setEnabled(true);
		}

		// A new listener is attached on every bind so that a reused button reports the order now
		// shown. With no listener set, taps do nothing.
		holder.payState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPayClickListener != null) {
					mPayClickListener.onClick(coachOrder);
				}

			}
		});
		return convertView;
	}

	protected class ViewHolder {
		protected TextView textIcon;
		protected TextView startCity;
		protected TextView endCity;
		protected TextView trainNo;
		protected TextView startTime;
		protected TextView orderTime;
		protected TextView votePrice;
		protected TextView startStation;
		protected TextView endStation;
		protected TextView payState;
	}

	/**
	 * Callback for pay button taps. It receives the order of the tapped row.
	 */
	public interface PayClickListener {
		void onClick(CoachOrder coachOrder);
	}

	public void setOnPayClickListener(PayClickListener mPayClickListener) {
		this.mPayClickListener = mPayClickListener;
	}
}
