/*
 * Binds SmallPoi entries to result rows that show the name, address, distance and a call icon. A
 * field holding the text "null" counts as missing, and its view is hidden. The row background is
 * picked by position: top for the first row, bottom for the last, middle for the rest. Tapping the
 * call icon opens the phone dialer with the place's number. Recycled rows keep their child views
 * in a ViewHold stored on the row.
 */
package com.velbelia.zjsz.allsearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.allsearch.bean.SmallPoi;

import java.util.List;

/**
 * 热辣检索列表个大POI列表适配器
 */
public class AllSearchListAdapter extends ArrayAdapter<SmallPoi> {
	private Context mContext;

	public AllSearchListAdapter(Context context, List<SmallPoi> data) {
		super(context, 0, 0, data);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHold holder;
		if (convertView == null) {
			holder = new ViewHold();
			convertView = View.inflate(mContext, R.layout.allsearch_searchlist_item, null);
			holder.linearBg = (LinearLayout) convertView.findViewById(R.id.linear_allsearchitem_bg);
			holder.imgCall = (ImageView) convertView.findViewById(R.id.img_searchlistitem_call);
			holder.textName = (TextView) convertView.findViewById(R.id.text_searchlistitem_name);
			holder.textAddress = (TextView) convertView.findViewById(R.id.text_searchlistitem_address);
			holder.textDistance = (TextView) convertView.findViewById(R.id.text_searchlistitem_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}

		final SmallPoi poi = getItem(position);
		holder.textName.setText(poi.name);
		// The address, distance and tel fields must be non-null strings, because the text "null"
		// is what marks a missing value here.
		if (!poi.address.equals("null")) {
			holder.textAddress.setText(poi.address);
			holder.textAddress.setVisibility(View.VISIBLE);
		} else {
			holder.textAddress.setVisibility(View.GONE);
		}
		if (!poi.distance.equals("null")) {
			holder.textDistance.setText(poi.distance);
			holder.textDistance.setVisibility(View.VISIBLE);
		} else {
			holder.textDistance.setVisibility(View.GONE);
		}
		// Every branch sets visibility explicitly, so a recycled row cannot keep a view that was
		// hidden or shown for an earlier place.
		if (!poi.tel.equals("null")) {
			holder.imgCall.setVisibility(View.VISIBLE);
		}else {
			holder.imgCall.setVisibility(View.GONE);
		}

		if (position == 0) {
			holder.linearBg.setBackgroundResource(R.drawable.ic_listbg_top);
		} else if (position == (getCount() - 1)) {
			holder.linearBg.setBackgroundResource(R.drawable.ic_listbg_bottom);
		} else {
			holder.linearBg.setBackgroundResource(R.drawable.ic_listbg_center);
		}
		// The click listener is replaced on every bind, so a recycled row dials the place it shows
		// now.
		holder.imgCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL); 
				// ACTION_DIAL opens the dialer with the number already filled in, but does not
				// place the call.
				intent.setData(Uri.parse("tel:" + poi.tel));
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}

	protected class ViewHold {
		protected TextView textName;
		protected TextView textAddress;
		protected TextView textDistance;
		protected ImageView imgCall;
		protected LinearLayout linearBg;
	}

}
