/*
 * Shows the detail of one city activity, read from the "cityactiv" intent extra, and fills its
 * text views from an ActivApi detail request. It also runs an advert slideshow. A shared advert
 * list backs the pager adapter, the tap handler and the indicator dots. A Handler runnable and the
 * page-change listener keep re-arming each other to advance the pages. The buttons open the
 * sign-up and comment screens with the same activity object, and the analytics calls are paired
 * across onResume and onPause.
 */
package com.velbelia.zjsz.activ.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.api.ActivApi;
import com.velbelia.zjsz.activ.bean.CityActiv;
import com.velbelia.zjsz.activ.bean.CityActivDetail;
import com.velbelia.zjsz.basemodule.activity.AdvertActivity;
import com.velbelia.zjsz.basemodule.adapter.AdvertSlideAdapter;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.bean.Advert;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CityActivDetailActivity extends Activity{
	
	/**
	 * Loading panel, hidden only when the detail request reports success.
	 */
	private LinearLayout linear_loading;
	
	/**
	 * Posts the slideshow runnable on the main thread; every pending post is dropped in onDestroy.
	 */
	private final Handler handler = new Handler();
	
	/**
	 * Touch-down and touch-up coordinates, compared on release to tell a tap from a swipe.
	 */
	private float x1=0;
	private float y1=0;
	private float x2=0;
	private float y2=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activ_citydetail);
		// Its id drives the detail request, and the same object is forwarded to the sign-up and
		// comment screens.
		final CityActiv activ = (CityActiv) getIntent().getSerializableExtra("cityactiv");
		linear_loading = (LinearLayout) findViewById(R.id.linear_activ_loading);
		final TextView textName = (TextView) findViewById(R.id.text_citydetail_name);
		final TextView textActivTime = (TextView) findViewById(R.id.text_citydetail_activtime);
		final TextView textAddress = (TextView) findViewById(R.id.text_citydetail_address);
		final TextView textFee = (TextView) findViewById(R.id.text_citydetail_fee);
		final TextView textEndTime = (TextView) findViewById(R.id.text_citydetail_endtime);
		final TextView textPerson = (TextView) findViewById(R.id.text_citydetail_person);
		final TextView textContent = (TextView) findViewById(R.id.text_citydetail_content);
		final TextView textPartake = (TextView) findViewById(R.id.text_citydetail_partake);
		
		/*
		 * 头条广告
		 */
		final List<Advert> adverts = new ArrayList<Advert>();
		final AdvertSlideAdapter slideAdapter = new AdvertSlideAdapter(CityActivDetailActivity.this, adverts);
		final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		final Runnable runnable;
	    viewPager.setAdapter(slideAdapter);
	    
		final LinearLayout pointLay = (LinearLayout) findViewById(R.id.point_viewPage);
		final TextView title = (TextView) findViewById(R.id.title);
		// Indicator dots, one per advert and in the same order, so index i in onPageSelected
		// matches page i.
		final List<ImageView> points = new ArrayList<ImageView>();
		points.clear();
		pointLay.removeAllViews();
		// The advert list was created just above and is still empty here, so the dots that are
		// shown are built in the response handler.
		for (int i = 0; i < adverts.size(); i++) {
			ImageView imgPoint = new ImageView(CityActivDetailActivity.this);
			imgPoint.setBackgroundResource(R.drawable.slideselected);
			if (i == 0) {
				title.setText(adverts.get(i).imgInto);
				imgPoint.setSelected(true);
			} else {
				imgPoint.setSelected(false);
			}
			points.add(imgPoint);
			pointLay.addView(imgPoint);
		}
		slideAdapter.notifyDataSetChanged();
		
		// Moves one page forward and wraps from the last page to the first, e.g. with 3 pages the
		// current item goes 2 → 0. It does not re-post itself; the next tick is scheduled by
		// onPageSelected when the page changes.
		runnable = new Runnable() {
			@Override
			public void run() {
				AdvertSlideAdapter adapter = (AdvertSlideAdapter) viewPager.getAdapter();
				if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
					if (adapter != null && adapter.getCount() != 0) {
						viewPager.setCurrentItem(0);
					}
				} else {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}
				
			}
		};
		// First automatic advance after 3000 ms.
		handler.postDelayed(runnable, 3000);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Inside the loop the timer is removed and posted again, so the 3 s countdown
				// restarts on every page change, whether automatic or swiped. Only the dot at the
				// selected position gets the selected drawable.
				for (int i = 0; i < points.size(); i++) {
					AdvertSlideAdapter adapter = (AdvertSlideAdapter) viewPager.getAdapter();
					if (adapter == null || adapter.getCount() == 0)
						break;
					Advert advert = adapter.get(position);
					title.setText(advert.imgInto);
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, 3000);
					if (i == position) {
						points.get(i).setBackgroundResource(R.drawable.ic_indicator_selected);
					} else {
						points.get(i).setBackgroundResource(R.drawable.ic_indicator_normal);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Stops parent containers from taking the gesture once the pager starts scrolling,
				// so a horizontal swipe is not lost to an enclosing scroll view.
				viewPager.getParent().requestDisallowInterceptTouchEvent(true);
			}
		});
		
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){// 记录起点
                    x1=event.getX();
                    y1=event.getY();
                }
                if(event.getAction() == MotionEvent.ACTION_UP){// 记录终点，与起点判断是否单击
                    x2=event.getX();
                    y2=event.getY();
                }
				// This check runs on the up event against the recorded down and up points.
				// Returning false lets the pager still handle swipes.
				if(event.getAction() == MotionEvent.ACTION_UP && Math.abs(x1-x2)<=5 && Math.abs(y1-y2)<=5 && !adverts.isEmpty()){
					ViewPager vp = (ViewPager) v;
					int index = vp.getCurrentItem();
					// adverts is the same list the adapter shows, so the pager's current item
					// indexes it directly. Only type 1 adverts open a link screen.
					Advert advert = adverts.get(index);
					if (advert.type == 1) {
						Intent inte = new Intent(CityActivDetailActivity.this, AdvertActivity.class);
						inte.putExtra("link", advert.linkUrl);
						startActivity(inte);
					}
				}
				return false;
			}
		});
		
		ActivApi api = new ActivApi();
		api.setOnGetCityActivsDetailListener(new OnDataListener<CityActivDetail>() {
			
			@Override
			public void onData(boolean isSuccess, CityActivDetail data, int errorCode,
					String errorReason) {
				// The fields are filled only when the call succeeds and data is non-null; every
				// other outcome shows the same failure toast.
				if(isSuccess){
					linear_loading.setVisibility(View.GONE);
					if(data != null){
						textName.setText(data.name);
						textActivTime.setText(data.activTime);
						textAddress.setText(data.address);
						// A fee of "0" shows a fixed free label; any other value, e.g. "25", is
						// shown with a currency suffix appended.
						if(data.fee.equals("0")){
							textFee.setText("免费");
						}else{
							textFee.setText(data.fee+"元");
						}
						textEndTime.setText(data.endTime);
						// A maxsign of "0" means no cap and shows a fixed label after the slash;
						// otherwise e.g. person "3" and maxsign "20" gives "3/20".
						if(data.maxsign.equals("0")){
							textPerson.setText(data.person+"/"+"不限");
						}else{
							textPerson.setText(data.person+"/"+data.maxsign);
						}
						textContent.setText(data.content);
						textPartake.setText(data.partake);
						
						/*
						 * 头条广告设置
						 */
						{
							// The list is refilled in place rather than replaced, because the
							// adapter and the tap handler hold references to this same object. A
							// null imgList leaves the slideshow empty.
							adverts.clear();
							if(data.imgList != null){
								adverts.addAll(data.imgList);
							}
							slideAdapter.notifyDataSetChanged();

							points.clear();
							pointLay.removeAllViews();

							// Rebuilds the dots to match the new adverts: the first dot is
							// selected and the caption shows the first advert's text.
							for (int i = 0; i < adverts.size(); i++) {
								ImageView imgPoint = new ImageView(CityActivDetailActivity.this);
								imgPoint.setBackgroundResource(R.drawable.slideselected);
								if (i == 0) {
									title.setText(adverts.get(i).imgInto);
									imgPoint.setSelected(true);
								} else {
									imgPoint.setSelected(false);
								}
								points.add(imgPoint);
								pointLay.addView(imgPoint);
							}
							slideAdapter.notifyDataSetChanged();
						}
					}else{
						ToastUtil.showToast(CityActivDetailActivity.this, "详情获取失败").show();
					}
				}else{
					ToastUtil.showToast(CityActivDetailActivity.this, "详情获取失败").show();;
				}
			}
			
			@Override
			public void onError(ErrorCode code) {
				ToastUtil.showToast(CityActivDetailActivity.this, "详情获取失败").show();;
				
			}
		});
		
		// The listener is registered before this call, so the response always has a handler.
		api.getCityActivsDetail(activ.id);
		
		//报名
		findViewById(R.id.text_cityactivdetail_sign).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//链接报名
				Intent qIntent = new Intent(CityActivDetailActivity.this, SignLinkUrlActivity.class);
				qIntent.putExtra("activ", activ);
				startActivity(qIntent);
			}
		});
		//评论
		findViewById(R.id.text_cityactivdetail_conment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent qIntent = new Intent(CityActivDetailActivity.this, CommentActivity.class);
				qIntent.putExtra("activ", activ);
				startActivity(qIntent);
			}
		});
		//返回
		findViewById(R.id.text_cityactivdetail_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CityActivDetailActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending slideshow runnable keeps it from changing pages on a destroyed
		// screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	
	
}
