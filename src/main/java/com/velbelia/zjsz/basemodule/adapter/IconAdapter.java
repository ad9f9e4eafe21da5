/*
 * Binds a list of Icon beans to AdapterView rows: each new row inflates layout_adapter_icon, and a
 * ViewHold stored in the row's tag lets recycled rows skip the findViewById lookups; every call to
 * getView then shows the item's drawable and name.
 */
package com.velbelia.zjsz.basemodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.bean.Icon;

import java.util.List;

/**应用界面每个icon的适配器
 * @ClassName IconAdapter
 */
public class IconAdapter extends ArrayAdapter<Icon>{
	private Context mContext;					  // 上下文对象
	
	public IconAdapter(Context context, List<Icon> listIcon) {
		// Both resource ids are 0 because getView never calls the superclass, so ArrayAdapter's
		// own text binding is not used.
		super(context, 0, 0, listIcon);
		this.mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		if(convertView == null){
			viewHold = new ViewHold();
			convertView = View.inflate(mContext, R.layout.layout_adapter_icon, null);
			viewHold.imageIcon = (ImageView) convertView.findViewById(R.id.img_icon);
			viewHold.textIcon = (TextView) convertView.findViewById(R.id.text_iconname);
			convertView.setTag(viewHold);
		}else{
			viewHold = (ViewHold) convertView.getTag();
		}
		
		Icon icon = getItem(position);
		// iconUrl holds a drawable resource id (the data classes set it from R.drawable), not a
		// URL.
		viewHold.imageIcon.setBackgroundResource(icon.iconUrl);
		viewHold.textIcon.setText(icon.iconName);
		
		return convertView;
	}

	protected class ViewHold{
		protected ImageView imageIcon;
		protected TextView textIcon;
	}
}
