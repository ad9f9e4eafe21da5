/*
 * Binds WingShopItem rows into a list, inflating the row layout only when no recycled view is
 * given and caching its child views in a ViewHolder stored as the view's tag. Each bind sets name
 * and description, colors the first three names, and hands the image URL to the one FinalBitmap
 * instance configured in the constructor.
 */
package com.velbelia.zjsz.wingshop.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.wingshop.bean.WingShopItem;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DiscountAdapter extends ArrayAdapter<WingShopItem> {

    private Context mContext;
	private FinalBitmap mFinalBitmap;

    public DiscountAdapter(Context context, List<WingShopItem> list) {
        super(context, 0, 0, list);
        mContext = context;
		// One FinalBitmap per adapter, shared by every row; the memory cache size is 1024 × 1000 ×
		// 2 = 2,048,000 and decoded bitmaps are capped at 300 by 200.
		mFinalBitmap = FinalBitmap.create(context)
				.configMemoryCacheSize(1024 * 1000 * 2)
				.configBitmapMaxWidth(300).configBitmapMaxHeight(200);

		mFinalBitmap.configBitmapMaxHeight(200); 
		mFinalBitmap.configBitmapMaxWidth(300); 
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_wingshop_discount_item, null);

            holder.name = (TextView) convertView.findViewById(R.id.text_name);
            // Read right after inflation, before any highlight color is applied, so a recycled row
            // can later go back to the layout's own colors.
            holder.defaultNameColors = holder.name.getTextColors();
            holder.describe = (TextView) convertView.findViewById(R.id.text_describe);
            holder.imageUrl = (ImageView) convertView.findViewById(R.id.img_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WingShopItem obj = getItem(position);


        // Positions 0, 1 and 2 get a highlight name color; other rows use the layout's color.
        if (position == 0) {
            holder.name.setTextColor(Color.parseColor("#32A5E1"));
        } else if (position == 1) {
            holder.name.setTextColor(Color.parseColor("#8DAF6D"));
        } else if (position == 2) {
            holder.name.setTextColor(Color.parseColor("#FC9856"));
        } else {
            // Without this reset, a view first bound at position 0 and recycled for position 5
            // would keep the first highlight color.
            holder.name.setTextColor(holder.defaultNameColors);
        }
        holder.name.setText(obj.name);
        holder.describe.setText(obj.describe);
		
		mFinalBitmap.display(holder.imageUrl, obj.imageUrl);
        return convertView;
    }

    protected class ViewHolder {
        protected TextView name;
        protected ColorStateList defaultNameColors;
        protected TextView describe;
        protected ImageView imageUrl;
    }
}
