/*
 * Shows the weather for the city passed in the intent extra city. onCreate looks up the
 * current-conditions views and three forecast rows, registers a listener on the information API,
 * and then requests that city's weather. The listener fills views by each entry's position in
 * weatherList: entry 0 feeds today's temperature, description, wind, icon, PM2.5 and quality,
 * entries 1 to 3 feed the forecast rows, and later entries are ignored. Errors show a message for
 * each known error code in one reused toast, and the back view finishes the activity.
 */
package com.velbelia.zjsz.information.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.information.api.InformationApi;
import com.velbelia.zjsz.information.bean.CityWeather;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;

public class WeatherActivity extends Activity {

	private String  limit;
	/**
	 * Set from the first weather entry's changeweather field when a result arrives.
	 */
	private String mType;
	/**
	 * Image loader for weather icons, set to a 2048000-byte memory cache and a 720 by 480 maximum
	 * bitmap size.
	 */
	private FinalBitmap mFinalBitmap;
	private LinearLayout mLinearLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_weather_details);
		mFinalBitmap = FinalBitmap.create(this).configMemoryCacheSize(2048000).configBitmapMaxWidth(720)
				.configBitmapMaxHeight(480);
		findViewById(R.id.text_weather_menuback).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		Intent intent = getIntent();
		// The city name is passed to getWeatherList exactly as received, including null if the
		// extra is missing.
		String chengshi = intent.getStringExtra("city");

		// The loading panel is hidden only after a successful, non-null result; after an error it
		// stays visible.
		mLinearLoading = (LinearLayout) findViewById(R.id.linear_loading);

		final TextView real = (TextView) findViewById(R.id.real_time);
		final TextView minuent = (TextView) findViewById(R.id.temperatureLow);
		final ImageView weatherimg1 = (ImageView) findViewById(R.id.weatherimg1);
		final TextView changeweather = (TextView) findViewById(R.id.changeweather);
		final TextView wind = (TextView) findViewById(R.id.wind);
		final TextView pm = (TextView) findViewById(R.id.pm);
		final TextView quality = (TextView) findViewById(R.id.quality);
		final TextView weather_week1 = (TextView) findViewById(R.id.weather_week1);
		final TextView weather_date1 = (TextView) findViewById(R.id.weather_date1);
		final ImageView weather_img1 = (ImageView) findViewById(R.id.weather_img1);
		final TextView weather_cloud1 = (TextView) findViewById(R.id.weather_cloud1);
		final TextView weather_limit1 = (TextView) findViewById(R.id.weather_limit1);

		final TextView weather_week2 = (TextView) findViewById(R.id.weather_week2);
		final TextView weather_date2 = (TextView) findViewById(R.id.weather_date2);
		final ImageView weather_img2 = (ImageView) findViewById(R.id.weather_img2);
		final TextView weather_cloud2 = (TextView) findViewById(R.id.weather_cloud2);
		final TextView weather_limit2 = (TextView) findViewById(R.id.weather_limit2);

		final TextView weather_week3 = (TextView) findViewById(R.id.weather_week3);
		final TextView weather_date3 = (TextView) findViewById(R.id.weather_date3);
		final ImageView weather_img3 = (ImageView) findViewById(R.id.weather_img3);
		final TextView weather_cloud3 = (TextView) findViewById(R.id.weather_cloud3);
		final TextView weather_limit3 = (TextView) findViewById(R.id.weather_limit3);
		InformationApi api=new InformationApi();
		// Created once with empty text so onError can change its text and show it again, so
		// repeated errors reuse one toast rather than stacking new ones.
		final Toast	toast = ToastUtil.showToast(WeatherActivity.this, "");
		api.setOnGetWeatherListener(new OnDataListener<CityWeather>() {

			@Override
			public void onData(boolean isSuccess, CityWeather data, int errorCode, String errorReason) {
				// A failed or null result leaves every view as it was.
				if (isSuccess&&data!=null) {
					mLinearLoading.setVisibility(View.GONE);
					real.setText(data.real);
					// The index picks the target views. For example, five entries fill today's
					// views and all three rows, and the fifth is skipped; two entries fill today
					// and row 1, leaving rows 2 and 3 untouched.
					for (int i = 0; i < data.weatherList.size(); i++) {
						switch (i) {
						case 0:
								minuent.setText(data.weatherList.get(i).temperature);
								changeweather.setText(data.weatherList.get(i).description);
								wind.setText(data.weatherList.get(i).wind);
								mType =	data.weatherList.get(i).changeweather;
							    // A missing icon URL skips the load, so the image view keeps
							    // whatever it showed before.
							    if (data.weatherList.get(i).weatherUrl!=null) {
							    	mFinalBitmap.display(weatherimg1,data.weatherList.get(i).weatherUrl);
								}
							    // The PM2.5 label is shown only for a non-empty value and is
							    // cleared otherwise.
							    if (data.pm5!=null&&!data.pm5.equals("")) {
							    	pm.setText("PM2.5: "+data.pm5);
							    }else {
								    	pm.setText("");
								}

							    if (data.quality!=null&&!data.quality.equals("")) {
							    	quality.setText(data.quality);
							    }else {
							    	quality.setText("null");
								}
							break;
						case 1:
							// Rows 1 to 3 follow the same pattern: icon if a URL exists, then
							// week, date, description and temperature.
							if (data.weatherList.get(i).weatherUrl!=null) {
						    	mFinalBitmap.display(weather_img1,data.weatherList.get(i).weatherUrl);
							}
							weather_week1.setText(data.weatherList.get(i).week);
							weather_date1.setText(data.weatherList.get(i).date);
							weather_cloud1.setText(data.weatherList.get(i).description);
							 weather_limit1.setText(data.weatherList.get(i).temperature);
							 break;
						case 2:
							if (data.weatherList.get(i).weatherUrl!=null) {
						    	mFinalBitmap.display(weather_img2,data.weatherList.get(i).weatherUrl);
							}
							weather_week2.setText(data.weatherList.get(i).week);
							weather_date2.setText(data.weatherList.get(i).date);
							weather_cloud2.setText(data.weatherList.get(i).description);
							 weather_limit2.setText(data.weatherList.get(i).temperature);
							break;
						case 3:
							if (data.weatherList.get(i).weatherUrl!=null) {
						    	mFinalBitmap.display(weather_img3,data.weatherList.get(i).weatherUrl);
							}
							weather_week3.setText(data.weatherList.get(i).week);
							weather_date3.setText(data.weatherList.get(i).date);
							weather_cloud3.setText(data.weatherList.get(i).description);
							 weather_limit3.setText(data.weatherList.get(i).temperature);
							break;
						}
					}
				}

			}

			@Override
			public void onError(ErrorCode code) {
				// Error codes other than these three show no toast.
				if (code.equals(ErrorCode.DataError)) {
					toast.setText("数据错误");
					toast.show();
				} else if (code.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				} else if (code.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				}

			}
		});
		// The request is sent only after the listener is registered, so a reply always has a
		// handler.
		api.getWeatherList(chengshi);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing and session timing are both started here and ended in onPause, keyed by this
		// class name.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

}
