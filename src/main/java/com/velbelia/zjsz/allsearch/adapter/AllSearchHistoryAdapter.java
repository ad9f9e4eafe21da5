/*
 * Binds TitleMatching entries to history rows that show each entry's typeName. The row background
 * is chosen by position so the rows read as one block, with distinct top, middle and bottom
 * pieces. Row views are recycled through a tag-held ViewHold.
 */
package com.velbelia.zjsz.allsearch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.allsearch.bean.TitleMatching;

import java.util.List;

public class AllSearchHistoryAdapter extends ArrayAdapter<TitleMatching> {
	private Context mContext;

	public AllSearchHistoryAdapter(Context context, List<TitleMatching> data) {
		// Resource id 0 is passed because getView inflates its own layout and never uses the
		// default one.
		super(context, 0, 0, data);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHold holder;
		if (convertView == null) {
			holder = new ViewHold();
			convertView = View.inflate(mContext, R.layout.allsearch_history_item, null);
			holder.textName = (TextView) convertView.findViewById(R.id.allsearch_history_name);
			holder.linearBg = (LinearLayout) convertView.findViewById(R.id.linear_trainsit_point_listitem_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}

		TitleMatching point = getItem(position);

		holder.textName.setText(point.typeName);
		// The first row gets the top background even when it is also the last, so a single-row
		// list shows only the top piece.
		if (position == 0) {
			holder.linearBg.setBackgroundResource(R.drawable.listbg_top);
		} else if (position == (getCount() - 1)) {
			holder.linearBg.setBackgroundResource(R.drawable.listbg_bottom);
		} else {
			holder.linearBg.setBackgroundResource(R.drawable.listbg_center);

		}
		return convertView;
	}

	protected class ViewHold {
		protected TextView textName;
		protected LinearLayout linearBg;
	}

}
