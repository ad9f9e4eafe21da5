/*
 * Binds each ActivDetailMenu in the list to a row inflated from activ_menu_list_item, writing its
 * menuName and content into two text views. getView reuses a recycled row when the list passes
 * one. It finds the text views only once per row and keeps them in a ViewHold stored as the row's
 * tag, then rebinds both texts on every call.
 */
package com.velbelia.zjsz.activ.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.bean.ActivDetailMenu;

import java.util.List;

/**
 * 基地详情列表页面的基地信息列表
 */
public class ActivDetailMenuAdapter extends ArrayAdapter<ActivDetailMenu> {

    private Context mContext;

    public ActivDetailMenuAdapter(Context context, List<ActivDetailMenu> scenesArrayList) {
        // The layout ids passed up are 0 because getView below inflates its own row layout instead
        // of using the ArrayAdapter default.
        super(context, 0, 0, scenesArrayList);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHold hold;
        if (convertView == null) {

            hold = new ViewHold();

            convertView = View.inflate(mContext, R.layout.activ_menu_list_item, null);

            hold.menuName = (TextView) convertView.findViewById(R.id.name);
            hold.menuContent = (TextView) convertView.findViewById(R.id.menu_content);

            convertView.setTag(hold);

        } else {
            hold = (ViewHold) convertView.getTag();
        }
        ActivDetailMenu menu = getItem(position);

        hold.menuName.setText(menu.menuName);
        hold.menuContent.setText(menu.content);

        return convertView;
    }

    protected class ViewHold {
        protected TextView menuName;
        protected TextView menuContent;

    }


}
