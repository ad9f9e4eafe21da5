/*
 * Fills a list with past package orders, one freshly inflated row per FlowBag. Each row shows the
 * package name, the purchase time and an order-state text.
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
 * 订购历史的Adapter
 *
 */
public class FlowBagHistoryAdapter extends ArrayAdapter<FlowBag> {

	private Context mContext;

	public FlowBagHistoryAdapter(Context context, List<FlowBag> list) {
		// Ids of 0 are passed because getView supplies each row itself.
		super(context, 0, 0, list);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.layout_e_surfing_flowbag_history_list_item, null);
		TextView name = (TextView) view.findViewById(R.id.text_name);
		TextView time = (TextView) view.findViewById(R.id.text_time);
		TextView state = (TextView) view.findViewById(R.id.text_state);
		
		FlowBag flowbag = getItem(position);
		name.setText(flowbag.flowPackName);
		
		time.setText(flowbag.buyTime);
		
		// An orderAction of "0" shows failure and "1" shows success. Any other value sets no text,
		// so the state view keeps whatever the layout defines.
		if(flowbag.orderAction.equals("0")){
			state.setText("订购失败");
		}else if(flowbag.orderAction.equals("1")){
			state.setText("订购成功");
		}
		
		return view;

	}

}
