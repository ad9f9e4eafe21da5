package com.velbelia.zjsz.wingshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;

import java.util.List;

/**
 * 下拉筛选项的行：显示名称，选中项高亮
 */
public abstract class FilterNameAdapter<T> extends ArrayAdapter<T> {

	private Context mContext;

	public FilterNameAdapter(Context context, List<T> list) {
		super(context, 0, 0, list);
		mContext = context;
	}

	protected abstract String nameOf(T item);

	protected abstract boolean isChosen(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_wingshop_filter_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.text_name);
		T item = getItem(position);
		name.setText(nameOf(item));
		name.setTextColor(isChosen(item) ? Color.parseColor("#32A5E1") : Color.BLACK);
		convertView.setBackgroundColor(isChosen(item) ? Color.parseColor("#EEEEEE") : Color.WHITE);
		return convertView;
	}
}
