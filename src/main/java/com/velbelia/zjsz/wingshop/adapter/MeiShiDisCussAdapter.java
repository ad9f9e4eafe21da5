/*
 * Binds Discuss objects into rows with user name, time and remark, using the same row layout and
 * view ids as EShopCommentAdapter. The ViewHolder kept in each recycled view's tag avoids
 * repeating findViewById on reuse.
 */
package com.velbelia.zjsz.wingshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.wingshop.bean.Discuss;

import java.util.List;

public class MeiShiDisCussAdapter extends ArrayAdapter<Discuss> {

    private Context mContext;

    public MeiShiDisCussAdapter(Context context, List<Discuss> list) {
        super(context, 0, 0, list);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent; the ListView attaches the returned row itself.
            convertView = View.inflate(mContext, R.layout.layout_meishi_discuss_item, null);

            holder.textName = (TextView) convertView.findViewById(R.id.discuss_name);
            holder.textTime = (TextView) convertView.findViewById(R.id.discuss_time);
            holder.textRemark = (TextView) convertView.findViewById(R.id.discuss_remark);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three text fields are set on every bind, so nothing from a recycled row's earlier
        // entry survives.
        Discuss discuss = getItem(position);

        holder.textName.setText(discuss.userName);
        holder.textTime.setText(discuss.commTime);
        holder.textRemark.setText(discuss.commMark);

        return convertView;
    }

    protected class ViewHolder {
        protected TextView textName;
        protected TextView textTime;
        protected TextView textRemark;
    }
}
