/*
 * Pager adapter with two modes, chosen by the constructor. One mode adds a list of prebuilt pages
 * as they are. The other inflates each Advert into a voice_near_fragment page showing its imgInto
 * text. In Advert mode each page gets tap detection that reports the page's Advert to the
 * OnNewsSlideItemClickListener.
 */
package com.velbelia.zjsz.basemodule.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.bean.Advert;

import java.util.List;

public class VoiceHintAdapter extends PagerAdapter {

	private List<Advert> mSlides;
	private Context mContext;
	float mX1;
	float mY1;
	float mX2 = 0;
	float mY2 = 0;
	private OnNewsSlideItemClickListener mOnNewsSlideItemClickListener;

	public VoiceHintAdapter(Context context, List<Advert> imgList) 
	{
		mContext = context;
		mSlides = imgList;
	}

	/**
	 * Set only by the view-list constructor; when non-null it takes precedence over mSlides in
	 * getCount and instantiateItem.
	 */
	private List<View> mViews;

	public VoiceHintAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews != null ? mViews.size() : mSlides.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Prebuilt pages are added without a touch listener, so they never report clicks.
		if (mViews != null) {
			container.addView(mViews.get(position));
			return mViews.get(position);
		}
		final Advert slide = mSlides.get(position);
		View view = View.inflate(mContext,
				R.layout.voice_near_fragment, null);
		TextView voice_hint_text=(TextView) view.findViewById(R.id.voice_hint_text);
		voice_hint_text.setText(slide.imgInto);
		container.addView(view);
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					mX1 = event.getX();
					mY1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) 
				{
					mX2 = event.getX();
					mY2 = event.getY();
				}
				// Movement of at most 5 pixels on both axes between down and up counts as a tap.
				// The down and up coordinates are adapter fields shared by every page.
				if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(mX1 - mX2) <= 5 && Math.abs(mY1 - mY2) <= 5) 
				{
					if (mOnNewsSlideItemClickListener != null) 
					{
						mOnNewsSlideItemClickListener.click(slide);
					}
				}
				return false;
			}
		});
		return view;
	}

	public interface OnNewsSlideItemClickListener {
		void click(Advert slide);
	}

	public void setmOnNewsSlideItemClickListener(
			OnNewsSlideItemClickListener mOnNewsSlideItemClickListener) {
		this.mOnNewsSlideItemClickListener = mOnNewsSlideItemClickListener;
	}
	
	/**
	 * Wraps the position modulo the slide count, so 4 slides and position 9 give slide 1; it reads
	 * mSlides only.
	 */
	public Advert get(int position) {
		return mSlides.get(position % mSlides.size());
	}
}
