/*
 * Fills grid cells with GroupActiv entries: each cell shows imgIntro as its name, imgSubtitle in
 * gray as its intro, and an image fetched through the ImageLoader instance from getInstance.
 * getView inflates activ_gridview_list_item only when no recycled cell is given and caches the
 * cell's views in a ViewHolder tag. It then rebinds every field, including the gravity of the
 * abstract block, which alternates with position.
 */
package com.velbelia.zjsz.activ.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.bean.GroupActiv;
import com.velbelia.zjsz.basemodule.image.ImageLoader;
import com.velbelia.zjsz.basemodule.listener.OnImageListener;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 活动基地界面,GridView适配器
 */
public class ActivGridViewAdapter extends ArrayAdapter<GroupActiv> {

    private Context mContext;
    private FinalBitmap mFinalBitmap;

    public ActivGridViewAdapter(Context context, List<GroupActiv> scenesArrayList) {
        super(context, 0, 0, scenesArrayList);

        mContext = context;

        // Builds a FinalBitmap with a memory cache size of 2048 * 1000 = 2,048,000 and bitmaps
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

            convertView = View.inflate(mContext, R.layout.activ_gridview_list_item, null);

            holder.textName = (TextView) convertView.findViewById(R.id.name);
            holder.textIntro = (TextView) convertView.findViewById(R.id.intro);
            holder.imgurl = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.activAbstract = (LinearLayout) convertView.findViewById(R.id.activ_abstract);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupActiv activ = getItem(position);

        //偶数位置左对齐,奇数位置右对齐
        if (position % 2 == 0) {
            // Gravity is set in both branches on every bind because a recycled cell keeps whatever
            // gravity its previous position gave it; position 4 gives 4 % 2 = 0, left, and
            // position 3 gives 1, right.
            holder.activAbstract.setGravity(Gravity.LEFT);
        } else {
            holder.activAbstract.setGravity(Gravity.RIGHT);
        }

        //设置数据到界面
        holder.textIntro.setTextColor(Color.GRAY);


        holder.textName.setText(activ.imgIntro);
        holder.textIntro.setText(activ.imgSubtitle);

        // Queues a load keyed by position for activ.imgUrl; when the listener fires, the bitmap
        // goes into the holder's image view, and holder is final so the anonymous listener can
        // capture it.
        ImageLoader.getInstance(mContext).addTask(position, activ.imgUrl, holder.imgurl, new OnImageListener() {
            @Override
            public void onImage(int index, String imgUrl, Bitmap bitmap) {
                holder.imgurl.setImageBitmap(bitmap);
            }
        });

        return convertView;
    }

    protected class ViewHolder {
        protected TextView textName;
        protected TextView textIntro;
        protected ImageView imgurl;
        protected LinearLayout activAbstract;
    }
}
