/*
 * Binds a list of daily Weather forecasts to list rows, showing each entry's weather type and
 * temperature. getView inflates the item layout only when no recycled row is given, caches its two
 * text views in a ViewHold stored as the row's tag, and on reuse reads that holder back instead of
 * searching the view tree again.
 */
package com.velbelia.zjsz.information.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.information.bean.Weather;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WeatherAdapter extends ArrayAdapter<Weather> {

	private Context mContext;
	private FinalBitmap mFinalBitmap;

	public WeatherAdapter(Context context, List<Weather> news) {

		// The zero layout and text ids are not used, because getView inflates its own layout.
		super(context, 0, 0, news);
		mContext = context;
		// Memory cache of 1024*1000*2 = 2,048,000, with bitmaps capped at 720 by 480.
		mFinalBitmap = FinalBitmap.create(context).configMemoryCacheSize(1024*1000*2).configBitmapMaxWidth(720).configBitmapMaxHeight(480);
	}

	@SuppressWarnings("null")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHold viewHold;
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = View.inflate(mContext, R.layout.information_weather_item, null);
			viewHold.text_cloud = (TextView) convertView.findViewById(R.id.text_cloud);
			viewHold.text_limit = (TextView) convertView.findViewById(R.id.text_limit);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		Weather weather = this.getItem(position);
	    viewHold.text_cloud.setText(weather.changeweather);
	    viewHold.text_limit.setText(weather.temperature);
		return convertView;
	}

	private class ViewHold {
		private TextView text_limit;
		private TextView text_date;
		private TextView text_week;
		private TextView text_cloud;
		private ImageView image;
	}
}
