package com.velbelia.zjsz.activ.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.bean.CityActiv;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 城市活动列表适配器：图片、名称、开始时间、地点、报名人数/名额、点赞数
 */
public class CityActivAdapter extends ArrayAdapter<CityActiv> {

	private Context mContext;
	private FinalBitmap mFinalBitmap;

	public CityActivAdapter(Context context, List<CityActiv> list) {
		super(context, 0, 0, list);
		mContext = context;
		mFinalBitmap = FinalBitmap.create(context).configMemoryCacheSize(2048 * 1000).configBitmapMaxWidth(300).configBitmapMaxHeight(200);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.activ_city_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img_cityactiv);
			holder.textName = (TextView) convertView.findViewById(R.id.text_cityactiv_name);
			holder.textTime = (TextView) convertView.findViewById(R.id.text_cityactiv_time);
			holder.textAddress = (TextView) convertView.findViewById(R.id.text_cityactiv_address);
			holder.textPerson = (TextView) convertView.findViewById(R.id.text_cityactiv_person);
			holder.textAssist = (TextView) convertView.findViewById(R.id.text_cityactiv_assist);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityActiv activ = getItem(position);
		mFinalBitmap.display(holder.img, activ.imgUrl);
		holder.textName.setText(activ.name);
		holder.textTime.setText(formatTime(activ.beginTime));
		holder.textAddress.setText(activ.address);
		if ("0".equals(activ.maxsign)) {
			holder.textPerson.setText(activ.person + "/不限");
		} else {
			holder.textPerson.setText(activ.person + "/" + activ.maxsign);
		}
		holder.textAssist.setText(activ.assist);
		return convertView;
	}

	/** yyyyMMddHHmmss -> yyyy-MM-dd HH:mm；其他格式原样显示 */
	private static String formatTime(String time) {
		if (time == null || time.length() < 12) {
			return time;
		}
		return time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8) + " "
				+ time.substring(8, 10) + ":" + time.substring(10, 12);
	}

	protected class ViewHolder {
		protected ImageView img;
		protected TextView textName;
		protected TextView textTime;
		protected TextView textAddress;
		protected TextView textPerson;
		protected TextView textAssist;
	}
}
