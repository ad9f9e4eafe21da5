/*
 * Binds BusinessInfo records to rows inflated from allsearch_business_list_item, each showing an
 * image loaded by FinalBitmap, a name, a type, an address, a distance and an optional call icon.
 * getView reuses recycled rows through a ViewHolder kept as the row's tag, then rewrites every
 * shown value so nothing from an earlier item remains. Tapping the call icon opens the dialer with
 * the item's number, and if that throws, a dialog shows the number.
 */
package com.velbelia.zjsz.allsearch.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.allsearch.bean.BusinessInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BusinessAdapter extends ArrayAdapter<BusinessInfo>{
	private FinalBitmap mFinalBitmap;
	protected class ViewHolder {
		protected ImageView imageUrl;
		  protected TextView textName;
		  protected TextView text_fill;
		  protected TextView textPrice;
		  protected TextView textTheme;//地址
		  protected TextView textDistance;
		  protected ImageView imgTel;
	  }
	private Context mContext;
	public BusinessAdapter(Context context, List<BusinessInfo> objects) {
		// Both resource ids are 0 because getView inflates its own layout and never uses the
		// ArrayAdapter default row.
		super(context, 0, 0, objects);
		mContext = context;
		// The memory cache is 1024 * 2000 = 2,048,000 bytes, and loaded bitmaps are limited to 300
		// by 200 pixels.
		mFinalBitmap = FinalBitmap.create(context).configMemoryCacheSize(1024 * 2000).configBitmapMaxWidth(300).configBitmapMaxHeight(200);
		mFinalBitmap.configBitmapMaxHeight(200);
		mFinalBitmap.configBitmapMaxWidth(300);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
	    // A null convertView means there is no row to recycle, so the views are found once and
	    // kept in the holder; recycled rows skip these lookups.
	    if (convertView == null) {
	        viewHolder = new ViewHolder();
	        convertView = View.inflate(mContext, R.layout.allsearch_business_list_item, null);
	        viewHolder.imageUrl = (ImageView) convertView.findViewById(R.id.img_icon);
	        viewHolder.textName = (TextView) convertView.findViewById(R.id.name);
	        viewHolder.textPrice = (TextView) convertView.findViewById(R.id.price);
	        viewHolder.textTheme = (TextView) convertView.findViewById(R.id.type);
	        viewHolder.textDistance = (TextView) convertView.findViewById(R.id.distance);
	        viewHolder.imgTel = (ImageView) convertView.findViewById(R.id.img_meishi_call);
	        viewHolder.text_fill = (TextView) convertView.findViewById(R.id.text_fill);
	        convertView.setTag(viewHolder);
	      } else {
	        viewHolder = (ViewHolder) convertView.getTag();
	      }
	    final BusinessInfo cate = getItem(position);
	    mFinalBitmap.display(viewHolder.imageUrl, cate.imageUrl); 
	    viewHolder.textName.setText(cate.imgInto);
	    // The view with id price shows the item's type, not a price.
	    viewHolder.textPrice.setText(cate.type);
	    if (cate.adress!=null) {
	    	// A null address falls back to a fixed city name, so a recycled row never keeps the
	    	// previous item's address.
	    	viewHolder.textTheme.setText(cate.adress);
		}else {
			viewHolder.textTheme.setText("苏州市");
		}
	    viewHolder.textDistance.setText("距离：" + cate.distance);
	    /****************************Call phone******************************************/
	    if(!cate.tel.equals("null")){
	    	// Only the literal text "null" hides the icon and its divider line; both branches set
	    	// visibility because the row may be recycled from an item with the other state.
	    	viewHolder.imgTel.setVisibility(View.VISIBLE);
	    	convertView.findViewById(R.id.img_call_line).setVisibility(View.VISIBLE);
	    }else{
	    	viewHolder.imgTel.setVisibility(View.GONE);
	    	convertView.findViewById(R.id.img_call_line).setVisibility(View.GONE);
	    }
	    // The listener is set again on every bind, so the captured cate always matches the row's
	    // current item.
	    viewHolder.imgTel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					  Intent callIntent = new Intent(); 
					  // DIAL fills the number into the dialer without placing the call.
					  callIntent.setAction("android.intent.action.DIAL");
					  callIntent.setData(Uri.parse("tel:"+ cate.tel));
					  mContext.startActivity(callIntent);
				}catch (Exception e) {
					new AlertDialog.Builder(getContext()).setTitle("提示信息").setMessage(cate.tel).setCancelable(false).setPositiveButton("知道了", null).create().show();
				}
			}
		});
	    return convertView;
	}
}
