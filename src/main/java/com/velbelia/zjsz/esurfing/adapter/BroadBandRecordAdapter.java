package com.velbelia.zjsz.esurfing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.esurfing.bean.BroadBand;

import java.util.List;

/**
 * 宽带预约记录的Adapter
 */
public class BroadBandRecordAdapter extends ArrayAdapter<BroadBand> {

	private Context mContext;

	public BroadBandRecordAdapter(Context context, List<BroadBand> list) {
		super(context, 0, 0, list);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.layout_e_surfing_broadband_record_list_item, null);
		TextView name = (TextView) view.findViewById(R.id.text_name);
		TextView time = (TextView) view.findViewById(R.id.text_time);
		TextView state = (TextView) view.findViewById(R.id.text_state);
		TextView price = (TextView) view.findViewById(R.id.text_price);

		BroadBand broad = getItem(position);
		name.setText(broad.typeName);
		time.setText(broad.applyTime);
		state.setText(broad.broadState);
		price.setText(broad.broadPrice);
		return view;
	}
}
