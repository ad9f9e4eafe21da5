/*
 * Feeds an expandable list with Station groups and their SubStation children, both drawn from the
 * inherited object list. Group rows show the station name with the keyword highlighted. Child rows
 * show a position and, when showDistance is set, a distance in metres. Both flags are read on
 * every bind, so set them before the list refreshes.
 */
package com.mirito.szjt.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirito.szjt.R;
import com.mirito.szjt.bean.Station;
import com.mirito.szjt.bean.SubStation;

import java.util.List;

public class HintStationAdapter extends ExpandedArrayAdapter<Station> {
	/**
	 * Controls whether child rows show the distance view; it is checked per bind, not at inflate
	 * time.
	 */
	private boolean showDistance = false;
	private String keyword = "";

	public HintStationAdapter(Context context, List<Station> all) {
		super(context, all);
	}

	public HintStationAdapter(Context context) {
		super(context);
	}

	public void setShowDistance(boolean showDistance) {
		this.showDistance = showDistance;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class ViewHolder {

		TextView text;
	}

	static class ChildViewHolder {

		TextView name;
		TextView distance;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Returns null when the group index is past the list, the station has no sub-station list, or
	 * the child index is past that list.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		SubStation subStation = null;
		if (getObjects() != null) {
			if (groupPosition < getObjects().size()) {
				Station station = getObjects().get(groupPosition);
				List<SubStation> list = station.getSubStationList();
				if (list != null) {
					if (childPosition < list.size()) {
						subStation = list.get(childPosition);
					}
				}
			}
		}
		return subStation;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		SubStation substation = (SubStation) getChild(groupPosition, childPosition);
		if(substation != null){
			// A non-numeric SubStation id makes parseLong throw NumberFormatException; a missing
			// child gives id 0.
			return Long.parseLong(substation.getId()) ;
		}
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		// Child rows get their own holder with two views, so child and group rows are never mixed
		// up through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.child, null);
			
			holder = new ChildViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.station_item_name);
			holder.distance = (TextView) convertView.findViewById(R.id.station_item_distance);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		SubStation station = (SubStation) getChild(groupPosition, childPosition);
		if(station != null){
			holder.name.setText(station.getPosition());
			// Visibility is set on both branches because a recycled row may still carry the state
			// of the child it showed before.
			if(showDistance){
				holder.distance.setVisibility(View.VISIBLE);
				// Appends 米 to the raw distance, e.g. 120 shows as "120米".
				holder.distance.setText(station.getDistance() + "米");
			} else {
				holder.distance.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int children = 0;
		if (getObjects() != null) {
			if (groupPosition < getObjects().size()) {
				Station station = getObjects().get(groupPosition);
				List<SubStation> list = station.getSubStationList();
				if (list != null) {
					children = list.size();
				}
			}
		}
		return children;
	}

	public Object getGroup(int groupPosition) {
		Station station = null;
		if (getObjects() != null) {
			if (groupPosition < getObjects().size()) {
				station = getObjects().get(groupPosition);
			}
		}
		return station;
	}

	@Override
	public int getGroupCount() {
		return getObjects() == null ? 0 : getObjects().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group reports id 0, so group ids cannot tell groups apart.
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.group, null);
			holder = new ViewHolder();
			// The group layout's root is the TextView itself.
			holder.text = (TextView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Station station = (Station) getGroup(groupPosition);
		if (station != null) {
			// 公交 is removed before highlighting, so a keyword that contains 公交 no longer matches
			// the shortened name.
			String name = station.getName().replace("公交", "");
			// Drops the alpha prefix from the colour string, e.g. "#ff00a0e9" becomes "#00a0e9",
			// for use in HTML.
			String highlight = getContext().getString(R.color.main_color).replace(
					"#ff", "#");
			String key = String.format(getContext().getString(R.string.text_highlight),
					highlight, keyword);
			// Each occurrence of the keyword is replaced with highlight markup that Html.fromHtml
			// renders in colour.
			name = name.replace(keyword, key);
			holder.text.setText(Html.fromHtml(name));
		}

		return convertView;
	}

}
