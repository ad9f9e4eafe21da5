/*
 * Lists train stations for a transfer query. Each row shows the station name with "站" appended,
 * "位于" followed by the street, and the streetX field in the direction view. Rows are inflated once
 * and their child views are cached in a ViewHold tag. Each bind picks a top, bottom or centre
 * background from the row's position.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.bean.RailWay;

import java.util.List;

/**
 * 转乘方式为列车情况下站点列表适配器
 */
public class StationAdapter extends ArrayAdapter<RailWay>{

    private Context mContext;
    
    public StationAdapter(Context context, List<RailWay> objects) {
        // ArrayAdapter never uses the zero resource and field ids, because getView is overridden.
        super(context, 0, 0, objects);
        this.mContext = context;
     }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if(convertView == null){
            hold = new ViewHold();
            convertView = View.inflate(mContext, R.layout.goout_trainsit_point_station_item, null);
            hold.textName = (TextView)convertView.findViewById(R.id.text_trainsit_point_listitem_name);
            hold.textAddress = (TextView)convertView.findViewById(R.id.text_trainsit_point_listitem_address);
            hold.textDirection = (TextView)convertView.findViewById(R.id.text_direction);
            hold.linearBg = (LinearLayout)convertView.findViewById(R.id.linear_trainsit_point_listitem_bg);
            convertView.setTag(hold);
        }else{
            hold = (ViewHold)convertView.getTag();
        }
        RailWay railWay = getItem(position);
        hold.textName.setText(railWay.name+"站");
        hold.textAddress.setText("位于"+railWay.street);
        hold.textDirection.setText(railWay.streetX);
        // In a three-row list, positions 0, 1 and 2 get top, centre and bottom. A single row gets
        // top because position 0 is tested first.
        if(position == 0){
            hold.linearBg.setBackgroundResource(R.drawable.listbg_top);
        }else if(position == getCount()-1){
            hold.linearBg.setBackgroundResource(R.drawable.listbg_bottom);
        }else{
            hold.linearBg.setBackgroundResource(R.drawable.listbg_center);
        }
        return convertView;
    }

    protected class ViewHold{
        protected TextView textName;
        protected TextView textAddress;
        protected LinearLayout linearBg;
        protected TextView textDirection;
    }
}
