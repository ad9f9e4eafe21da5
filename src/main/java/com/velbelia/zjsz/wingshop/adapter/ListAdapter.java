/*
 * Binds WingShop rows for the shop list: image or placeholder, name, address, a rating parsed from
 * text, an HTML distance line, up to three discount labels and a tappable phone field. Views come
 * from a ViewHolder in each recycled row's tag, so each bind resets visibilities and installs a
 * new phone click listener tied to the current shop.
 */
package com.velbelia.zjsz.wingshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.wingshop.bean.WingShop;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ListAdapter extends ArrayAdapter<WingShop> {

    private Context mContext;
	private FinalBitmap mFinalBitmap;

    public ListAdapter(Context context, List<WingShop> list) {
        super(context, 0, 0, list);
        mContext = context;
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
            convertView = View.inflate(mContext, R.layout.layout_wingshop_list_item, null);

            holder.wingshopImg = (ImageView) convertView.findViewById(R.id.wingshop_img);
            holder.textName = (TextView) convertView.findViewById(R.id.wingshop_name);
            holder.textTel = (TextView) convertView.findViewById(R.id.text_tel);
            holder.textSite = (TextView) convertView.findViewById(R.id.wingshop_site);
            holder.textDistance = (TextView) convertView.findViewById(R.id.wingshop_distance);
            holder.wingshopScore = (RatingBar) convertView.findViewById(R.id.wingshop_score);
            holder.discountText = (TextView) convertView.findViewById(R.id.discount_text);
            holder.discountTextSecond = (TextView) convertView.findViewById(R.id.discount_text_second);
            holder.discountTextThird = (TextView) convertView.findViewById(R.id.discount_text_third);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WingShop wingShop = getItem(position);


        holder.textName.setText(wingShop.name);
		
		// An empty URL clears the recycled bitmap and shows the placeholder background instead of
		// loading.
		if (wingShop.imageUrl.equals("")) {
			 holder.wingshopImg.setImageDrawable(null);
			 holder.wingshopImg.setBackgroundResource(R.drawable.ic_itemimg_bg);
		} else {
			mFinalBitmap.display(holder.wingshopImg, wingShop.imageUrl);		
		}	
		
        holder.textSite.setText(wingShop.address);
        // point arrives as text; a value that is not a number shows no rating.
        try {
            holder.wingshopScore.setRating(Float.parseFloat(wingShop.point));
        } catch (NumberFormatException e) {
            holder.wingshopScore.setRating(0);
        }


        // Hidden first so a recycled row does not keep labels from a previous shop; the switch
        // below reveals only as many as there are parts.
        holder.discountTextSecond.setVisibility(View.GONE);
        holder.discountTextThird.setVisibility(View.GONE);
        holder.discountText.setVisibility(View.GONE);


        // fromHtml renders the font tag so only the distance value is colored, placed after the
        // fixed label.
        holder.textDistance.setText(Html.fromHtml("距离我 <font color='#83c000'>"+wingShop.distance+"</font>"));

		String classifyId = wingShop.discountName; 

        if (!(classifyId == null) && !(classifyId.length() <= 0)) {
            String[] classifyIdArr = classifyId.split("\\$");

            // "A$B$C" gives three parts and runs cases 3, 2 and 1, showing all labels; four or
            // more parts reach default and leave all hidden.
            switch (classifyIdArr.length) {
                case 3: holder.discountTextThird.setText(classifyIdArr[2]);
                    holder.discountTextThird.setVisibility(View.VISIBLE);
                case 2: holder.discountTextSecond.setText(classifyIdArr[1]);
                    holder.discountTextSecond.setVisibility(View.VISIBLE);
                case 1: holder.discountText.setText(classifyIdArr[0]);
                    holder.discountText.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }



        final ViewHolder holder1=holder;
        // Made visible on every bind, so a field hidden by a tap on one shop shows again when the
        // view is recycled for another.
        holder.textTel.setVisibility(View.VISIBLE);

        // A new listener replaces the previous one on every bind, so a recycled view acts on the
        // shop now at this position.
        holder.textTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The fixed placeholder text marks a shop without a number; tapping it hides
                    // the phone field instead of dialing.
                    if (wingShop.tel.equals("商家暂未提供")){
                        holder1.textTel.setVisibility(View.GONE);
                    }else {
                        holder1.textTel.setVisibility(View.VISIBLE);
                        Intent intent = new Intent();
                        // ACTION_DIAL opens the dialer with the number filled in without placing
                        // the call; a tel of "12345" becomes "tel:12345".
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+wingShop.tel));
                        mContext.startActivity(intent);
                    }

                }catch (Exception e){
                    // Any exception in the block, such as no activity able to handle the dial
                    // intent, shows the raw tel value through ToastUtil instead.
                    ToastUtil.showToast(getContext(),wingShop.tel).show();
                }
            }
        });

        return convertView;
    }

    protected class ViewHolder {
        protected ImageView wingshopImg;
        protected TextView textName;
        protected TextView textTel;
        protected TextView textSite;
        protected TextView textDistance;
        protected RatingBar wingshopScore;
        protected TextView discountText;
        protected TextView discountTextSecond;
        protected TextView discountTextThird;
    }
}
