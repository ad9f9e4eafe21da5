/*
 * Lists Collect entries by name only, recycling row views through a ViewHold kept in the view tag.
 * Only two backgrounds are used: the last row takes the bottom drawable and every other row the
 * center one.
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

public class CollectAdapter extends ArrayAdapter<Collect> 
{

	private Context mContext;
	
	public CollectAdapter(Context context, List<Collect> objects) 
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
			
			// The same item layout and view ids are used by LineCollectAdapter.
			convertView = View.inflate(mContext, R.layout.goout_trainsit_collect_item, null);
			
			holder.textName = (TextView) convertView.findViewById(R.id.text_trainsit_collext_itemname);
			holder.linearBg = (LinearLayout) convertView.findViewById(R.id.linear_trainsit_collext_bg);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHold) convertView.getTag();
		}
		
		Collect collect = getItem(position);
		
		holder.textName.setText(collect.name);
		// With one item, position 0 is also the last, so it gets the bottom background.
		if (position == getCount() - 1)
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
	}
}
