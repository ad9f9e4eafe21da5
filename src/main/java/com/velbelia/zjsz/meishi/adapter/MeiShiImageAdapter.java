/*
 * Shows MeiShiImage pictures, one per item, loading each through FinalBitmap. The cache is 2000 *
 * 1024 bytes and decoding is capped at 300 by 200, matching MeiShiAdapter. Views are recycled
 * through a ViewHolder in the view's tag, so the layout is inflated only when no recycled view is
 * supplied.
 */
package com.velbelia.zjsz.meishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.meishi.bean.MeiShiImage;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MeiShiImageAdapter extends ArrayAdapter<MeiShiImage> {

    private Context mContext;
    private FinalBitmap mFinalBitmap;

    public MeiShiImageAdapter(Context context, List<MeiShiImage> objects) {
        super(context, 0, 0, objects);
        mContext = context;
        mFinalBitmap = FinalBitmap.create(mContext)
                .configMemoryCacheSize(2000 * 1024)
                .configBitmapMaxWidth(300)
                .configBitmapMaxHeight(200);
        // These repeat the 300 by 200 caps already set in the builder chain above.
        mFinalBitmap.configBitmapMaxHeight(200);
        mFinalBitmap.configBitmapMaxWidth(300);
    }

    //定义ViewHolder
    protected class ViewHolder {
        protected ImageView imageUrl;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_meishi_images_item, null);

            holder.imageUrl = (ImageView) convertView.findViewById(R.id.meishi_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MeiShiImage image = getItem(position);
        // Only the item's imageUrl is used, and it is loaded on every bind so a recycled view
        // never keeps an earlier picture.
        mFinalBitmap.display(holder.imageUrl, image.imageUrl);
        return convertView;
    }
}
