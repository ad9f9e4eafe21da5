/*
 * Renders parking entries as list rows and reuses recycled rows through a ViewHold tag, so child
 * views are looked up once per inflation. Each bind writes the name, address and free-space count
 * as given. The distance string goes through getDistance to become a metre or kilometre label. The
 * row background depends on whether the row is first, last or in between.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.bean.ParkingInfo;

import java.util.List;

public class ParkingAdapter extends ArrayAdapter<ParkingInfo> {

    private Context mContext;

    public ParkingAdapter(Context context, List<ParkingInfo> objects) {
        // The ids are 0 because rows are inflated in getView rather than by ArrayAdapter.
        super(context, 0, 0, objects);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if(convertView == null){
            hold = new ViewHold();
            convertView = View.inflate(mContext, R.layout.goout_parking_item, null);
            hold.textName = (TextView)convertView.findViewById(R.id.text_parking_itemname);
            hold.textAddress = (TextView)convertView.findViewById(R.id.text_parking_itemaddress);
            hold.textDistance = (TextView)convertView.findViewById(R.id.text_parking_itemDistance);
            hold.textNum = (TextView)convertView.findViewById(R.id.text_parking_itemnum);
            hold.linearBg = (LinearLayout)convertView.findViewById(R.id.linear_parking_itembg);
            convertView.setTag(hold);
        }else{
            hold = (ViewHold)convertView.getTag();
        }
        ParkingInfo parkingInfo = getItem(position);
        hold.textName.setText(parkingInfo.name);
        hold.textDistance.setText(getDistance(parkingInfo.distance));
        hold.textAddress.setText(parkingInfo.address);
        hold.textNum.setText(parkingInfo.emptyNum);
        // The first-row test comes before the last-row test, so in a one-item list that single row
        // gets the top background.
        if(position == 0){
            hold.linearBg.setBackgroundResource(R.drawable.ic_listbg_top);
        }else if(position == getCount() - 1){
            hold.linearBg.setBackgroundResource(R.drawable.ic_listbg_bottom);
        }else{
            hold.linearBg.setBackgroundResource(R.drawable.ic_listbg_center);
        }
        return convertView;
    }
    /**
     * 把单位为米的距离转换成公里单位
     * @param distances
     * @return
     */
    private String getDistance(String distances){
        String s = null;
        Double distance = Double.parseDouble(distances);
        if(distance >= 1000){
            s = String.format("%.1f", distance/1000) ;
            s += "公里";
        }else{
            s = String.format("%.0f", distance);
            s += "米";
        }
        return s;
    }
    
    protected class ViewHold{
        protected TextView textName;
        protected TextView textAddress;
        protected TextView textNum;
        protected TextView textDistance;
        protected LinearLayout linearBg;
    }
    
    
}
