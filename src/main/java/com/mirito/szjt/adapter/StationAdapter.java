/*
 * Shows stations in a ListView, filtered from a full station list by a typed keyword. The Filter's
 * performFiltering matches name-and-code without regard to case and sorts the hits by where the
 * keyword sits in the name. publishResults then swaps in the new list, stores the keyword for
 * highlighting and shows or hides the ListView. setAllStationList must be called before filtering;
 * until then filtering returns null and the display is left unchanged.
 */
package com.mirito.szjt.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.hualong.framework.kit.StringKit;
import com.mirito.szjt.R;
import com.mirito.szjt.bean.Station;
import com.mirito.szjt.data.ServiceCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StationAdapter extends BaseAdapter {

	public static final String TAG = StationAdapter.class.getSimpleName();

	private static class ViewHolder {
		TextView name;
	}

	private Context mContext;
	/**
	 * Displayed rows; stays null until add is called or a filter result arrives, and getCount
	 * reports 0 while it is null.
	 */
	private List<Station> mStationList = null;
	private List<Station> mAllStationList;
	private CharSequence mKeyword = null;
	private ListView mListView;
	
	public StationAdapter(Context context, ListView listView) {
		mContext = context;
		mListView = listView;
	}

	public void setAllStationList(List<Station> stations) {
		mAllStationList = stations;
	}

	/**
	 * Appends to the displayed list without calling notifyDataSetChanged, so the caller must
	 * refresh the list.
	 */
	public void add(Station station) {
		if (mStationList == null) {
			mStationList = new ArrayList<Station>();
		}
		mStationList.add(station);
	}

	@Override
	public int getCount() {
		return mStationList != null ? mStationList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when no list exists; a position past its end still throws.
		return mStationList != null ? mStationList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.station_item, null);

			// Creates a ViewHolder and stores a reference to the name view
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.station_item_text);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Station station = (Station)getItem(position);
		if (station != null) {
			String name = station.getName();
			if (StringKit.isNotEmpty(name)) {
				name = name.replace("公交", "");
				// Highlighting runs only for a non-empty keyword; otherwise the plain name is set.
				if (mKeyword != null && StringKit.isNotEmpty(mKeyword.toString())) {
					String highlight = mContext.getString(R.color.green_text).replace("#ff", "#");
					String key = String.format(mContext.getString(R.string.text_highlight), highlight, mKeyword);
					// The filter matched regardless of case, but this replace is exact, so a
					// keyword typed in a different case than the name is left unhighlighted.
					name = name.replace(mKeyword, key);
					holder.name.setText(Html.fromHtml(name));
				} else {
					holder.name.setText(name);
				}
			}

			Drawable drawable;
			// Picks a bus or subway icon by category, and the item_mag icon for every other
			// category.
			if (station.getCategory() ==  ServiceCenter.Kind.STATION_BUS) {
				drawable = mContext.getResources().getDrawable(R.drawable.item_bus);
			} else if (station.getCategory() ==  ServiceCenter.Kind.STATION_SUBWAY) {
				drawable = mContext.getResources().getDrawable(R.drawable.item_subway);
			} else {
				drawable = mContext.getResources().getDrawable(R.drawable.item_mag);
			}
			// setCompoundDrawables uses the drawable's own bounds, so they are set to its
			// intrinsic size first.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			holder.name.setCompoundDrawables(drawable, null, null, null);
		}
		
		return convertView;
	}

	public Filter getFilter() {
		return mFilter;
	}

	private Filter mFilter = new Filter() {

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Null results come from a missing full list and leave the display as it was.
			if (results != null) {
				List<Station> list = (List<Station>) results.values;
				if (list != null) {
					mStationList = list;
					mKeyword = constraint;
					mListView.setVisibility(View.VISIBLE);
					notifyDataSetChanged();
				} else {
					// Null values come from an empty query; the ListView is hidden but the
					// previous rows are kept.
					mListView.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			if (mAllStationList == null) {
				return null;
			}

			FilterResults filterResults = new FilterResults();
			if (constraint.length() == 0) {
				filterResults.count = 0;
				filterResults.values = null;
			} else {
				List<Station> filterList = new ArrayList<Station>();
				for (Station station : mAllStationList) {
					// Both sides are upper-cased, so "ab" matches a name-and-code such as "AB12".
					if (station.getNameAndCode().toUpperCase().contains(constraint.toString().toUpperCase())) {
						filterList.add(station);
					}
				}
				Collections.sort(filterList, new StationComparator(constraint.toString()));
				filterResults.count = filterList.size();
				filterResults.values = filterList;
			}

			return filterResults;
		}
	};

	
	private static class StationComparator implements Comparator<Station> {

		
		private String keyword;
		public StationComparator(String keyword) {
			this.keyword = keyword;
		}
		

		@Override
		public int compare(Station lhs, Station rhs) {
			// Orders by the first index of the keyword in the name, then by shorter name. For
			// example, with the keyword 站, "A站" (index 1) sorts before "AB站" (index 2). A station
			// matched only through its code gives index -1 and sorts ahead of the rest.
			int flex = lhs.getName().indexOf(keyword) - rhs.getName().indexOf(keyword);
			if (flex == 0) {
				// Tie-break on length: "站A" (2 characters) sorts before "站AB" (3 characters).
				flex = lhs.getName().length() - rhs.getName().length();
			}
			return flex;
		}
		
	}
 
}
