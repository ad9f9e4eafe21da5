/*
 * Binds Baidu transit route plans to list rows, each showing the plan's description, a formatted
 * distance and a formatted duration. The row background depends on position. Row views are cached
 * in a ViewHold stored in the view's tag, so recycled rows reuse their looked-up TextViews instead
 * of calling findViewById again.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.velbelia.zjsz.R;

import java.util.List;

public class ChangeLineAdapter extends ArrayAdapter<MKTransitRoutePlan>{

	private Context mContext;

	public ChangeLineAdapter(Context context, List<MKTransitRoutePlan> list) {
		// Resource ids are 0 because getView inflates its own row layout and never uses the
		// superclass default view.
		super(context, 0, 0, list);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		// A new holder is built only for a fresh row; recycled rows reuse the holder from their
		// tag.
		if (convertView == null) {
			hold = new ViewHold();
			convertView = View.inflate(mContext, R.layout.goout_trainsit_change_search_item,
					null);
			hold.textDescribe = (TextView) convertView.findViewById(R.id.text_changesearch_itemdescribe);
			hold.textDistance = (TextView) convertView.findViewById(R.id.text_changesearch_itemdistance);
			hold.textTime = (TextView) convertView.findViewById(R.id.text_changesearch_itemtime);
			hold.linearBg = (LinearLayout) convertView.findViewById(R.id.linear_changesearch_itembg);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		MKTransitRoutePlan lineInfo = getItem(position);

		hold.textDescribe.setText(lineInfo.getContent());
		hold.textDistance.setText(getDistance(String.valueOf(lineInfo.getDistance())));
		hold.textTime.setText(getTime(String.valueOf(lineInfo.getTime())));

		// With a single plan, position 0 is also the last position, and the top background wins
		// because it is checked first.
		if (position == 0) {//首项、末项与中间项使用不同背景
			hold.linearBg
			.setBackgroundResource(R.drawable.listbg_top);
		} else if (position == getCount() - 1) {
			hold.linearBg
			.setBackgroundResource(R.drawable.listbg_bottom);
		} else {
			hold.linearBg
			.setBackgroundResource(R.drawable.listbg_center);
		}
		return convertView;

	}


	protected class ViewHold {
		protected TextView textDescribe;
		protected TextView textDistance;
		protected TextView textTime;
		protected LinearLayout linearBg;
	}

	/**
	 * 根据条件得到距离的单位 if说明计算的是米还是公里
	 */
	private String getDistance(String dis) {
		// Values at or above 1000 are shown in kilometres with one decimal, for example 1234
		// becomes "1.2公里", while 850 becomes "850米". Rounding happens after the comparison, so
		// 999.6 shows as "1000米".
		String distance;
		Double d = Double.parseDouble(dis);
		if (d >= 1000) {
			distance = String.format("%.1f", d / 1000) + "公里";
		} else {
			distance = String.format("%.0f", d) + "米";
		}
		return distance;
	}

	/**
	 * 根据条件得到时间的显示 if说明时间是用小时还是分钟显示
	 */
	private String getTime(String time) {
		// Seconds at or above 3600 are shown in hours with one decimal, for example 5400 becomes
		// "1.5小时". Below that, minutes are rounded to whole numbers, so 1500 becomes "25分钟" and 20
		// becomes "0分钟".
		String backTime;
		Double d = Double.parseDouble(time);
		if (d >= 3600) {
			backTime = String.format("%.1f", d / 3600) + "小时";
		} else {
			backTime = String.format("%.0f", d / 60) + "分钟";
		}
		return backTime;
	}

}
