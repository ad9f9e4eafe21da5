/*
 * The coach ticket search screen lets the user pick a departure station, a destination and a date,
 * then sends them to QueryCoachActivity together with the station's area and station codes. An
 * advert carousel is filled through Api, advanced by slideRunnable on slideHandler, and kept in
 * step with indicator dots by onPageSelected. The departure station comes back from
 * MotorStationActivity through onActivityResult and replaces areaCode and stationCode, the
 * destination comes from the city list and the date from the calendar. A click record is saved in
 * onCreate, and the serial number it returns is sent back with the update in onStop.
 */
package com.velbelia.zjsz.coach.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.adapter.AdvertSlideAdapter;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.OtherApi;
import com.velbelia.zjsz.basemodule.bean.Advert;
import com.velbelia.zjsz.basemodule.calendar.CalendarActiivty;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.traintickets.citylist.CityListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CoachTicketActivity extends Activity implements OnClickListener {

	/**
	 * x1,y1 hold the last touch-down point and x2,y2 the last touch-up point; the ViewPager touch
	 * listener compares them to tell a tap from a swipe.
	 */
	private float x1, y1;
	private TextView startCity, endCity, startTime;
	private Runnable slideRunnable;
	private Handler slideHandler ;
	private Dialog mDialog;
	private TextView mTitle, mHint;
	private List<Advert> adverts;
	private float x2 = 0, y2 = 0;
	/**
	 * areaCode and stationCode are sent with every query; they start paired with the preset start
	 * station text set in onCreate and are overwritten when a station is picked. mToken is filled
	 * by the token file read, and serinum by the click-record callback for use in onStop.
	 */
	private String mToken, serinum,areaCode="01320500AAA",stationCode = "003";
	private OtherApi otherApi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_coach_ticket_home);
		
		// One toast with empty text is created here and reused through setText and show for every
		// error message on this screen.
		final Toast toast = ToastUtil.showToast(CoachTicketActivity.this, "");
		
		
		/**
		 * 返回
		 */
		findViewById(R.id.text_menuback).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/**
		 * 购票须知
		 */
		findViewById(R.id.order_notice).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CoachTicketActivity.this,BuyTicketNoticeActivity.class);
				startActivity(intent);
			}
		});

		/**
		 * 设置标题栏高度
		 */
		RelativeLayout headView= (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(CoachTicketActivity.this, headView);

		/**
		 * 广告轮播
		 */
		adverts = new ArrayList<Advert>();
		// The adapter and the dot-building code share the adverts list, so the advert callback
		// refills this same list instead of replacing it.
		final AdvertSlideAdapter slideAdapter = new AdvertSlideAdapter(this, adverts);

		final ViewPager viewPager = (ViewPager) findViewById(R.id.train_viewpager);
		viewPager.setAdapter(slideAdapter);
		
		final LinearLayout pointLay = (LinearLayout) findViewById(R.id.point_viewPage);
		
		// 存放点的List
		final List<ImageView> points = new ArrayList<ImageView>();
		points.clear();    // 清空之前显示的点
		pointLay.removeAllViews();

		// 只有一张广告时不设置
		if (adverts.size() != 1) {
			// Builds one dot per advert and marks the first as selected; with exactly one advert
			// no dots are built. adverts is still empty at this point, so dots appear only when
			// the advert callback repeats this block with data.
			for (int i = 0; i < adverts.size(); i++) {
				ImageView point = new ImageView(CoachTicketActivity.this);
				point.setBackgroundResource(R.drawable.base_slide_point);
				if (i == 0) {
					point.setSelected(true);
				} else {
					point.setSelected(false);
				}
				points.add(point);
				pointLay.addView(point);
			}
		}
		slideAdapter.notifyDataSetChanged();
		
		slideHandler = new Handler();
		
		// Moves one page forward, wrapping from the last page to the first. While there are no
		// pages it reposts itself; otherwise onPageSelected rearms it, so rotation continues only
		// while pages keep changing.
		slideRunnable = new Runnable() {
			@Override
			public void run() {
				AdvertSlideAdapter adapter = (AdvertSlideAdapter) viewPager.getAdapter();
				if (adapter == null || adapter.getCount() == 0) {
					slideHandler.postDelayed(this, 3000);
					return;
				}
				// Example with 3 adverts: the items go 0, 1, 2, then back to 0.
				if (viewPager.getCurrentItem() == (adapter.getCount() - 1)) {
					if (adapter != null && adapter.getCount() != 0) {
						viewPager.setCurrentItem(0);
					}
				} else {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}
			}
		};
		
		slideHandler.postDelayed(slideRunnable, 3000);

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				for (int i = 0; i < points.size(); i++) {
					AdvertSlideAdapter adapter = (AdvertSlideAdapter) viewPager.getAdapter();
					if (adapter == null || adapter.getCount() == 0) {
						break;
					}

					// The timer is reset once per dot. Calling removeCallbacks before postDelayed
					// leaves only one pending advance, so a manual swipe restarts the 3-second
					// wait. With a single advert points is empty, so nothing rearms the timer
					// here.
					slideHandler.removeCallbacks(slideRunnable);
					slideHandler.postDelayed(slideRunnable, 3000);

					// Only the dot at the selected index gets the selected drawable; every other
					// dot is set to the normal one.
					if (i == arg0) {
						points.get(i).setBackgroundResource(R.drawable.ic_base_point_selected);
					} else {
						points.get(i).setBackgroundResource(R.drawable.ic_base_point_normal);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// On each scroll state change the parent is asked not to intercept touch events,
				// so enclosing views leave the drag to the pager.
				viewPager.getParent().requestDisallowInterceptTouchEvent(true);
			}
		});

		viewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x1 = event.getX();
					y1 = event.getY();
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getX();
					y2 = event.getY();
				}

				// 视为点击
				if (Math.abs(x1 - x2) <= 5 && Math.abs(y1 - y2) <= 5 && !adverts.isEmpty()) {

					// Reached when the last down and up points are within 5 pixels on both axes.
					// The check runs for every event, so during a gesture it compares the new down
					// point with the previous up point.
					int index = ((ViewPager) v).getCurrentItem();
					final Advert advert = adverts.get(index);
					int type = advert.type;
				}

				// Returning false leaves the event to the ViewPager itself, so swiping still
				// works.
				return false;
			}
		});

		/**
		 * 获取广告
		 */
		Api api = new Api();

		// On success with at least one advert, the list contents are replaced and the dots are
		// rebuilt. An empty or failed result keeps the current adverts and dots.
		api.setOnGetAdvertsListener(new OnListListener<Advert>() {

			@Override
			public void onList(boolean success, List<Advert> data, int errorCode, String msg) {
				if (success) {
					if (data != null && data.size() > 0) {
						adverts.clear();
						adverts.addAll(data);
						slideAdapter.notifyDataSetChanged();
						
						points.clear();    // 清空之前显示的点
						pointLay.removeAllViews();

						// 只有一张广告时不设置
						if (adverts.size() != 1) {
							for (int i = 0; i < adverts.size(); i++) {
								ImageView point = new ImageView(CoachTicketActivity.this);
								point.setBackgroundResource(R.drawable.base_slide_point);
								if (i == 0) {
									point.setSelected(true);
								} else {
									point.setSelected(false);
								}
								points.add(point);
								pointLay.addView(point);
							}
						}
					}
				}
			}

			@Override
			public void onError(ErrorCode error) {
				// Only these three error codes produce a toast; any other code is silent.
				if(error.equals(ErrorCode.DataError)){
					toast.setText("数据错误");
					toast.show();
				}else if(error.equals(ErrorCode.NetworkError)){
					toast.setText("网络错误");
					toast.show();
				}else if(error.equals(ErrorCode.ServerError)){
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});

		// The result arrives through the listener registered above, so the listener has to be set
		// before this call.
		api.getAdverts("9");
		
		/**
		 * 查询订单
		 */
		
		mDialog = new Dialog(this, R.style.CustomDialog);
		// The dialog is built once and shown again each time an order query is attempted while
		// logged out.
		mDialog.setContentView(R.layout.layout_custom_dialog);
		mTitle = (TextView) mDialog.findViewById(R.id.text_title);
		mHint = (TextView) mDialog.findViewById(R.id.text_hint);
		mTitle.setText("温馨提示");
		mHint.setText("登录后方可查看订单信息，请先登录！");

		findViewById(R.id.text_query_order).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonData.getInstance().isLogined()) {
					Intent intent = new Intent(CoachTicketActivity.this, MyCoachOrderActivity.class);
					startActivity(intent);
				} else {
					mDialog.show();

					// The buttons are rebound on every show. dialog_button_cancel opens
					// LoginActivity and then closes the dialog, and dialog_button_ok only closes
					// it.
					mDialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CoachTicketActivity.this, LoginActivity.class);
							startActivity(intent);
							mDialog.cancel();
						}
					});

					mDialog.findViewById(R.id.dialog_button_ok).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.cancel();
						}
					});
				}
			}
		});

		startCity = (TextView) findViewById(R.id.start_city_name);
		startCity.setText("苏州北站");
		endCity=(TextView) findViewById(R.id.end_city_name);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date becomes the default departure date in yyyy-MM-dd form, for example 2-digit
		// month and day as in "yyyy-07-05".
		String strTime = formatter.format(new Date(System.currentTimeMillis()));

		startTime = (TextView) findViewById(R.id.start_time);
		startTime.setText(strTime);

		// These clicks go to onClick(View) below; text_refresh has no case there, so it falls to
		// default and does nothing.
		findViewById(R.id.linear_start_city).setOnClickListener(this);
		findViewById(R.id.linear_end_city).setOnClickListener(this);
		findViewById(R.id.layout_start_off_time).setOnClickListener(this);
		findViewById(R.id.text_refresh).setOnClickListener(this);

		/**
		 * 查询
		 */
		findViewById(R.id.query_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The query reads the current view texts at click time, so picks made through
				// onActivityResult are included.
				Intent intent = new Intent(CoachTicketActivity.this, QueryCoachActivity.class);
				intent.putExtra("startCity", startCity.getText().toString());
				intent.putExtra("areaCode", areaCode);
				intent.putExtra("stationCode", stationCode);
				intent.putExtra("endCity", endCity.getText().toString());
				intent.putExtra("startTime", startTime.getText().toString());
				startActivity(intent);
			}
		});
		
		/**
		 * tokenInfo
		 */
		String tokenInfo = FileUtils.getPrivatePath(CoachTicketActivity.this, "tokenInfo.json");
		AsyncFileAccessor.read(tokenInfo, String.class,false, new OnDataListener<String>() {

			@Override
			public void onData(boolean success, String data, int errorCode,String msg) {
				// The read callback stores data without checking the success flag.
				mToken = data;
			}

			@Override
			public void onError(ErrorCode error) {
			}
		});
		
		otherApi = new OtherApi();
		// The serial number reported here is stored only on success with non-null data, and onStop
		// sends it back through updateModelClickRecord.
		otherApi.setOnSaveModelClickRecordListener(new OnDataListener<String>() {

			@Override
			public void onData(boolean success, String data, int errorCode,String msg) {
				if(success){
					if(data!=null){
					serinum=data;
					Log.i("---------CoachTicketActivity:标识码---------", serinum);
					}
				}
			}

			@Override
			public void onError(ErrorCode error) {
				
			}
		});
		//记录点击数据
		otherApi.saveModelClickRecord(mToken, CommonData.getInstance().getVersionInfo(), "0", "2",CommonData.getInstance().getIMEI(), CommonData.getInstance().getChannelNum());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending posts stops the carousel runnable from touching the pager after the
		// activity is destroyed.
		slideHandler.removeCallbacks(slideRunnable);
	}

	@Override
	public void onClick(View v) {
		// The station picker and the calendar both use request code 100; onActivityResult tells
		// the date result apart by its result code.
		switch (v.getId()) {

		// 选择始发地
		case R.id.linear_start_city:
			Intent intent = new Intent(CoachTicketActivity.this, MotorStationActivity.class);
			startActivityForResult(intent, 100);
			break;
			
		case R.id.linear_end_city:
			intent = new Intent(CoachTicketActivity.this, CityListActivity.class);
			intent.putExtra("name", "选择达到站点");
			intent.putExtra("tag", 2);
			startActivityForResult(intent, 200);
			break;
		// 选择时间
		case R.id.layout_start_off_time:
			intent = new Intent(CoachTicketActivity.this, CalendarActiivty.class);
			intent.putExtra("date", 8);
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK with request 100 replaces the station text and both codes. RESULT_OK with
		// request 200 sets the end city only when the returned tag is 2.
		if (resultCode == RESULT_OK) {
			// 处理选择始发地后返回的结果
			if (requestCode == 100) {
				final String station = data.getStringExtra("station");
				areaCode = data.getStringExtra("areaCode");
				stationCode = data.getStringExtra("stationCode");
				startCity.setText(station);
			}
			//处理选择达到站点后返回的结果
			else if (requestCode == 200) {
				String city = data.getStringExtra("city");
				int tag = data.getExtras().getInt("tag");
				switch (tag) {
				case 2:
					endCity.setText(city);
					break;
				default:
					break;
				}
			}
		}

		if (resultCode == 200) {
			// The date is recognised by result code 200, whatever the request code was.
			startTime.setText(data.getStringExtra("startTime"));
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Sent on every stop. serinum is whatever the save callback stored, and null if none has
		// arrived yet.
		otherApi.updateModelClickRecord(mToken, CommonData.getInstance().getVersionInfo(), "0", "2", serinum, CommonData.getInstance().getChannelNum());
	}
}
