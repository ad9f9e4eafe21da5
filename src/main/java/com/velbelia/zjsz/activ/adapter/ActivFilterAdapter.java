package com.velbelia.zjsz.activ.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.bean.ActivFilterItem;

import java.util.List;

/**
 * 活动筛选列表适配器，选中项高亮
 */
public class ActivFilterAdapter extends ArrayAdapter<ActivFilterItem> {

	private Context mContext;

	public ActivFilterAdapter(Context context, List<ActivFilterItem> list) {
		super(context, 0, 0, list);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.activ_filter_item, null);
		}
		ActivFilterItem item = getItem(position);
		TextView textName = (TextView) convertView.findViewById(R.id.text_filter_name);
		textName.setText(item.name);
		textName.setTextColor(mContext.getResources().getColor(item.isChoose ? R.color.tab_click : R.color.textDeep));
		return convertView;
	}
}
