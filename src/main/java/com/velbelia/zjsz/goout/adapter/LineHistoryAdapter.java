/*
 * Renders BusAbb history entries as list rows using the view-holder pattern. getView inflates the
 * row layout only when no recycled view is offered, caches its three child views in a ViewHold
 * stored as the row's tag, and on reuse reads them back from that tag instead of searching the
 * views again. Each row shows the entry's name and end. Only the last row gets the bottom-edge
 * background; every other row gets the centre one.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.bean.BusAbb;

import java.util.List;

/**
 * 转乘查询历史记录适配器
 */
public class LineHistoryAdapter extends ArrayAdapter<BusAbb>{

    private Context mContext;

    public LineHistoryAdapter(Context context, List<BusAbb> objects) {
        // The resource and text-view ids are 0 because getView is overridden and inflates its own
        // layout, so ArrayAdapter's default view creation is never used.
        super(context, 0, 0, objects);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if(convertView == null){
            hold = new ViewHold();
            convertView = View.inflate(mContext, R.layout.goout_trainsit_line_colloction_item, null);
            hold.textBusNo = (TextView)convertView.findViewById(R.id.text_trainsit_line_listitem_busno);
            hold.textBegin = (TextView)convertView.findViewById(R.id.text_trainsit_line_listitem_begin);
            hold.linearBg = (LinearLayout)convertView.findViewById(R.id.linear_trainsit_line_listitem_bg);
            convertView.setTag(hold);
        }else{
            hold = (ViewHold)convertView.getTag();
        }
        BusAbb abb = getItem(position);
        hold.textBusNo.setText(abb.name);
        
        hold.textBegin.setText(abb.end);
        if(position == getCount()-1){
            hold.linearBg.setBackgroundResource(R.drawable.listbg_bottom);
        }else{
            hold.linearBg.setBackgroundResource(R.drawable.listbg_center);
        }
        return convertView;
    }

    protected class ViewHold{
        protected TextView textBusNo;
        protected TextView textBegin;
        protected LinearLayout linearBg;
    }
}
