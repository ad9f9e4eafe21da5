/*
 * Binds BikeCardPlace items to list rows that show a name, a time and an address. getView inflates
 * the item layout only when the list passes no recycled view. It keeps the three text views in a
 * ViewHold stored as the view's tag, and on each call refills them from the item at that position.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.bean.BikeCardPlace;

import java.util.List;

public class BikeCardAdapter extends ArrayAdapter<BikeCardPlace> 
{

	private Context mContext;
	
	public BikeCardAdapter(Context context, List<BikeCardPlace> objects) 
	{
		// The two zero resource ids only matter to ArrayAdapter's own getView, which is overridden
		// here; the list itself is kept by the superclass and read back through getItem.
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
			
			// Inflated without a parent, so the list view attaches the row itself.
			convertView = View.inflate(mContext, R.layout.goout_bike_card_item, null);
			
			holder.textName = (TextView) convertView.findViewById(R.id.text_bikecard_itemname);
			holder.textTime = (TextView) convertView.findViewById(R.id.text_bikecard_itemtime);
			holder.textAddress = (TextView) convertView.findViewById(R.id.text_bikecard_itemadaress);
			
			// The tag lets a recycled view skip the findViewById lookups on later binds.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHold) convertView.getTag();
		}
		
		BikeCardPlace playce = getItem(position);
		
		holder.textName.setText(playce.name);
		// The fixed label is prepended here, so tiem is expected to hold only the time value.
		holder.textTime.setText("营业时间："+playce.tiem);
		holder.textAddress.setText(playce.address);
		
		return convertView;
	}
	
	protected class ViewHold
	{
		protected TextView textName, textTime, textAddress;
	}

}
