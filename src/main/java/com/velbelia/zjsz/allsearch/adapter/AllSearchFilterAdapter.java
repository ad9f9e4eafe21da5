package com.velbelia.zjsz.allsearch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.allsearch.bean.FilterItem;

import java.util.List;

/**
 * 筛选列表适配器，选中项高亮
 */
public class AllSearchFilterAdapter extends ArrayAdapter<FilterItem> {

	private Context mContext;

	public AllSearchFilterAdapter(Context context, List<FilterItem> list) {
		super(context, 0, 0, list);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.activ_filter_item, null);
		}
		FilterItem item = getItem(position);
		TextView textName = (TextView) convertView.findViewById(R.id.text_filter_name);
		textName.setText(item.name);
		textName.setTextColor(mContext.getResources().getColor(item.isChoose ? R.color.tab_click : R.color.textDeep));
		return convertView;
	}
}
