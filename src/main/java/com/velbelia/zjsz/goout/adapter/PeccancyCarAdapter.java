/*
 * Binds vehicle violation records to list rows. Each row shows the money, time, address,
 * description and an integration value. It uses the inflate-once view holder stored in the row
 * tag, so recycled rows skip the view lookups. Unlike most adapters here, it sets no
 * position-dependent background.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.bean.PeccancyCar;

import java.util.List;

public class PeccancyCarAdapter extends ArrayAdapter<PeccancyCar>{
    
    private Context mContext;

    public PeccancyCarAdapter(Context context, List<PeccancyCar> objects) {
        // The ids are 0 because rows are inflated in getView rather than by ArrayAdapter.
        super(context, 0, 0, objects);
        this.mContext = context;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if(convertView == null){
            hold = new ViewHold();
            convertView = View.inflate(mContext, R.layout.goout_peccancy_car_item, null);
            hold.textMoney = (TextView)convertView.findViewById(R.id.text_money);
            hold.textTime = (TextView)convertView.findViewById(R.id.text_time);
            hold.textAddress = (TextView)convertView.findViewById(R.id.text_site);
            hold.textDiscrib = (TextView)convertView.findViewById(R.id.text_description);
            hold.textIntegration = (TextView)convertView.findViewById(R.id.text_integration);
            convertView.setTag(hold);
        }else{
            hold = (ViewHold)convertView.getTag();
        }
        PeccancyCar peccancyCar = getItem(position);
        hold.textMoney.setText(peccancyCar.money);
        hold.textTime.setText(peccancyCar.time);
        hold.textAddress.setText(peccancyCar.address);
        hold.textDiscrib.setText(peccancyCar.description);
        // A recycled row still holds the previous record's text, so the null case must write "0"
        // explicitly rather than skip the call.
        if(peccancyCar.integration != null){
            hold.textIntegration.setText(peccancyCar.integration);
        }else{
            hold.textIntegration.setText("0");
        }
        return convertView;
    }
    
    protected class ViewHold{
        protected TextView textTime;
        protected TextView textAddress;
        protected TextView textDiscrib;
        protected TextView textIntegration;
        protected TextView textMoney;
    }

}
