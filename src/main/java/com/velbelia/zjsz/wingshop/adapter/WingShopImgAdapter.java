/*
 * Pages WingShopImg slides in a ViewPager, inflating one view per page, loading its image URL
 * through FinalBitmap and returning the view itself as the page key. A touch listener on each page
 * reports a tap to an optional click listener when press and release land close together, using
 * coordinate fields shared by all pages.
 */
package com.velbelia.zjsz.wingshop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.wingshop.bean.WingShopImg;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WingShopImgAdapter extends PagerAdapter {

    private Context mContext;
    private List<WingShopImg> mSlides;

    public WingShopImgAdapter(Context context, List<WingShopImg> imgList) {
        mContext = context;
        mSlides = imgList;
		mFinalBitmap = FinalBitmap.create(context)
				.configMemoryCacheSize(1024 * 1000 * 2)
				.configBitmapMaxWidth(720).configBitmapMaxHeight(480);

    }

	private FinalBitmap mFinalBitmap;
    @Override
    public int getCount() {
        return mSlides.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view as its key, so identity comparison suffices and
        // destroyItem can cast the key back to a View.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * One set of press and release positions for the whole adapter, written by whichever page is
     * being touched.
     */
    float mX1;
    float mY1;
    float mX2 = 0;
    float mY2 = 0;
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final WingShopImg slide = mSlides.get(position);
        View view = View.inflate(mContext, R.layout.information_news_slide_img, null);


		mFinalBitmap.display(view, slide.imgurl);	

        container.addView(view);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mX1 = event.getX();
                    mY1 = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mX2 = event.getX();
                    mY2 = event.getY();
                }

                // A tap is a release within 5 pixels of the press on both axes: press at (100,
                // 200) and release at (103, 198) counts, release at (140, 200) does not.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(mX1 - mX2) <= 5 && Math.abs(mY1 - mY2) <= 5) {
                    if (mOnNewsSlideItemClickListener != null) {
                        mOnNewsSlideItemClickListener.click(slide);
                    }
                }

                return false;
            }
        });
        return view;
    }

    private OnNewsSlideItemClickListener mOnNewsSlideItemClickListener;
    
    public void setmOnNewsSlideItemClickListener(
			OnNewsSlideItemClickListener mOnNewsSlideItemClickListener) {
		this.mOnNewsSlideItemClickListener = mOnNewsSlideItemClickListener;
	}

    public WingShopImg get(int position) {
        // Wraps the position with modulo, so with 3 slides get(7) returns index 1; an empty list
        // makes the modulo throw ArithmeticException.
        return mSlides.get(position % mSlides.size());
    }

    public interface OnNewsSlideItemClickListener {
        void click(WingShopImg slide);
    }
}
