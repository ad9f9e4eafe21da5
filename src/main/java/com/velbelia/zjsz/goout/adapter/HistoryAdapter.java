/*
 * Shows plain strings one per row, recycling rows through a ViewHold in the view tag. The
 * background depends on position: top for the first row, bottom for the last and center between
 * them.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;

import java.util.List;

public class HistoryAdapter extends ArrayAdapter<String>
{

	private Context mContext;
	
	public HistoryAdapter(Context context, List<String> objects) 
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
			
			convertView = View.inflate(mContext, R.layout.goout_trainsit_point_history_item, null);
			
			holder.textContent = (TextView) convertView.findViewById(R.id.text_history_content);
			holder.linearBg = (LinearLayout) convertView.findViewById(R.id.linear_history_bg);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHold) convertView.getTag();
		}
		
		// The item is the text itself, so no bean field is read.
		holder.textContent.setText(getItem(position));
		// Position 0 is tested first, so a one-entry history shows the top background rather than
		// the bottom one.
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
		protected TextView textContent;
		protected LinearLayout linearBg;
	}
}
