/*
 * Turns Cate entries into list rows, each showing an image loaded through FinalBitmap, the name,
 * the price per person, the style, the distance and a dial button. A row is inflated and its child
 * views looked up only when no recycled view is supplied. Otherwise the ViewHolder kept in the
 * view's tag is reused. Data comes from the list given to the constructor, which the caller may
 * change and then notify.
 */
package com.velbelia.zjsz.meishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.meishi.bean.Cate;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MeiShiAdapter extends ArrayAdapter<Cate> {
    private Context mContext;
    private FinalBitmap mFinalBitmap;

    public MeiShiAdapter(Context context, List<Cate> objects) {
        super(context, 0, 0, objects);
        mContext = context;
        // The memory cache is 2000 * 1024 = 2,048,000 bytes, and decoded bitmaps are capped at 300
        // wide by 200 high; the next two calls set the same caps again on this instance.
        mFinalBitmap = FinalBitmap.create(mContext)
                .configMemoryCacheSize(2000 * 1024)
                .configBitmapMaxWidth(300)
                .configBitmapMaxHeight(200);
        mFinalBitmap.configBitmapMaxHeight(200);
        mFinalBitmap.configBitmapMaxWidth(300);
    }

    //定义ViewHolder
    protected class ViewHolder {
        protected ImageView imageUrl;
        protected TextView textName;
        protected TextView textPrice;
        protected TextView textTheme;
        protected TextView textDistance;
        protected ImageView imgTel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_meishi_list_item, null);

            holder.imageUrl = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.textName = (TextView) convertView.findViewById(R.id.name);
            holder.textPrice = (TextView) convertView.findViewById(R.id.price);
            holder.textTheme = (TextView) convertView.findViewById(R.id.type);
            holder.textDistance = (TextView) convertView.findViewById(R.id.distance);
            holder.imgTel = (ImageView) convertView.findViewById(R.id.img_meishi_call);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Cate cate = getItem(position);
        // This is called on every bind, recycled rows included, so the image view is always
        // pointed at the current entry's URL.
        mFinalBitmap.display(holder.imageUrl, cate.imageUrl);
        holder.textName.setText(cate.name);
        // cate.price, cate.style and cate.tel are dereferenced with equals, so each Cate must have
        // them set. A price of "45" shows as "￥45/人", while "0" leaves the field empty.
        if (cate.price.equals("0")) {
            holder.textPrice.setText("");
        } else {
            holder.textPrice.setText("￥" + cate.price + "/人");
        }
        // The style "其他" is hidden by showing empty text rather than the word itself.
        if (cate.style.equals("其他")) {
            holder.textTheme.setText("");
        } else {
            holder.textTheme.setText(cate.style);
        }
        holder.textDistance.setText("距离：" + cate.distance);
        // tel is compared with the literal text "null", not a null reference. Visibility is set in
        // both branches because a recycled row may still carry the previous entry's state.
        if (!cate.tel.equals("null")) {
            holder.imgTel.setVisibility(View.VISIBLE);
        } else {
            holder.imgTel.setVisibility(View.GONE);
        }
        // A fresh listener is attached on each bind and captures this row's cate, so a recycled
        // row dials the current entry's number.
        holder.imgTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent();
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call; if starting it throws, the number is shown in a toast
                    // instead.
                    callIntent.setAction(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + cate.tel));
                    mContext.startActivity(callIntent);
                } catch (Exception e) {
                    ToastUtil.showToast(getContext(), cate.tel).show();
                }
            }
        });
        return convertView;
    }
}
