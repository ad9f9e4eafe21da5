/*
 * Feeds an expandable list with Line groups and their SubLine children, both taken from the
 * inherited object list, and highlights a search keyword inside group names. Group and child
 * lookups share the same bounds checks, so an index past a list's end, or a null list, yields null
 * or zero instead of an exception. getGroupView reads the keyword on every bind, so a new keyword
 * appears only after the rows redraw.
 */
package com.mirito.szjt.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirito.szjt.R;
import com.mirito.szjt.bean.Line;
import com.mirito.szjt.bean.SubLine;

import java.util.List;

public class HintLineAdapter extends ExpandedArrayAdapter<Line> {
	/**
	 * Substring to mark in group names.
	 */
	private String keyword = "";

	public HintLineAdapter(Context context, List<Line> all) {
		super(context, all);
	}

	public HintLineAdapter(Context context) {
		super(context);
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

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Returns null when the group index is past the list, the line has no sub-line list, or the
	 * child index is past that list.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		SubLine subLine = null;
		if (getObjects() != null) {
			if (groupPosition < getObjects().size()) {
				Line line = getObjects().get(groupPosition);
				List<SubLine> list = line.getSubLines();
				if (list != null) {
					if (childPosition < list.size()) {
						subLine = list.get(childPosition);
					}
				}
			}
		}
		return subLine;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		SubLine subLine = (SubLine)getChild(groupPosition, childPosition);
		if(subLine != null){
			// Child ids come from parsing the SubLine id as a long, so a non-numeric id makes
			// parseLong throw NumberFormatException.
			return Long.parseLong(subLine.getId()) ;
		}
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
                             final boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates the child row and caches its text view only when no recycled row is given; a
		// reused row hands back its holder through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.child, null);
			
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.station_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SubLine subLine = (SubLine)getChild(groupPosition, childPosition);
		// If no child exists at this position, a recycled row keeps the text it last showed.
		if(subLine != null){
			if(subLine.getDirection() != null){
				// Drops every 公交 from the direction and renders the rest as HTML, e.g. "公交A→B"
				// shows as "A→B".
				String dir  = subLine.getDirection().replace("公交", "");
				holder.text.setText(Html.fromHtml(dir));
			} else {
				holder.text.setText("");
			}
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int children = 0;
		if (getObjects() != null) {
			if (groupPosition < getObjects().size()) {
				Line line = getObjects().get(groupPosition);
				List<SubLine> list = line.getSubLines();
				if (list != null) {
					children = list.size();
				}
			}
		}
		return children;
	}

	public Object getGroup(int groupPosition) {
		Line station = null;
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
			// The group layout's root is itself the TextView, so it is cast directly.
			holder.text = (TextView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Line station = (Line) getGroup(groupPosition);
		if (station != null) {
			String name = station.getName();
			// Turns the colour resource's string form into an HTML colour by dropping the alpha
			// prefix, e.g. "#ff00a0e9" becomes "#00a0e9".
			String highlight = getContext().getString(R.color.main_color).replace(
					"#ff", "#");
			String key = String.format(getContext().getString(R.string.text_highlight),
					highlight, keyword);
			// Each occurrence of the keyword is swapped for the formatted highlight markup, which
			// Html.fromHtml then renders in the accent colour.
			name = name.replace(keyword, key);
			holder.text.setText(Html.fromHtml(name));
		}

		return convertView;
	}

}
