/*
 * Lists the bus lines at the current stop, with each line's name and its stations value. Rows use
 * the inflate-once view holder held in each row's tag and get a top, bottom or centre background
 * from their position.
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
 * 转乘方式为公交时当前站点所连接的线路列表适配器
 */
public class StationDetailAdapter extends ArrayAdapter<BusAbb>{

    private Context mContext;
    
    public StationDetailAdapter(Context context, List<BusAbb> objects) {
        super(context, 0, 0, objects);
        this.mContext = context;
     }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if(convertView == null){
			hold = new ViewHold();
			convertView = View.inflate(mContext, R.layout.goout_trainsit_point_detail_item, null);
			hold.textName = (TextView)convertView.findViewById(R.id.text_pointdetailitem_name);
			hold.textNums = (TextView)convertView.findViewById(R.id.text_pointdetailitem_nums);
			hold.linearBg = (LinearLayout)convertView.findViewById(R.id.linear_pointdetailitem_bg);
			convertView.setTag(hold);
		}else{
			hold = (ViewHold)convertView.getTag();
		}
		
		BusAbb busAbb = getItem(position);
		hold.textName.setText(busAbb.name);
		// A null or "无车" value is replaced with "--" on the BusAbb object itself, not only in the
		// view. This changes the adapter's list data on first display, so later binds of that item
		// already see "--".
		if(busAbb.stations==null || busAbb.stations.equals("无车") ){
			busAbb.stations = "--";
		}
		hold.textNums.setText(busAbb.stations);
		
		// The background is reset on every bind because recycled rows may come from other
		// positions.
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
		protected TextView textNums;
		protected LinearLayout linearBg;
	}
}
