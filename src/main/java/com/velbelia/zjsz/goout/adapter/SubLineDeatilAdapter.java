/*
 * Shows the stations of a subway line in list order, each row with a name, a time and an optional
 * change-line label. Rows are inflated once and their views cached in a ViewHold tag. Each bind
 * picks a head, end or centre drawable from the position. It also sets the background view's
 * selected state from the station's isIncome flag, which state-dependent drawables can react to.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.bean.SubwayStation;

import java.util.List;

/**
 * 地铁线路详情适配器
 */
public class SubLineDeatilAdapter extends ArrayAdapter<SubwayStation>{

    private Context mContext;
    
    public SubLineDeatilAdapter(Context context, List<SubwayStation> objects) {
        super(context, 0, 0, objects);
        this.mContext = context;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if(convertView == null){
            hold = new ViewHold();
            convertView = View.inflate(mContext, R.layout.goout_subway_linedetail_item, null);
            hold.textName = (TextView)convertView.findViewById(R.id.text_sublinedetail_itemname);
            hold.textTime = (TextView)convertView.findViewById(R.id.text_sublinedetail_itemtime);
            hold.textChangeLine = (TextView)convertView.findViewById(R.id.text_sublinedetail_itemchangeline);
            hold.linearBg = (LinearLayout)convertView.findViewById(R.id.linear_sublinedetail);
            convertView.setTag(hold);
        }else{
            hold = (ViewHold)convertView.getTag();
        }
        SubwayStation statin = getItem(position);
        hold.textName.setText(statin.name);
        hold.textTime.setText(statin.time);
        // The label shows only when changeLine is non-null and non-empty. Otherwise it is GONE and
        // takes no space. Both branches set visibility because a recycled row may carry the other
        // state.
        if(statin.changeLine != null && !statin.changeLine.equals("")){
            hold.textChangeLine.setText(statin.changeLine);
            hold.textChangeLine.setVisibility(View.VISIBLE);
        }else{
            hold.textChangeLine.setVisibility(View.GONE);
        }
        if(position == 0){
            hold.linearBg.setBackgroundResource(R.drawable.subway_station_head);
        }else if(position == getCount()-1){
            hold.linearBg.setBackgroundResource(R.drawable.subway_station_end);
        }else{
            hold.linearBg.setBackgroundResource(R.drawable.subway_station_center);
        }
        
        // The selected state is written in both branches for the same recycling reason.
        if(statin.isIncome){
            hold.linearBg.setSelected(true);
        }else{
            hold.linearBg.setSelected(false);
        }
        
        return convertView;
    }
    @Override
    public int getCount() {
        return super.getCount();
    }
    protected class ViewHold{
        protected TextView textName;
        protected TextView textTime;
        protected TextView textChangeLine;
        protected LinearLayout linearBg;
    }
}
