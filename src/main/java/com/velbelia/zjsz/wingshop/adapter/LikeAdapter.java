/*
 * Binds WingShop rows with name, intro, a thumbnail capped at 50 by 50, a rating parsed from text
 * and up to three discount labels. Row views are reused through a ViewHolder tag, so every field
 * that can differ between shops is set or reset on each bind.
 */
package com.velbelia.zjsz.wingshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.wingshop.bean.WingShop;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class LikeAdapter extends ArrayAdapter<WingShop> {

	private Context mContext;
	private FinalBitmap mFinalBitmap;

	public LikeAdapter(Context context, List<WingShop> list) {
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
					R.layout.layout_eshop_like_item, null);

			holder.name = (TextView) convertView.findViewById(R.id.text_name);
			holder.describe = (TextView) convertView
					.findViewById(R.id.text_describe);
			holder.imageUrl = (ImageView) convertView
					.findViewById(R.id.img_icon);
			holder.barScore = (RatingBar) convertView
					.findViewById(R.id.bar_score);
			holder.discountText = (TextView) convertView
					.findViewById(R.id.discount_text);
			holder.discountTextSecond = (TextView) convertView
					.findViewById(R.id.discount_text_second);
			holder.discountTextThird = (TextView) convertView
					.findViewById(R.id.discount_text_third);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WingShop wingShop = getItem(position);

		holder.name.setText(wingShop.name);
		holder.describe.setText(wingShop.intro);

		// An empty URL clears any bitmap left from a recycled row and shows the placeholder
		// background instead of starting a load.
		if (wingShop.imageUrl.equals("")) {
			holder.imageUrl.setImageDrawable(null);
			holder.imageUrl.setBackgroundResource(R.drawable.ic_itemimg_bg);
		} else {
			mFinalBitmap.display(holder.imageUrl, wingShop.imageUrl);
		}

		// point arrives as text; a value that is not a number shows no rating.
		try {
			// For example "3.5" sets a rating of 3.5.
			holder.barScore.setRating(Float.parseFloat(wingShop.point));
		} catch (NumberFormatException e) {
			holder.barScore.setRating(0);
		}

		String classifyId = wingShop.discountName;

		// All three labels are hidden first because a recycled row may still show labels from an
		// earlier shop.
		holder.discountText.setVisibility(View.GONE);
		holder.discountTextSecond.setVisibility(View.GONE);
		holder.discountTextThird.setVisibility(View.GONE);

		if (classifyId != null && classifyId.length() > 0) {
			// The $ is escaped because split takes a regex; "A$B" gives two parts, and trailing
			// empty parts are dropped, so "A$" gives one.
			String[] classifyIdArr = classifyId.split("\\$");

			// Cases fall through: three parts fill the third, second and first labels, two parts
			// fill the second and first. Four or more parts match no case and leave every label
			// hidden.
			switch (classifyIdArr.length) {
			case 3:
				holder.discountTextThird.setText(classifyIdArr[2]);
				holder.discountTextThird.setVisibility(View.VISIBLE);
			case 2:
				holder.discountTextSecond.setText(classifyIdArr[1]);
				holder.discountTextSecond.setVisibility(View.VISIBLE);
			case 1:
				holder.discountText.setText(classifyIdArr[0]);
				holder.discountText.setVisibility(View.VISIBLE);
			}

		}

		return convertView;
	}

	protected class ViewHolder {
		protected TextView name;
		protected TextView describe;
		protected ImageView imageUrl;
		protected RatingBar barScore;
		protected TextView discountText;
		protected TextView discountTextSecond;
		protected TextView discountTextThird;
	}
}
