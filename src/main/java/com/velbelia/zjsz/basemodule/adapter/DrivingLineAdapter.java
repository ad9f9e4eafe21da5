/*
 * Lists Baidu map route plans as rows with a label, a distance and a duration. The constructor's
 * code picks the label: 0 uses the driving route name from GooutCommonData or a numbered driving
 * plan, and 1 does the same for walking. getDistance and getTime turn the raw numbers into text.
 * Each row's background depends on whether the row is first, last or in between.
 */
package com.velbelia.zjsz.basemodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.MKRoutePlan;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.commondata.GooutCommonData;

import java.util.List;

public class DrivingLineAdapter extends ArrayAdapter<MKRoutePlan> 
{
	private Context mContext;
	private int code;
	public DrivingLineAdapter(Context context,List<MKRoutePlan> list,int code)
	{
		super(context, 0, 0, list);
		mContext = context;
		this.code = code;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHold hold = null;
		if(convertView == null)
		{
			hold = new ViewHold();
			convertView = View.inflate(mContext,R.layout.goout_trainsit_change_search_item, null);
			hold.textDescribe = (TextView) convertView.findViewById(R.id.text_changesearch_itemdescribe);
			hold.textDistance = (TextView) convertView.findViewById(R.id.text_changesearch_itemdistance);
			hold.textTime = (TextView) convertView.findViewById(R.id.text_changesearch_itemtime);
			hold.linearBg = (LinearLayout) convertView.findViewById(R.id.linear_changesearch_itembg);
			convertView.setTag(hold);
		}
		else
		{
			hold = (ViewHold) convertView.getTag();
		}
		MKRoutePlan lineInfo = getItem(position);
		
		if(code == 0)
		{
			if(GooutCommonData.getInstance().getDrivingRouteName()!="")
			{
				hold.textDescribe.setText(GooutCommonData.getInstance().getDrivingRouteName());
			}
			else
			{
				// Plans are numbered from 1, so position 0 shows 自驾方案1.
				hold.textDescribe.setText("自驾方案"+(position+1));
			}
		}
		else if(code == 1)
		{
			if(GooutCommonData.getInstance().getWalkingRouteName()!="")
			{
				hold.textDescribe.setText(GooutCommonData.getInstance().getWalkingRouteName());				
			}
			else
			{
				hold.textDescribe.setText("步行方案"+(position+1));
			}
		}
		// Each number is turned into a string and then parsed back as a Double by the helpers.
		hold.textDistance.setText(getDistance(lineInfo.getDistance()+""));
		hold.textTime.setText(getTime(lineInfo.getTime()+""));
		
		// Position 0 is checked first, so a single-row list gets the top background, not the
		// bottom one.
		if(position == 0)
		{
			hold.linearBg.setBackgroundResource(R.drawable.listbg_top);
		}
		else if(position == getCount()-1)
		{
			hold.linearBg.setBackgroundResource(R.drawable.listbg_bottom);
		}
		else
		{
			hold.linearBg.setBackgroundResource(R.drawable.listbg_center);
		}
		return convertView;
	}
	
	/**
	 * Values of 1000 metres or more become kilometres with one decimal, so 1534 gives 1.5公里;
	 * smaller values stay whole metres, so 850 gives 850米.
	 */
	private String getDistance(String dis)
	{
		String distance="";
		Double d=Double.parseDouble(dis);
		if(d >= 1000)
		{
			distance=String.format("%.1f",d/1000)+"公里";
		}
		else
		{
			distance=String.format("%.0f",d)+"米";
		}
		return distance;
	}
	
	/**
	 * Seconds at or above 3600 become hours with one decimal; smaller values become rounded
	 * minutes. So 5400 gives 1.5小时, 1500 gives 25分钟, and 90 gives 2分钟.
	 */
	private String getTime(String time)
	{
		String backTime="";
		Double d=Double.parseDouble(time);
		if(d >= 3600)
		{
			backTime=String.format("%.1f",d/3600)+"小时";
		}
		else
		{
			backTime=String.format("%.0f",d/60)+"分钟";
		}
		return backTime;
	}

	protected class ViewHold
	{
		protected TextView textDescribe;
		protected TextView textDistance;
		protected TextView textTime;
		protected LinearLayout linearBg;
	}
}
