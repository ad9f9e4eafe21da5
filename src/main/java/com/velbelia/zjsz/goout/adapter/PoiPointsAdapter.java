/*
 * Lists service-point search results as rows holding a name, address and region. Rows are built
 * through the inflate-once view holder cached in the row tag. Each row's background drawable is
 * chosen by position: the top drawable for the first row, the bottom for the last, and the centre
 * for every row between.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.bean.PoiPoint;

import java.util.List;

/**
 * 生活服务点搜索列表适配器
 */
public class PoiPointsAdapter extends ArrayAdapter<PoiPoint>{
    
    private Context mContext;

    public PoiPointsAdapter(Context context, List<PoiPoint> objects) {
        // ArrayAdapter gets zero ids because getView inflates each row itself.
        super(context, 0, 0, objects);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if(convertView == null){
            hold = new ViewHold();
            convertView = View.inflate(mContext, R.layout.goout_poisearch_item, null);
            hold.textName = (TextView)convertView.findViewById(R.id.text_poisearch_itemname);
            hold.textAddress = (TextView)convertView.findViewById(R.id.text_poisearch_itemaddress);
            hold.textRegion = (TextView)convertView.findViewById(R.id.text_poisearch_itemregion);
            hold.linearBg = (LinearLayout)convertView.findViewById(R.id.linear_poisearch_itembg);
            convertView.setTag(hold);
        }else{
            hold = (ViewHold)convertView.getTag();
        }
        PoiPoint poiPoint = getItem(position);
        hold.textName.setText(poiPoint.name);
        hold.textAddress.setText(poiPoint.address);
        hold.textRegion.setText(poiPoint.region);
        // The background is reset on every bind, not only at inflation, because a recycled view
        // may have served a different position. In a list of three, positions 0, 1 and 2 get top,
        // centre and bottom; with a single item, the first-row branch wins.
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
        protected TextView textRegion;
        protected TextView textAddress;
        protected LinearLayout linearBg;
    }

}
