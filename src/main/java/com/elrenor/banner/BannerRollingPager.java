/*
 * Wraps an ImageRollingPager and a ViewPagerFocusView, both inflated from layout_rollingpager. The
 * container is sized to the full screen width, with a height derived from a ratio against 720.
 * setBannerList turns Advert entries into pager items and sets the indicator's count to match.
 * Page changes are mapped back to real advert indexes so the indicator follows the looping pager.
 */
package com.elrenor.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.elrenor.bean.Advert;
import com.elrenor.util.UIUtil;
import com.velbelia.zjsz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 滚动栏目
 */
public class BannerRollingPager extends RelativeLayout implements ViewPager.OnPageChangeListener {
	private ImageRollingPager mRollPager;
	private ViewPagerFocusView focusView;
	private RelativeLayout rlParent;
	/**
	 * Static and not assigned in the code shown, so it holds 0.
	 */
	private static float height;
	private double AD_H2W_RATIO = 0.5;

	
	public BannerRollingPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.layout_rollingpager, this);
		// initUI overwrites this ratio right away through setAD_H2W_RATIO(720f).
		AD_H2W_RATIO = height / 720f;
		initUI();

	}
	
	private void initUI() {
		mRollPager = (ImageRollingPager) findViewById(R.id.rollingpager);
		rlParent = (RelativeLayout) findViewById(R.id.rl_parent);
		
		mRollPager.setOnPageChangeListener(this);
		focusView = (ViewPagerFocusView) findViewById(R.id.focusview);
		setAD_H2W_RATIO(720f);
	}

	/**
	 * height is measured against a 720-unit width. For example, 360 on a 1080 px wide screen gives
	 * a ratio of 0.5 and a 540 px tall container, and the default of 720 makes the banner square.
	 */
	public void setAD_H2W_RATIO(float height) {
		AD_H2W_RATIO = height / 720f;
		int width = UIUtil.getScreenWidth(getContext());
		int height_ = (int) (width * AD_H2W_RATIO);
		RelativeLayout.LayoutParams params = new LayoutParams(width, height_);
		rlParent.setLayoutParams(params);
	}

	public void setBannerList(List<Advert> imgList) {
		// A null or empty list leaves the banner showing whatever it had before.
		if (imgList == null || imgList.size() == 0) {
			return;
		}
		
		List<ImageRollingPager.ImageItem> list = new ArrayList<ImageRollingPager.ImageItem>();
		for (int i = 0; i < imgList.size(); i++) {
			ImageRollingPager.ImageItem item = new ImageRollingPager.ImageItem();
			item.url = imgList.get(i).getLinkUrl();
			item.imgage = imgList.get(i).getImgPath();
			list.add(item);
		}
		mRollPager.setNetWorkImages(list);
		// The indicator gets one dot per advert, not the pager's padded page count.
		focusView.setCount(imgList.size());

	}
	
	public void stopRolling(){
		// Once an adapter exists, getCount() reports the padded page count, so this check really
		// only skips when there is no adapter yet.
		if(mRollPager.getAdapter()==null||mRollPager.getAdapter().getCount()<=0){
			return;
		}
		mRollPager.stopRolling();
	}
	
	public void startRolling(){
		if(mRollPager.getAdapter()==null||mRollPager.getAdapter().getCount()<=1){
			return;
		}
		mRollPager.startRolling(ImageRollingPager.ROLLING_DELAY);
	}
	/**
	*传给ImageRollingPager的onPageChangeListener的回调
	*/
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position runs over the padded pages, and the modulo maps it to an advert. For example,
		// page 150 with 4 adverts selects dot 2.
		int count = ((ImageRollingPager.ImageAdapter)mRollPager.getAdapter()).getRealCount();
		if(count>0){
			focusView.setCurrentIndex(position % count);
		}
	}
}
