/*
 * Binds MapPoint entries to list rows that show each point's name, distance and address. Rows are
 * recycled through a ViewHold kept in the view tag.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.bean.MapPoint;

import java.util.List;

public class TaxiChooseAddAdapter extends ArrayAdapter<MapPoint> {

	private Context mContext = null;

	public TaxiChooseAddAdapter(Context context, List<MapPoint> objects) {
		super(context, 0, 0, objects);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewhold = null;
		// A new row is inflated and its three TextViews are looked up once. A recycled row takes
		// them from its tag instead.
		if (convertView == null) {
			viewhold = new ViewHold();
			// 加载view
			convertView = View
					.inflate(mContext, R.layout.goout_taxi_chooseadd_item, null);
			// 初始化组件
			viewhold.textName = (TextView) convertView
					.findViewById(R.id.text_taxichangeadd_itemaddname);
			
			viewhold.textDistance = (TextView) convertView
					.findViewById(R.id.text_taxichangeadd_itemdistance);

			viewhold.textAddress = (TextView) convertView
					.findViewById(R.id.text_taxichangeadd_itemadd);
			// 设置tag
			convertView.setTag(viewhold);
		} else {
			viewhold = (ViewHold) convertView.getTag();
		} // end convertview is null
		MapPoint mapPoint = this.getItem(position);

		// All three fields are set on every call, so a recycled row never shows text left over
		// from another point.
		viewhold.textName.setText(mapPoint.name);
		viewhold.textDistance.setText(mapPoint.distance);
		viewhold.textAddress.setText(mapPoint.address);
		return convertView;
	}

	/**
	 * Keeps the looked-up TextViews so that recycled rows skip repeated findViewById calls.
	 */
	protected class ViewHold {
		protected TextView textName;
		protected TextView textDistance;
		protected TextView textAddress;
	}
}
