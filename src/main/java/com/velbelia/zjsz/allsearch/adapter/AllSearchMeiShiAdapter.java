/*
 * Binds BusinessInfo entries to food rows that show a picture loaded through FinalBitmap, a name,
 * a price per person, a type and a distance. Prices or phone numbers stored as the text "null" are
 * shown as "no price", or the call icon is hidden. Tapping the call icon opens the dialer, and if
 * that fails the number is shown in a toast. Rows are recycled through a tag-held ViewHolder.
 */
package com.velbelia.zjsz.allsearch.adapter;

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
import com.velbelia.zjsz.basemodule.util.ToastUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 美食列表适配器
 */
public class AllSearchMeiShiAdapter extends ArrayAdapter<BusinessInfo> {
	private Context mContext;
	private FinalBitmap mFinalBitmap;

	public AllSearchMeiShiAdapter(Context context, List<BusinessInfo> data) {
		super(context, 0, 0, data);
		mContext = context;
		// One image loader per adapter, with a memory cache of 2048000 and images limited to 300
		// by 200 pixels; the two calls below set the same limits again on the instance.
		mFinalBitmap = FinalBitmap.create(context).configMemoryCacheSize(2048000).
				configBitmapMaxWidth(300).configBitmapMaxHeight(200);
		mFinalBitmap.configBitmapMaxHeight(200);
		mFinalBitmap.configBitmapMaxWidth(300);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_meishi_list_item, null);
			holder.imageUrl = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.textName = (TextView) convertView.findViewById(R.id.name);
			holder.textPrice = (TextView) convertView.findViewById(R.id.price);
			holder.textTheme = (TextView) convertView.findViewById(R.id.type);
			holder.textDistance = (TextView) convertView.findViewById(R.id.distance);
			holder.imgTel = (ImageView) convertView.findViewById(R.id.img_meishi_call);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BusinessInfo cate = getItem(position);
		// The picture is fetched from cate.imageUrl into the row's image view; this happens on
		// every bind, so a recycled row is overwritten with the current entry's picture.
		mFinalBitmap.display(holder.imageUrl, cate.imageUrl);
		// The row title is taken from the imgInto field, not from a name field.
		holder.textName.setText(cate.imgInto);
		if (!cate.price.equals("null")) {
			// Example: a price of "45" is shown as "￥45/人".
			holder.textPrice.setText("￥" + cate.price + "/人");
		} else {
			holder.textPrice.setText("暂无价格");
		}
		holder.textTheme.setText(cate.type);
		holder.textDistance.setText("距离：" + cate.distance);
		// The price and tel fields must be non-null strings, because the text "null" marks a
		// missing value.
		if (!cate.tel.equals("null")) {
			holder.imgTel.setVisibility(View.VISIBLE);
		}else {
			holder.imgTel.setVisibility(View.GONE);
		}
		
		// The listener is set again on every bind, so the dialer opens with the number of the
		// entry the row shows now.
		holder.imgTel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL); 
					intent.setData(Uri.parse("tel:" + cate.tel));
					mContext.startActivity(intent);
				} catch (Exception e) {
					// 无法拨号时显示号码
					ToastUtil.showToast(getContext(), cate.tel).show();
				}
				
			}
		});
		return convertView;
	}

	protected class ViewHolder {
		protected TextView textName,textPrice,textDistance,textTheme;
		protected ImageView imageUrl,imgTel;
	}
}
