package com.velbelia.zjsz.wingshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.wingshop.bean.UnifyFilters;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 特色服务格子：图标和名称
 */
public class FeatureAdapter extends ArrayAdapter<UnifyFilters> {

	private Context mContext;
	private FinalBitmap mFinalBitmap;

	public FeatureAdapter(Context context, List<UnifyFilters> list) {
		super(context, 0, 0, list);
		mContext = context;
		mFinalBitmap = FinalBitmap.create(context).configBitmapMaxWidth(300).configBitmapMaxHeight(200);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_wingshop_classify_item, null);
		}
		UnifyFilters obj = getItem(position);
		((TextView) convertView.findViewById(R.id.text_name)).setText(obj.name);
		ImageView icon = (ImageView) convertView.findViewById(R.id.img_icon);
		icon.setImageDrawable(null);
		if (obj.imageUrl != null && obj.imageUrl.length() > 0) {
			mFinalBitmap.display(icon, obj.imageUrl);
		}
		return convertView;
	}
}
