/*
 * Binds CityActiv entries to list rows inflated from base_activ_list_item, showing name, describe
 * in gray, and an image loaded from imgUrl through a FinalBitmap built in the constructor. getView
 * caches the row's views, plus the name view's original text colours, in a ViewHolder tag so that
 * a recycled row can be reset. The name colour depends on position.
 */
package com.velbelia.zjsz.activ.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.bean.CityActiv;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 活动基地界面,ListView适配器
 *
 */
public class BaseActivAdapter extends ArrayAdapter<CityActiv> {

    private Context mContext;
    private FinalBitmap mFinalBitmap;

    public BaseActivAdapter(Context context, List<CityActiv> scenesArrayList) {
        super(context, 0, 0, scenesArrayList);

        mContext = context;
        // One loader per adapter, with a memory cache size of 2048 * 1000 = 2,048,000 and bitmaps
        // capped at 300 wide by 200 high.
        mFinalBitmap = FinalBitmap.create(context)
                .configMemoryCacheSize(2048 * 1000)
                .configBitmapMaxWidth(300)
                .configBitmapMaxHeight(200);

        mFinalBitmap.configBitmapMaxHeight(200);
        mFinalBitmap.configBitmapMaxWidth(300);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.base_activ_list_item, null);

            holder.textName = (TextView) convertView.findViewById(R.id.name);
            // The colours are captured right after inflation, before any bind changes them, so
            // they hold the layout's own name colour for rows at position 10 or later.
            holder.defaultNameColors = holder.textName.getTextColors();
            holder.textIntro = (TextView) convertView.findViewById(R.id.intro);
            holder.imgurl = (ImageView) convertView.findViewById(R.id.img_icon);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions 0 through 9 each get a fixed name colour. From position 10 on textName gets
        // the colour it had when the row was inflated.
        CityActiv activ = getItem(position);
        //设置数据到界面
        if (position == 0) {
            holder.textName.setTextColor(Color.parseColor("#ff6500"));
        } else if (position == 1) {
            holder.textName.setTextColor(Color.parseColor("#66cc99"));
        } else if (position == 2) {
            holder.textName.setTextColor(Color.parseColor("#8A2BE2"));
        } else if (position == 3) {
            holder.textName.setTextColor(Color.parseColor("#cc26d0"));
        } else if (position == 4) {
            holder.textName.setTextColor(Color.parseColor("#FF0066"));
        } else if (position == 5) {
            holder.textName.setTextColor(Color.parseColor("#3399cc"));
        } else if (position == 6) {
            holder.textName.setTextColor(Color.parseColor("#9966ff"));
        } else if (position == 7) {
            holder.textName.setTextColor(Color.parseColor("#E6E6FA"));
        } else if (position == 8) {
            holder.textName.setTextColor(Color.parseColor("#FFB6C1"));
        } else if (position == 9) {
            holder.textName.setTextColor(Color.parseColor("#EE82EE"));
        } else {
            // Restoring the captured colours is needed because a row recycled from, say, position
            // 2 would otherwise keep that position's fixed colour when rebound at position 15.
            holder.textName.setTextColor(holder.defaultNameColors);
        }
        // The intro colour is set to gray on every bind, whatever the position.
        holder.textIntro.setTextColor(Color.GRAY);
        holder.textName.setText(activ.name);
        holder.textIntro.setText(activ.describe);
        mFinalBitmap.display(holder.imgurl, activ.imgUrl);

        return convertView;
    }

    protected class ViewHolder {
        protected TextView textName;
        /**
         * Text colours the name view had when its row was inflated; they are read only in the
         * fallback branch for positions past 9.
         */
        protected ColorStateList defaultNameColors;
        protected TextView textIntro;
        protected ImageView imgurl;
    }
}
