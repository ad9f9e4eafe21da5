/*
 * Lists BusAbb items as rows showing the line name and the item's end field. Rows are recycled
 * through a ViewHold kept in the view tag. Each row takes a top, bottom or center background
 * chosen by position.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.bean.BusAbb;

import java.util.List;

public class LineAdapter extends ArrayAdapter<BusAbb>
{
	private Context mContext;
	
	public LineAdapter(Context context, List<BusAbb> objects) 
	{
		super(context, 0, 0, objects);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHold holder = null;
		if (convertView == null)
		{
			holder = new ViewHold();
			
			convertView = View.inflate(mContext, R.layout.goout_trainsit_line_colloction_item, null);
			
			holder.textBusNo = (TextView) convertView.findViewById(R.id.text_trainsit_line_listitem_busno);
			holder.textBegin = (TextView) convertView.findViewById(R.id.text_trainsit_line_listitem_begin);
			holder.linearBg = (LinearLayout) convertView.findViewById(R.id.linear_trainsit_line_listitem_bg);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHold) convertView.getTag();
		}
		
		BusAbb busAbb = getItem(position);
		
		holder.textBusNo.setText(busAbb.name);
		// The view held as textBegin displays busAbb.end.
		holder.textBegin.setText(busAbb.end);
		
		// With one item, position 0 wins and the row gets the top background; with two, the rows
		// get top and bottom and no center.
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
		protected TextView textBusNo;
		protected TextView textBegin;
		protected LinearLayout linearBg;
	}
}
