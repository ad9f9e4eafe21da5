/*
 * Turns Discuss comments into list rows showing the commenter's name, the comment time and the
 * remark text. Rows are recycled through a ViewHolder stored in the view's tag, so the layout is
 * inflated and searched only when no recycled view is given. Other Discuss fields, such as the
 * face image and points, are not displayed.
 */
package com.velbelia.zjsz.meishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.meishi.bean.Discuss;

import java.util.List;

public class MeiShiDisCussAdapter extends ArrayAdapter<Discuss> {

    private Context mContext;

    public MeiShiDisCussAdapter(Context context, List<Discuss> objects) {
        super(context, 0, 0, objects);
        mContext = context;
    }

    //定义ViewHolder
    protected class ViewHolder {
        protected TextView textName;
        protected TextView textTime;
        protected TextView textRemark;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_meishi_discuss_list_item, null);

            holder.textName = (TextView) convertView.findViewById(R.id.discuss_name);
            holder.textTime = (TextView) convertView.findViewById(R.id.discuss_time);
            holder.textRemark = (TextView) convertView.findViewById(R.id.discuss_remark);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Discuss comment = getItem(position);
        // All three texts are set on every bind, so a recycled row shows only the current
        // comment's values.
        holder.textName.setText(comment.userName);
        holder.textTime.setText(comment.commTime);
        holder.textRemark.setText(comment.commMark);

        return convertView;
    }
}
