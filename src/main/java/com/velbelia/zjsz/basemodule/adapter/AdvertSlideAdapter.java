/*
 * Pages through Advert slides in a ViewPager, inflating one image view per page. Each page's
 * imgUrl goes to the shared ImageLoader, whose callback sets the decoded bitmap. Each page also
 * gets a touch listener that turns a short press into a click on the registered
 * OnNewsSlideItemClickListener, passing that page's Advert. Touch coordinates live in adapter
 * fields, so every page shares one down/up pair.
 */
package com.velbelia.zjsz.basemodule.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.bean.Advert;
import com.velbelia.zjsz.basemodule.image.ImageLoader;
import com.velbelia.zjsz.basemodule.listener.OnImageListener;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class AdvertSlideAdapter extends PagerAdapter {

	private List<Advert> mSlides;
	private Context mContext;
	/**
	 * Positions of the last ACTION_DOWN and ACTION_UP, compared to tell a tap from a swipe.
	 */
	float mX1;
	float mY1;
	float mX2 = 0;
	float mY2 = 0;
	private OnNewsSlideItemClickListener mOnNewsSlideItemClickListener;
	private FinalBitmap mFinalBitmap;

	public AdvertSlideAdapter(Context context, List<Advert> imgList) 
	{
		mContext = context;
		mSlides = imgList;
		mFinalBitmap = FinalBitmap.create(context)
				 .configMemoryCacheSize(2048000)
				 .configBitmapMaxWidth(720)
				 .configBitmapMaxHeight(480);
	}

	@Override
	public int getCount() {
		return mSlides.size();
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
		final Advert slide = mSlides.get(position);
		// The casts below require the root of information_news_slide_img to be an ImageView.
		final View view = View.inflate(mContext,
				R.layout.information_news_slide_img, null);
		ImageLoader.getInstance(mContext).addTask(position, slide.imgUrl, (ImageView) view,
				new OnImageListener() 
		{
						@Override
						public void onImage(int position, String url,
								Bitmap bitmap) 
						{
							((ImageView) view).setImageBitmap(bitmap);
						}
					});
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
				// A tap is an up event within 5 pixels of the down point on both axes. Down at
				// (100,40) and up at (103,44) clicks; up at (130,44) does not.
				if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(mX1 - mX2) <= 5 && Math.abs(mY1 - mY2) <= 5) 
				{
					if (mOnNewsSlideItemClickListener != null) 
					{
						mOnNewsSlideItemClickListener.click(slide);
					}
				}
				// Returning false leaves the event unconsumed, so other touch handling still
				// receives it.
				return false;
			}
		});
		return view;
	}
	
	public interface OnNewsSlideItemClickListener
	{
		void click(Advert slide);
	}

	public void setmOnNewsSlideItemClickListener(
			OnNewsSlideItemClickListener mOnNewsSlideItemClickListener) {
		this.mOnNewsSlideItemClickListener = mOnNewsSlideItemClickListener;
	}
	
	/**
	 * Wraps the index with modulo, so 3 slides and position 7 give slide 1; the list must be
	 * non-empty.
	 */
	public Advert get(int position)
	{
		return mSlides.get(position % mSlides.size());
	}
}
