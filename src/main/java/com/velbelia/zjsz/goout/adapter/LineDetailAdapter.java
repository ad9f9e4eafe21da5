/*
 * Draws the stations of a line as RailWay rows showing a name and a time, with a head, center or
 * end background chosen by position. isIncome switches the state image, the extra panel and the
 * row container between selected and unselected. isIntoStandCode() picks the name's text color.
 * Rows are recycled through a ViewHold in the view tag, so each of these properties is set in both
 * branches on every bind.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.bean.RailWay;

import java.util.List;

public class LineDetailAdapter extends ArrayAdapter<RailWay>
{

	private Context mContext;
	
	public LineDetailAdapter(Context context, List<RailWay> objects) 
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
			
			convertView = View.inflate(mContext, R.layout.goout_trainsit_line_detail_item, null);
			
			holder.imgState = (ImageView) convertView.findViewById(R.id.img_linedetail_itemstate);
			holder.textName = (TextView) convertView.findViewById(R.id.text_linedetail_itemname);
			holder.textTime = (TextView) convertView.findViewById(R.id.text_linedetail_itemtime);
			holder.linearShow = (LinearLayout) convertView.findViewById(R.id.linear_linedetail_itemshow);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.linear_linedetail_item);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHold) convertView.getTag();
		}
		
		RailWay railWay = getItem(position);
		
		holder.textName.setText(railWay.name);
		
		holder.textTime.setText(railWay.time);
		
		// A one-station list gets the head drawable because position 0 is tested first.
		if (position == 0)
		{
			holder.linear.setBackgroundResource(R.drawable.subway_station_head);
		}
		else if (position == getCount()-1)
		{
			holder.linear.setBackgroundResource(R.drawable.subway_station_end);
		}
		else
		{
			holder.linear.setBackgroundResource(R.drawable.subway_station_center);
		}
		
		// A recycled row keeps the selection and visibility of the station it last showed, so both
		// states are set every time; GONE also takes the panel out of layout, so the row shrinks.
		if (railWay.isIncome)
		{
			holder.imgState.setSelected(true);
			holder.linearShow.setVisibility(View.VISIBLE);
			holder.linear.setSelected(true);
		}
		else
		{
			holder.imgState.setSelected(false);
			holder.linearShow.setVisibility(View.GONE);
			holder.linear.setSelected(false);
			
		}
		
		// Colors are read from resources through the stored context.
		if(railWay.isIntoStandCode()){
			holder.textName.setTextColor(mContext.getResources().getColor(R.color.need_station_number_color));
		}else
		{
			holder.textName.setTextColor(mContext.getResources().getColor(R.color.textDeep));
		}
		return convertView;
	}
	
	protected class ViewHold
	{
		protected ImageView imgState;
		protected TextView textName, textTime;
		/**
		 * Panel made visible only for stations whose isIncome is true.
		 */
		protected LinearLayout linearShow;
		/**
		 * Row container whose background and selected state are changed per station.
		 */
		protected LinearLayout linear;
	}

}
