package com.velbelia.zjsz.activity.person.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.bean.ApplyActiv;

import java.util.List;

/**
 * Rows for the activities the user joined: name, start time, address, fee and sign-up time.
 */
public class MyActivAdapter extends ArrayAdapter<ApplyActiv> {

	private Context mContext;

	public MyActivAdapter(Context context, List<ApplyActiv> list) {
		super(context, 0, 0, list);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = View.inflate(mContext, R.layout.layout_my_activ_item, null);
			hold.name = (TextView) convertView.findViewById(R.id.activ_name);
			hold.time = (TextView) convertView.findViewById(R.id.activ_time);
			hold.address = (TextView) convertView.findViewById(R.id.activ_address);
			hold.fee = (TextView) convertView.findViewById(R.id.activ_fee);
			hold.joinTime = (TextView) convertView.findViewById(R.id.apply_time);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		ApplyActiv activ = getItem(position);
		hold.name.setText(activ.esname);
		hold.time.setText(activ.beginTime);
		hold.address.setText(activ.esAdress);
		// as on the detail screen: "0" is free, any other value is the fee
		hold.fee.setText("0".equals(activ.isfree) ? "免费" : activ.isfree + "元");
		hold.joinTime.setText("报名时间：" + activ.applyTime);
		return convertView;
	}

	private class ViewHold {
		private TextView name;
		private TextView time;
		private TextView address;
		private TextView fee;
		private TextView joinTime;
	}
}
