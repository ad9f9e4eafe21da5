/*
 * Renders the steps of a route as rows, each with a description and an icon chosen by the step's
 * numeric type. getView recycles rows through a ViewHold kept in the view tag. It maps types 1 to
 * 6 onto drawables, with 5 and 6 sharing one, and gives each row a top, bottom or center
 * background by position.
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
import com.velbelia.zjsz.goout.bean.LineInfoStep;

import java.util.List;

public class ChangeDetailAdapter extends ArrayAdapter<LineInfoStep>
{

	private Context mContext;
	
	public ChangeDetailAdapter(Context context, List<LineInfoStep> objects) 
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
			
			convertView = View.inflate(mContext, R.layout.goout_trainsit_change_detail_item, null);
			
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.img_changedetail_itemicon);
			holder.textDescrib = (TextView) convertView.findViewById(R.id.text_changedetail_itemdescrib);
			holder.linearBg = (LinearLayout) convertView.findViewById(R.id.linear_changedetail_itembg);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHold) convertView.getTag();
		}
		
		LineInfoStep step = getItem(position);
		
		holder.textDescrib.setText(step.describ);
		// A type outside 1 to 6 leaves the icon untouched, so the view keeps whatever background
		// it already had.
		if (step.type == 1)
		{
			// The icon is applied as the image view's background, not as its image source.
			holder.imgIcon.setBackgroundResource(R.drawable.ic_trainsit_goonfood);
		}
		else if (step.type == 2)
		{
			holder.imgIcon.setBackgroundResource(R.drawable.ic_trainsit_goonbus);
		}
		else if (step.type == 3)
		{
			holder.imgIcon.setBackgroundResource(R.drawable.ic_trainsit_goonsubway);
		}
		else if (step.type == 4)
		{
			holder.imgIcon.setBackgroundResource(R.drawable.ic_trainsit_goonbike);
		}
		else if (step.type == 5)
		{
			holder.imgIcon.setBackgroundResource(R.drawable.ic_trainsit_startandendstation);
		}
		else if (step.type == 6)
		{
			holder.imgIcon.setBackgroundResource(R.drawable.ic_trainsit_startandendstation);
		}
		
		// With a single step, position 0 is matched first and the row gets the top background.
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
	
	protected class ViewHold
	{
		protected ImageView imgIcon;
		protected TextView textDescrib;
		protected LinearLayout linearBg;
	}
}
