/*
 * Binds WingShop rows showing name, the shop_list_circle_name text and a thumbnail whose decoded
 * size FinalBitmap caps at 50 by 50. Recycled row views keep their child views in a ViewHolder
 * tag, and each bind sets all three, so nothing carries over from a previous shop.
 */
package com.velbelia.zjsz.wingshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.wingshop.bean.WingShop;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OfferAdapter extends ArrayAdapter<WingShop> {

	private Context mContext;
	private FinalBitmap mFinalBitmap;

	public OfferAdapter(Context context, List<WingShop> list) {
		super(context, 0, 0, list);
		mContext = context;
		mFinalBitmap = FinalBitmap.create(context)
				.configMemoryCacheSize(1024 * 1000 * 2)
				.configBitmapMaxWidth(50).configBitmapMaxHeight(50);

		mFinalBitmap.configBitmapMaxHeight(50); 
		mFinalBitmap.configBitmapMaxWidth(50); 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.layout_eshop_offer_item, null);

			holder.name = (TextView) convertView.findViewById(R.id.text_name);
			holder.describe = (TextView) convertView
					.findViewById(R.id.text_describe);
			holder.imageUrl = (ImageView) convertView
					.findViewById(R.id.img_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WingShop wingShop = getItem(position);

		holder.name.setText(wingShop.name);
		// The second line shows shop_list_circle_name, where LikeAdapter shows intro.
		holder.describe.setText(wingShop.shop_list_circle_name);
		
		// An empty URL clears the recycled bitmap and falls back to the placeholder background;
		// any other value is loaded by FinalBitmap into the ImageView.
		if (wingShop.imageUrl.equals("")) {
			 holder.imageUrl.setImageDrawable(null);
			 holder.imageUrl.setBackgroundResource(R.drawable.ic_itemimg_bg);
		} else {
			mFinalBitmap.display(holder.imageUrl,
					wingShop.imageUrl);		
		}

		return convertView;
	}

	protected class ViewHolder {
		protected ImageView imageUrl;
		protected TextView name;
		protected TextView describe;
	}
}
