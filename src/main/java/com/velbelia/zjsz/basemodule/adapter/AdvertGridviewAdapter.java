/*
 * Binds BaseTag items into grid cells, each showing a remote logo image with a title and subtitle.
 * Views are recycled through a ViewHolder stored as the cell's tag, and images load through a
 * FinalBitmap instance created by each adapter.
 */
package com.velbelia.zjsz.basemodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.bean.BaseTag;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class AdvertGridviewAdapter extends ArrayAdapter<BaseTag> 
{
	private Context mContext;
	private FinalBitmap mFinalBitmap;
	
	public AdvertGridviewAdapter(Context context,List<BaseTag> list)
	{
		super(context, 0, 0, list);
		mContext = context;
		// Memory cache size 2048000, with decoded bitmaps capped at 300 by 200 pixels.
		mFinalBitmap = FinalBitmap.create(context)
				 .configMemoryCacheSize(2048000)
				 .configBitmapMaxWidth(300)
				 .configBitmapMaxHeight(200);
		mFinalBitmap.configBitmapMaxHeight(200);
		mFinalBitmap.configBitmapMaxWidth(300);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		// Inflation and view lookups happen only for new cells; recycled cells reuse the holder
		// kept in their tag.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.basemodule_advert_item, null);
			holder.advert_img = (ImageView) convertView.findViewById(R.id.advert_img);
			holder.advert_title = (TextView) convertView.findViewById(R.id.advert_title);
			holder.advert_subtitle = (TextView) convertView.findViewById(R.id.advert_subtitle);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		BaseTag meiShiDetailMenu = getItem(position);
		// The logo field is passed to FinalBitmap as the image address, and FinalBitmap fills this
		// ImageView with the loaded image.
		mFinalBitmap.display(holder.advert_img, meiShiDetailMenu.logo);
		holder.advert_title.setText(meiShiDetailMenu.title);
		holder.advert_subtitle.setText(meiShiDetailMenu.subTitle);
		return convertView;
	}

	protected class ViewHolder
	{
		protected ImageView advert_img;
		protected TextView advert_title;
		protected TextView advert_subtitle;
	}
}
