/*
 * Binds driving-licence violation records to list rows through the inflate-once view holder kept
 * in each row's tag. Each bind writes only the number, address and money.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.bean.PeccancyLicence;

import java.util.List;

/**
 * 驾驶证违章
 */
public class PeccancyLicenceAdapter extends ArrayAdapter<PeccancyLicence>{

    private Context mContext;
    
    public PeccancyLicenceAdapter(Context context, List<PeccancyLicence> objects) {
        super(context, 0, 0, objects);
        this.mContext = context;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate the row and look up its children only when the list offers no recycled row. The
        // holder in the tag lets later reuse skip findViewById.
        ViewHold hold = null;
        if(convertView == null){
            hold = new ViewHold();
            convertView = View.inflate(mContext, R.layout.goout_peccancy_licence_item, null);
            hold.textNo = (TextView)convertView.findViewById(R.id.text_peccancylicence_itemno);
            hold.textPay = (TextView)convertView.findViewById(R.id.text_peccancylicence_itempay);
            hold.textAddress = (TextView)convertView.findViewById(R.id.text_peccancylicence_itemadd);
            hold.textMoney = (TextView)convertView.findViewById(R.id.text_peccancylicence_itemmoney);
            convertView.setTag(hold);
        }else{
            hold = (ViewHold)convertView.getTag();
        }
        // A recycled row still carries the previous record's text. Each of the three setText calls
        // overwrites its view, and a null field shows as empty text.
        PeccancyLicence peccancyCar = getItem(position);
                hold.textNo.setText(peccancyCar.no);
                hold.textAddress.setText(peccancyCar.address);
                hold.textMoney.setText(peccancyCar.money);
        return convertView;
    }
    
    protected class ViewHold{
        protected TextView textNo;
        protected TextView textPay;
        protected TextView textAddress;
        protected TextView textMoney;
    }
}
