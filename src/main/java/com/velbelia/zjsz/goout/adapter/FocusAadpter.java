/*
 * Builds one card per FocusShow: a header with the station's name and two street fields, followed
 * by one sub-row per entry in focusLines showing its name and stations. Each row inflates its
 * container LinearLayout once and keeps it in a ViewHold in the view tag. On every getView the
 * container is emptied and refilled with freshly inflated header, center and bottom views. When
 * there is at least one line, the last one uses the bottom layout and every earlier one the center
 * layout.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.bean.FocusShow;

import java.util.List;

public class FocusAadpter extends ArrayAdapter<FocusShow>
{

	private Context mContext;
	private List<FocusShow> mFocus;
	
	public FocusAadpter(Context context, List<FocusShow> objects) 
	{
		super(context, 0, 0, objects);
		this.mContext = context;
		this.mFocus = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHold holder = null;
		if (convertView == null)
		{
			holder = new ViewHold();
			
			convertView = View.inflate(mContext, R.layout.goout_trainsit_focus_item, null);
			
			holder.linearFocus = (LinearLayout) convertView.findViewById(R.id.linear_focusitem);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHold) convertView.getTag();
		}
		
		// a recycled row still holds the rows of the item it showed before
		holder.linearFocus.removeAllViews();
		
		FocusShow focus = getItem(position);
		
		// A new header is inflated on every bind, so each row shown costs one inflation plus one
		// per line.
		View viewTop = View.inflate(mContext, R.layout.goout_trainsit_focus_item_top, null);
		TextView textStationName = (TextView) viewTop.findViewById(R.id.text_focusitem_topname);
		TextView textStationAdd = (TextView) viewTop.findViewById(R.id.text_focusitem_topadd);
		TextView textStationPosition = (TextView) viewTop.findViewById(R.id.text_focusitem_topposition);
		
		// focus.railWay must be non-null; its name, street and streetX values are shown as given.
		textStationName.setText(focus.railWay.name);
		textStationAdd.setText(focus.railWay.street);
		textStationPosition.setText(focus.railWay.streetX);
		
		// The one-line and two-line branches add the same sequence the general loop below would:
		// header, center rows, then one bottom row.
		if (focus.focusLines.size() == 1)
		{
			View viewBottom = View.inflate(mContext, R.layout.goout_trainsit_focus_item_bottom, null);
			TextView textLineName = (TextView) viewBottom.findViewById(R.id.text_focusitem_bottomname);
			TextView textLineNum = (TextView) viewBottom.findViewById(R.id.text_focusitem_bottomnum);
			
			textLineName.setText(focus.focusLines.get(0).name);
			textLineNum.setText(focus.focusLines.get(0).stations);
			
			holder.linearFocus.addView(viewTop);
			holder.linearFocus.addView(viewBottom);
		}
		else if (focus.focusLines.size() == 2)
		{
			View viewCenter = View.inflate(mContext, R.layout.goout_trainsit_focus_item_center, null);
			TextView textLineNameCenter = (TextView) viewCenter.findViewById(R.id.text_focusitem_cnetername);
			TextView textLineNumCenter = (TextView) viewCenter.findViewById(R.id.text_focusitem_centernum);
			
			textLineNameCenter.setText(focus.focusLines.get(0).name);
			textLineNumCenter.setText(focus.focusLines.get(0).stations);
			
			View viewBottom = View.inflate(mContext, R.layout.goout_trainsit_focus_item_bottom, null);
			TextView textLineNameBottom = (TextView) viewBottom.findViewById(R.id.text_focusitem_bottomname);
			TextView textLineNumBottom = (TextView) viewBottom.findViewById(R.id.text_focusitem_bottomnum);
			
			textLineNameBottom.setText(focus.focusLines.get(1).name);
			textLineNumBottom.setText(focus.focusLines.get(1).stations);
			
			holder.linearFocus.addView(viewTop);
			holder.linearFocus.addView(viewCenter);
			holder.linearFocus.addView(viewBottom);
			
		}
		else
		{
			holder.linearFocus.addView(viewTop);
			for (int i = 0; i < focus.focusLines.size(); i++)
			{
				// Only the last index takes the bottom layout.
				if (i == focus.focusLines.size()-1)
				{
					View viewBottom = View.inflate(mContext, R.layout.goout_trainsit_focus_item_bottom, null);
					TextView textLineNameBottom = (TextView) viewBottom.findViewById(R.id.text_focusitem_bottomname);
					TextView textLineNumBottom = (TextView) viewBottom.findViewById(R.id.text_focusitem_bottomnum);
					
					textLineNameBottom.setText(focus.focusLines.get(i).name);
					textLineNumBottom.setText(focus.focusLines.get(i).stations);
					
					holder.linearFocus.addView(viewBottom);
				}
				else
				{
					View viewCenter = View.inflate(mContext, R.layout.goout_trainsit_focus_item_center, null);
					TextView textLineNameCenter = (TextView) viewCenter.findViewById(R.id.text_focusitem_cnetername);
					TextView textLineNumCenter = (TextView) viewCenter.findViewById(R.id.text_focusitem_centernum);
					
					textLineNameCenter.setText(focus.focusLines.get(i).name);
					textLineNumCenter.setText(focus.focusLines.get(i).stations);
					
					holder.linearFocus.addView(viewCenter);
				}
			}
		}
		
		return convertView;
	}
	
	protected class ViewHold
	{
		/**
		 * Container that receives the header and line views built in getView.
		 */
		protected LinearLayout linearFocus;
	}

}
