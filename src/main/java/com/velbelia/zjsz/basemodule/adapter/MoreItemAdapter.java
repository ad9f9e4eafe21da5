/*
 * Renders BaseMore entries as text cells that may be highlighted as recommended. Each cell's
 * default text colours and GIF visibility are captured when its layout is inflated and restored on
 * every bind. Only after that reset do items whose recomtype is not 0 get their font colour and an
 * animated GIF, looked up by recomtype in CommonData.
 */
package com.velbelia.zjsz.basemodule.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.bean.BaseMore;
import com.velbelia.zjsz.basemodule.data.CommonData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MoreItemAdapter extends ArrayAdapter<BaseMore> 
{
	private List<BaseMore> baseMores = new ArrayList<BaseMore>();
	private Context mContext;
	public MoreItemAdapter(Context context,List<BaseMore> list)
	{
		super(context, 0, 0,list);
		mContext = context;
		baseMores = list;
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHold hold = null;
		if(convertView == null)
		{
			hold = new ViewHold();
			convertView = View.inflate(mContext,R.layout.layout_base_adapter_item, null);
			hold.textIcon = (TextView) convertView.findViewById(R.id.item_name);
			hold.item_img=(GifImageView) convertView.findViewById(R.id.item_img);
			// Captured once per inflated view so recycled rows can be reset; without the reset, a
			// highlighted row would pass its colour and GIF on to a plain item that reuses it.
			hold.defaultTextColors = hold.textIcon.getTextColors();
			hold.defaultImgVisibility = hold.item_img.getVisibility();
			convertView.setTag(hold);
		}
		else
		{
			hold = (ViewHold) convertView.getTag();
		}
		BaseMore icon = getItem(position);
		hold.textIcon.setText(icon.title);
		hold.textIcon.setTextColor(hold.defaultTextColors);
		hold.item_img.setVisibility(hold.defaultImgVisibility);
		// recomtype 0 means no highlight. Any other value applies fontcolor, which must be a
		// string Color.parseColor accepts, such as #FF0000.
		if(!icon.recomtype.equals("0"))
		{
			hold.textIcon.setTextColor(Color.parseColor(icon.fontcolor));
			// The GIF is shown only when CommonData holds an entry for this recomtype; otherwise
			// only the text colour changes.
			if(CommonData.getInstance().getGifDrawable().containsKey(icon.recomtype))
			{
				GifDrawable gifFromResource=null;
				try 
				{
					gifFromResource = new GifDrawable(CommonData.getInstance().getGifDrawable().get(icon.recomtype));
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				hold.item_img.setBackgroundDrawable(gifFromResource);
				hold.item_img.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	protected class ViewHold
	{
		protected TextView textIcon;
		protected GifImageView item_img;
		protected ColorStateList defaultTextColors;
		protected int defaultImgVisibility;
	}
}
