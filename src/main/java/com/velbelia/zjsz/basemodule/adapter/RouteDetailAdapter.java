/*
 * Lists route step strings, each beside an icon that the constructor's way value chooses for the
 * whole list.
 */
package com.velbelia.zjsz.basemodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;

import java.util.ArrayList;

public class RouteDetailAdapter extends ArrayAdapter<String> 
{	
	private Context mContext;
	/**
	 * The default of 1 is always replaced by the constructor argument.
	 */
	private int mWay = 1;
	
	public RouteDetailAdapter(Context context,ArrayList<String> list,int way)
	{
		super(context, 0, 0, list);
		mContext = context;
		mWay = way;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHold hold = null;
		if(convertView == null)
		{
			hold = new ViewHold();
			convertView = View.inflate(mContext,R.layout.basemodule_route_detail, null);
			// textDescribe holds the ImageView and textDistance holds the step text.
			hold.textDescribe = (ImageView) convertView.findViewById(R.id.route_detail_img);
			hold.textDistance = (TextView) convertView.findViewById(R.id.route_detail_text);
			convertView.setTag(hold);
		}
		else
		{
			hold = (ViewHold) convertView.getTag();
		}
		
		// 0 selects the bus icon, 1 the bike icon and 2 the food icon; any other value leaves the
		// icon as the layout or a recycled row had it.
		switch (mWay) 
		{
			case 0:
				hold.textDescribe.setBackgroundResource(R.drawable.ic_trainsit_goonbus);
				break;
			case 1:
				hold.textDescribe.setBackgroundResource(R.drawable.ic_trainsit_goonbike);
				break;
			case 2:
				hold.textDescribe.setBackgroundResource(R.drawable.ic_trainsit_goonfood);
				break;
		}
		
		String routeInfo = getItem(position);
		hold.textDistance.setText(routeInfo);
		return convertView;
	}

	protected class ViewHold
	{
		protected ImageView textDescribe;
		protected TextView textDistance;
	}
}
