/*
 * Shows event comments in a list, one row per Commont with an avatar, name, time and text. Rows
 * are recycled through a view holder stored in each row's tag. Avatars load from the URL in each
 * comment through a shared FinalBitmap instance.
 */
package com.velbelia.zjsz.activ.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.bean.Commont;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * @description 活动评论适配器
 */
public class CommontAdapter extends ArrayAdapter<Commont> {
	private Context mContext;
	private FinalBitmap mFinalBitmap;

	public CommontAdapter(Context context, List<Commont> list) {
		// Both resource ids are 0 because getView inflates its own row layout and never uses
		// ArrayAdapter's default views.
		super(context, 0, 0, list);
		mContext = context;
		// The memory cache is 2048*1000 = 2,048,000 bytes, and decoded images are capped at
		// 300x200 pixels to keep list memory low.
		mFinalBitmap = FinalBitmap.create(context).configMemoryCacheSize(2048*1000).configBitmapMaxWidth(300).configBitmapMaxHeight(200);
		mFinalBitmap.configBitmapMaxHeight(200);
		mFinalBitmap.configBitmapMaxWidth(300);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		// A new row is inflated and its child views looked up once; recycled rows get them back
		// from the tag.
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = View.inflate(mContext,
					R.layout.activ_commont_item, null);
			viewHold.imgHead = (ImageView) convertView
					.findViewById(R.id.img_commontitem_head);
			viewHold.textName = (TextView) convertView
					.findViewById(R.id.text_commontitem_name);
			viewHold.textTime = (TextView) convertView
					.findViewById(R.id.text_commontitem_time);
			viewHold.textContent = (TextView) convertView
					.findViewById(R.id.text_commontitem_content);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		Commont commont = getItem(position);
		// The image loads asynchronously from userFace; setting it on every bind replaces whatever
		// a recycled row showed before.
		mFinalBitmap.display(viewHold.imgHead, commont.userFace);
		viewHold.textName.setText(commont.userName);
		viewHold.textTime.setText(commont.commTime);
		viewHold.textContent.setText(commont.commMark);
		return convertView;
	}

	protected class ViewHold {
		protected ImageView imgHead;
		protected TextView textName;
		protected TextView textTime;
		protected TextView textContent;
	}
}
