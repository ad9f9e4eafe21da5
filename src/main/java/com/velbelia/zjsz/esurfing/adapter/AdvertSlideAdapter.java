/*
 * Supplies the pages of an advert carousel. Each page is an inflated image view whose picture
 * ImageLoader loads from the advert's URL. A short tap on a page reports that page's Advert to the
 * listener set through the setter. Tap detection compares the down and up coordinates, which are
 * kept in fields shared by every page.
 */
package com.velbelia.zjsz.esurfing.adapter;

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

/**
 * 资讯页面广告页轮播的Adapter
 *
 */
public class AdvertSlideAdapter extends PagerAdapter {

	private Context mContext;
	private List<Advert> mSlides;

	/**
	 * 设置新闻项点击事件的监听回调
	 */
	private OnNewsSlideItemClickListener mOnNewsSlideItemClickListener;

	public AdvertSlideAdapter(Context context, List<Advert> imgList) {
		mContext = context;
		mSlides = imgList;
	}
	@Override
	public int getCount() {
		return mSlides.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page's key object is the view itself, as returned by instantiateItem, so identity
		// comparison matches them.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		//加入到容器中
		final Advert slide = mSlides.get(position);
		final View view = View.inflate(mContext, R.layout.information_news_slide_img, null);
		// The inflated root is cast to ImageView, so the layout's root must be an ImageView; the
		// callback puts the loaded bitmap on that same view.
		ImageLoader.getInstance(mContext).addTask(position, slide.imgUrl, (ImageView) view, new OnImageListener() {
			
			@Override
			public void onImage(int position, String url, Bitmap bitmap) {
				((ImageView) view).setImageBitmap(bitmap);
			}
		});
		container.addView(view);

		//通过触摸处理事件来判断是否是点击动作
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mX1 = event.getX();
					mY1 = event.getY();
				}
				if (event.getAction()==MotionEvent.ACTION_UP) {
					mX2 = event.getX();
					mY2 = event.getY();
				}

				// A tap is an up event within 5 pixels of the last down on both axes. Down at
				// (100,40) and up at (103,44) differ by 3 and 4 and fire click; up at (107,40)
				// differs by 7 and does not.
				if(event.getAction()==MotionEvent.ACTION_UP && Math.abs(mX1-mX2)<=5 && Math.abs(mY1-mY2)<=5){
					if(mOnNewsSlideItemClickListener!=null){
						mOnNewsSlideItemClickListener.click(slide);
					}
				}
				// Returning false leaves the event unconsumed by this listener.
				return false;
			}
		});
		return view;
	}

	/**
	 * Touch coordinates shared by all pages; the down point stays until the next down event on any
	 * page.
	 */
	float mX1 = 0;
	float mY1 = 0;
	float mX2 = 0;
	float mY2 = 0;

	/**
	 * 新闻项点击事件的监听回调接口
	 */
	public interface OnNewsSlideItemClickListener{
		/**
		 * 点击回调
		 * @param news
		 */
		public void click(Advert news);
	}
	public void setmOnNewsSlideItemClickListener(OnNewsSlideItemClickListener mOnNewsSlideItemClickListener) {
		this.mOnNewsSlideItemClickListener = mOnNewsSlideItemClickListener;
	}

	public Advert get(int position) {
		// The position is reduced modulo the list size, so position 7 with five adverts returns
		// index 2.
		return mSlides.get(position % mSlides.size());
	}


}
