/*
 * Renders road information rows with a title, state, content, time and formatted distance, reusing
 * rows through a view holder stored in each row's tag. Distances arrive as metre strings and
 * getDistance turns them into display text. Rows get no position-based background.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.bean.RoadInfo;

import java.util.List;

/**
 * 实时信息适配器
 */
public class RoadFontAdapter extends ArrayAdapter<RoadInfo>{
    
    private Context mContext;
    
    public RoadFontAdapter(Context context, List<RoadInfo> objects) {
        super(context, 0,0, objects);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if(convertView == null){
            hold = new ViewHold();
            convertView = View.inflate(mContext, R.layout.goout_road_font_fragmentitem, null);
            hold.textTitle = (TextView)convertView.findViewById(R.id.text_road_font_title);
            hold.textState = (TextView)convertView.findViewById(R.id.text_road_font_state);
            hold.textConten = (TextView)convertView.findViewById(R.id.text_road_font_conten);
            hold.textTime = (TextView)convertView.findViewById(R.id.text_road_font_time);
            hold.textDistance = (TextView)convertView.findViewById(R.id.text_road_font_distance);
            convertView.setTag(hold);
        }else{
            hold = (ViewHold)convertView.getTag();
        }
        RoadInfo roadInfo = getItem(position);
        hold.textTitle.setText(roadInfo.title);
        hold.textState.setText(roadInfo.state);
        hold.textConten.setText(roadInfo.content);
        hold.textTime.setText(roadInfo.time);
        hold.textDistance.setText(getDistance(roadInfo.distance));
        return convertView;
    }
    /**
     * 把单位为米的距离转换成公里单位
     * @param distances
     * @return
     */
    private String getDistance(String distances){
        // Starts empty, so an empty input yields an empty label instead of a parse error. A null
        // input still throws at the equals call.
        String s = "";
        if(!distances.equals("")){
            Double distance = Double.parseDouble(distances);
            // A parsed value of 1000 or more becomes kilometres with one decimal, so "2300" gives
            // "2.3公里". Smaller values become whole metres, so "80" gives "80米" and "999.6" gives
            // "1000米".
            if(distance >= 1000){
                s = String.format("%.1f", distance/1000) ;
                s += "公里";
            }else{
                s = String.format("%.0f", distance);
                s += "米";
            }
        }
        return s;
    }
    
    protected class ViewHold{
        protected TextView textTitle;
        protected TextView textState;
        protected TextView textConten;
        protected TextView textTime;
        protected TextView textDistance;
    }

}
