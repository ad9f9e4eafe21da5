package com.velbelia.zjsz.esurfing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.esurfing.bean.ESurfingIcon;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 翼行天下图标网格的Adapter：图标图片来自iconUrl
 */
public class ESurfingIconAdapter extends ArrayAdapter<ESurfingIcon> {

	private Context mContext;
	private FinalBitmap mFinalBitmap;

	public ESurfingIconAdapter(Context context, List<ESurfingIcon> list) {
		super(context, 0, 0, list);
		this.mContext = context;
		this.mFinalBitmap = FinalBitmap.create(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.layout_adapter_icon, null);
		ImageView image = (ImageView) view.findViewById(R.id.img_icon);
		TextView name = (TextView) view.findViewById(R.id.text_iconname);

		ESurfingIcon icon = getItem(position);
		mFinalBitmap.display(image, icon.iconUrl);
		name.setText(icon.iconName);
		return view;
	}
}
