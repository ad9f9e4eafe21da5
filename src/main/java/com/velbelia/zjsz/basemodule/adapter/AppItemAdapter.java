/*
 * Shows BaseApk entries as icon-and-name rows, reusing recycled views through a ViewHold kept in
 * each view's tag.
 */
package com.velbelia.zjsz.basemodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.bean.BaseApk;

import java.util.ArrayList;
import java.util.List;

public class AppItemAdapter extends ArrayAdapter<BaseApk> 
{
	private List<BaseApk> baseMores = new ArrayList<BaseApk>();
	private Context mContext;
	/**
	 * The list is handed to ArrayAdapter, which serves getItem; the text view resource of 0 goes
	 * unused because getView builds its own rows.
	 */
	public AppItemAdapter(Context context,List<BaseApk> list)
	{
		super(context, 0, 0,list);
		mContext = context;
		baseMores = list;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHold hold = null;
		// A fresh layout is inflated only when no recycled view is offered.
		if(convertView == null)
		{
			hold = new ViewHold();
			convertView = View.inflate(mContext,R.layout.layout_base_app_adapter_item, null);
			hold.app_image = (ImageView) convertView.findViewById(R.id.app_image);
			hold.app_text = (TextView) convertView.findViewById(R.id.app_text);
			convertView.setTag(hold);
		}
		else
		{
			hold = (ViewHold) convertView.getTag();
		}
		BaseApk appIcon = getItem(position);
		// image is a drawable resource id, not an address, so it is set directly with no loading
		// step.
		hold.app_image.setImageResource(appIcon.image);
		hold.app_text.setText(appIcon.name);
		return convertView;
	}

	protected class ViewHold
	{
		protected ImageView app_image;
		protected TextView app_text;
	}
}
