/*
 * Fills a list with orderable data packages. Each row is freshly inflated, and its five text views
 * are copied from the FlowBag at that position.
 */
package com.velbelia.zjsz.esurfing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.esurfing.bean.FlowBag;

import java.util.List;

/**
 * 当月可订购流量包的Adapter
 *
 */
public class FlowBagAdapter extends ArrayAdapter<FlowBag> {

	private Context mContext;

	public FlowBagAdapter(Context context, List<FlowBag> list) {
		// The layout and text-view ids are 0 because getView is overridden and builds every row
		// itself.
		super(context, 0, 0, list);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.layout_e_surfing_flowbag_list_item, null);
		TextView flow = (TextView) view.findViewById(R.id.text_flow);
		TextView type = (TextView) view.findViewById(R.id.text_type);
		TextView range = (TextView) view.findViewById(R.id.text_range);
		TextView name = (TextView) view.findViewById(R.id.text_name);
		TextView privce = (TextView) view.findViewById(R.id.text_privce);

		
		FlowBag flowbag = getItem(position);
		flow.setText(flowbag.flowBagSize);
		type.setText(flowbag.flowBagType);
		range.setText(flowbag.flowBagRange);
		name.setText(flowbag.flowBagName);
		// The price gets a yuan-per-month suffix, so a price of 10 shows as 10元/月.
		privce.setText(flowbag.flowBagPrice + "元/月");
		return view;

	}

}
