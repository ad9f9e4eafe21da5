package com.velbelia.zjsz.esurfing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.esurfing.bean.BusinessHall;

import java.util.List;

/**
 * 附近营业厅的Adapter
 */
public class BusinessHallAdapter extends ArrayAdapter<BusinessHall> {

	private Context mContext;

	public BusinessHallAdapter(Context context, List<BusinessHall> list) {
		super(context, 0, 0, list);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.layout_e_surfing_businesshall_list_item, null);
		TextView name = (TextView) view.findViewById(R.id.text_name);
		TextView site = (TextView) view.findViewById(R.id.text_site);
		TextView distance = (TextView) view.findViewById(R.id.text_distance);

		BusinessHall hall = getItem(position);
		name.setText(hall.hallName);
		site.setText(hall.hallSite);
		distance.setText(hall.distance + "米");
		return view;
	}
}
