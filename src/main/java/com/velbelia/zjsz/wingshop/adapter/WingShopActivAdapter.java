/*
 * Lists WingShopActiv entries as single text rows, reusing recycled views through a ViewHolder tag
 * and substituting fixed placeholder text for an empty title.
 */
package com.velbelia.zjsz.wingshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.wingshop.bean.WingShopActiv;

import java.util.List;

public class WingShopActivAdapter extends ArrayAdapter<WingShopActiv> {

	private Context mContext;

	public WingShopActivAdapter(Context context, List<WingShopActiv> list) {
		super(context, 0, 0, list);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.layout_wingshop_activ_list_item, null);
			holder.menuContent = (TextView) convertView
					.findViewById(R.id.menu_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WingShopActiv wingShopActiv = getItem(position);

		// Only the exact empty string gets the placeholder; a title made of spaces is not empty,
		// so it is shown as is.
		if (!wingShopActiv.title.equals("")) {
			holder.menuContent.setText(wingShopActiv.title);
		} else {
			holder.menuContent.setText("商家暂未提供");
		}

		return convertView;
	}

	protected class ViewHolder {
		protected TextView menuContent;
	}
}
