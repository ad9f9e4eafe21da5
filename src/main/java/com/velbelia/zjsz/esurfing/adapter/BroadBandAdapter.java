package com.velbelia.zjsz.esurfing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.esurfing.bean.BroadBand;

import java.util.List;

/**
 * 宽带类型网格的Adapter，选中的类型（isEnabled）显示选中样式
 */
public class BroadBandAdapter extends ArrayAdapter<BroadBand> {

	private Context mContext;
	private IsClickedListener mIsClickedListener;

	public BroadBandAdapter(Context context, List<BroadBand> list) {
		super(context, 0, 0, list);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.layout_e_surfing_broadband_item, null);
		TextView name = (TextView) view.findViewById(R.id.text_name);
		TextView price = (TextView) view.findViewById(R.id.text_price);

		final BroadBand broad = getItem(position);
		name.setText(broad.typeName);
		price.setText(broad.broadPrice);
		view.setSelected(broad.isEnabled != null && broad.isEnabled);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsClickedListener != null) {
					mIsClickedListener.onClick(broad);
				}
			}
		});
		return view;
	}

	public void setOnIsClickedListener(IsClickedListener listener) {
		this.mIsClickedListener = listener;
	}

	public interface IsClickedListener {
		public void onClick(BroadBand broad);
	}
}
