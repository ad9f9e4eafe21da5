/*
 * Lists the exits of a subway station, each row showing the exit's name and intro text. Rows use
 * the inflate-once view holder kept in the row tag. Each bind gives the first row the top
 * background, the last row the bottom one, and all other rows the centre one.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.bean.SubwayExit;

import java.util.List;

/**
 * 地铁站点详情适配器
 */
public class SubStationDetailAdapter extends ArrayAdapter<SubwayExit>{
    
    private Context mContext;

    public SubStationDetailAdapter(Context context, List<SubwayExit> objects) {
        // The ids are 0 because getView builds each row itself from
        // goout_subway_stationdetail_item.
        super(context, 0, 0, objects);
        this.mContext = context;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // child views cached. Otherwise the holder already in the tag is reused.
        if(convertView == null){
            hold = new ViewHold();
            convertView = View.inflate(mContext, R.layout.goout_subway_stationdetail_item, null);
            hold.textName = (TextView)convertView.findViewById(R.id.text_substationdetail_itemname);
            hold.textIntro = (TextView)convertView.findViewById(R.id.text_substationdetail_itemintro);
            hold.linearBg = (LinearLayout)convertView.findViewById(R.id.linear_substationdetail_itembg);
            convertView.setTag(hold);
        }else{
            hold = (ViewHold)convertView.getTag();
        }
        SubwayExit subwayExit = getItem(position);
                hold.textName.setText(subwayExit.name);
                hold.textIntro.setText(subwayExit.intro);
                // With one exit, the first-row test wins and that row gets the top image. With two
                // exits, the second row gets the bottom image.
                if(position == 0){
                    hold.linearBg.setBackgroundResource(R.drawable.ic_listbg_top);
                }else if(position == getCount() - 1){
                    hold.linearBg.setBackgroundResource(R.drawable.ic_listbg_bottom);
                }else{
                    hold.linearBg.setBackgroundResource(R.drawable.ic_listbg_center);
                }
        return convertView;
    }
    
    protected class ViewHold{
        protected TextView textName;
        protected TextView textIntro;
        protected LinearLayout linearBg;
    }
}
