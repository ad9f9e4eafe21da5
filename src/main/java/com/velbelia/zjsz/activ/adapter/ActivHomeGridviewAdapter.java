/*
 * Binds GroupActiv entries to cells inflated from activ_team_item, each showing an image loaded
 * from imgUrl, with imgIntro as title and imgSubtitle as subtitle. getView reuses a recycled cell
 * when given one and reads its views back from the ViewHolder tag. The one FinalBitmap built in
 * the constructor serves every cell.
 */
package com.velbelia.zjsz.activ.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.bean.GroupActiv;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 首页组织咨询滚动展示,GridView适配器
 */
public class ActivHomeGridviewAdapter extends ArrayAdapter<GroupActiv> {

    private Context mContext;
    private FinalBitmap mFinalBitmap;

    public ActivHomeGridviewAdapter(Context context, List<GroupActiv> scenesArrayList) {
        super(context, 0, 0, scenesArrayList);

        mContext = context;

        // The loader is created once per adapter, with a memory cache size of 2048 * 1000 =
        // 2,048,000 and bitmaps capped at 300 wide by 200 high.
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

            convertView = View.inflate(mContext, R.layout.activ_team_item, null);

            holder.advert_img = (ImageView) convertView.findViewById(R.id.advert_img);
            holder.advert_title = (TextView) convertView.findViewById(R.id.advert_title);
            holder.advert_subtitle = (TextView) convertView.findViewById(R.id.advert_subtitle);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupActiv activ = getItem(position);
        // display takes the image view and the url, so a recycled cell gets its image from the new
        // entry's url on each bind.
        mFinalBitmap.display(holder.advert_img, activ.imgUrl);
        holder.advert_title.setText(activ.imgIntro);
        holder.advert_subtitle.setText(activ.imgSubtitle);
        return convertView;
    }

    protected class ViewHolder {
        protected ImageView advert_img;
        protected TextView advert_title;
        protected TextView advert_subtitle;
    }
}
