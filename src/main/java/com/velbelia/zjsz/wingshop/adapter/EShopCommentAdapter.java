/*
 * Binds Comment objects into list rows that show user name, time and remark. Recycled row views
 * carry a ViewHolder in their tag, so the three TextViews are looked up only once per inflated
 * view and are simply refilled on reuse.
 */
package com.velbelia.zjsz.wingshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.bean.Comment;

import java.util.List;

public class EShopCommentAdapter extends ArrayAdapter<Comment> {

    private Context mContext;

    public EShopCommentAdapter(Context context, List<Comment> list) {
        super(context, 0, 0, list);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Shares the row layout and view ids with MeiShiDisCussAdapter, so both adapters
            // render their entries the same way.
            convertView = View.inflate(mContext, R.layout.layout_meishi_discuss_item, null);

            holder.textName = (TextView) convertView.findViewById(R.id.discuss_name);
            holder.textTime = (TextView) convertView.findViewById(R.id.discuss_time);
            holder.textRemark = (TextView) convertView.findViewById(R.id.discuss_remark);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three text fields are set on every bind, so no text from a previous row survives in
        // a recycled view.
        Comment discuss = getItem(position);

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
