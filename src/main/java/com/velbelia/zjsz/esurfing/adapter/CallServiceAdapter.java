package com.velbelia.zjsz.esurfing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.esurfing.bean.CallService;

import java.util.List;

/**
 * 服务电话的Adapter
 */
public class CallServiceAdapter extends ArrayAdapter<CallService> {

	private Context mContext;

	public CallServiceAdapter(Context context, List<CallService> list) {
		super(context, 0, 0, list);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.layout_e_surfing_callservice_list_item, null);
		TextView name = (TextView) view.findViewById(R.id.text_name);
		TextView phone = (TextView) view.findViewById(R.id.text_phone);

		CallService service = getItem(position);
		name.setText(service.telName);
		phone.setText(service.telNo);
		return view;
	}
}
