/*
 * Lists Focus items, each row showing the name of its busAbb and a check image whose selected
 * state follows isFocus. Rows are recycled through a ViewHold in the view tag and take a top,
 * bottom or center background by position.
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
import com.velbelia.zjsz.goout.bean.Focus;

import java.util.List;

public class FocusLineSetAdapter extends ArrayAdapter<Focus> 
{

	private Context mContext;
	
	public FocusLineSetAdapter(Context context, List<Focus> objects) 
	{
		super(context, 0, 0, objects);
		this.mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHold holder = null;
		if (convertView  == null) 
		{
			holder = new ViewHold();
			
			convertView = View.inflate(mContext, R.layout.goout_trainsit_focus_line_set_item, null);
			
			holder.textName = (TextView) convertView.findViewById(R.id.text_focuslineset_name);
			holder.linearBg = (LinearLayout) convertView.findViewById(R.id.linear_focuslineset_bg);
			holder.imgCheck = (ImageView) convertView.findViewById(R.id.img_focuslineset_check);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHold) convertView.getTag();
		}
		
		Focus focus = getItem(position);
		
		// busAbb must be non-null for every item.
		holder.textName.setText(focus.busAbb.name);
		// Both branches are needed: a recycled view keeps the selected state of the item it showed
		// before, so false has to be set explicitly.
		if (focus.isFocus)
		{
			holder.imgCheck.setSelected(true);
		}
		else
		{
			holder.imgCheck.setSelected(false);
		}
		
		// A single-item list matches position 0 first and shows the top background.
		if (position == 0)
		{
			holder.linearBg.setBackgroundResource(R.drawable.listbg_top);
		}
		else if (position == getCount() - 1)
		{
			holder.linearBg.setBackgroundResource(R.drawable.listbg_bottom);
		}
		else
		{
			holder.linearBg.setBackgroundResource(R.drawable.listbg_center);
		}
		
		return convertView;
	}
	
	protected class ViewHold
	{
		protected TextView textName;
		protected LinearLayout linearBg;
		protected ImageView imgCheck;
	}
}
