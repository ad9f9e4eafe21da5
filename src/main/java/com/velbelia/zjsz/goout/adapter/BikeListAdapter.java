/*
 * Shows BikeStops as list rows with a name, an address, and borrow and back texts passed through
 * unchanged. The distance, stored as a numeric string, is turned into a metre or kilometre label
 * by getDistance. Rows are recycled through a ViewHold kept in the view tag. A top, bottom or
 * center background is chosen by position, so the first and last rows get their own drawables.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.bean.BikeStops;

import java.util.List;

public class BikeListAdapter extends ArrayAdapter<BikeStops>
{

	private Context mContext;
	
	public BikeListAdapter(Context context, List<BikeStops> objects) 
	{
		super(context, 0, 0, objects);
		this.mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHold holder = null;
		
		if (convertView == null) 
		{
			holder = new ViewHold();
			
			convertView = View.inflate(mContext, R.layout.goout_bike_item, null);
			
			holder.linearBg = (LinearLayout) convertView.findViewById(R.id.linear_bike_itembg);
			holder.textName = (TextView) convertView.findViewById(R.id.text_bike_itemname);
			holder.textDistance = (TextView) convertView.findViewById(R.id.text_bike_itemdistance);
			holder.textAddress = (TextView) convertView.findViewById(R.id.text_bike_itemaddress);
			holder.textBorrow = (TextView) convertView.findViewById(R.id.text_bike_itemborrow);
			holder.textBack = (TextView) convertView.findViewById(R.id.text_bike_itemback);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHold) convertView.getTag();
		}
		
		BikeStops stop = getItem(position);
		
		holder.textName.setText(stop.name);
		// distance must parse as a number: Double.parseDouble throws NumberFormatException on an
		// empty or non-numeric string and NullPointerException on null.
		holder.textDistance.setText(getDistance(stop.distance));
		holder.textAddress.setText(stop.address);
		holder.textBorrow.setText(stop.borrow);
		holder.textBack.setText(stop.back);
		
		// Position 0 is tested before the last-row check, so a list with one stop shows the top
		// background.
		if (position == 0)
		{
			holder.linearBg.setBackgroundResource(R.drawable.ic_listbg_top);
		}
		else if (position == getCount() - 1)
		{
			holder.linearBg.setBackgroundResource(R.drawable.ic_listbg_bottom);
		}
		else
		{
			holder.linearBg.setBackgroundResource(R.drawable.ic_listbg_center);
		}
		
		return convertView;
	}
	
	/**
	 * Reads the distance as metres. From 1000 up it prints kilometres to one decimal, e.g. 1234
	 * gives 1.2 plus the kilometre unit; below 1000 it rounds to whole metres, e.g. 856.6 gives
	 * 857, and 999.6 rounds up to 1000 in the metre unit. String.format uses the default locale,
	 * so the decimal separator can differ between devices.
	 */
	private String getDistance(String distance)
	{
		Double d = Double.parseDouble(distance);
		String str = null;
		if (d >= 1000)
		{
			str = String.format("%.1f", (d/1000))+"公里";
		}
		else
		{
			str = String.format("%.0f", d)+"米";
		}
		
		return str;
	}
	
	protected class ViewHold
	{
		protected LinearLayout linearBg;
		protected TextView textName, textDistance, textAddress, textBorrow, textBack;
	}
}
