/*
 * Lists Collect entries by name, using the same item layout and view ids as CollectAdapter. Rows
 * are recycled through a ViewHold in the view tag. The last row takes the bottom drawable and all
 * others the center one, so a list with one entry shows the bottom drawable.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.bean.Collect;

import java.util.List;

public class LineCollectAdapter extends ArrayAdapter<Collect>
{
	private Context mContext;
	
	public LineCollectAdapter(Context context, List<Collect> objects) 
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
			
			convertView = View.inflate(mContext, R.layout.goout_trainsit_collect_item, null);
			
			// The holder field is named textBusNo but is filled from collect.name.
			holder.textBusNo = (TextView) convertView.findViewById(R.id.text_trainsit_collext_itemname);
			holder.linearBg = (LinearLayout) convertView.findViewById(R.id.linear_trainsit_collext_bg);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHold) convertView.getTag();
		}
		
		Collect collect = getItem(position);
		
		holder.textBusNo.setText(collect.name);
		
		// No top variant is used here, so the first row looks like any middle row unless it is
		// also the last.
		if (position == this.getCount()-1)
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
		protected LinearLayout linearBg;
	}
}
