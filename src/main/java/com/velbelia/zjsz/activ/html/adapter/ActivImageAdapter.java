/*
 * Pages a list of activity images, one inflated ImageView per slide. instantiateItem asks the
 * shared ImageLoader to fetch each slide's URL and set the bitmap when it arrives. It adds the
 * view to the container and returns that same view as the page key, which isViewFromObject matches
 * by identity and destroyItem removes. A touch listener on each page reports a tap to the
 * registered click listener.
 */
package com.velbelia.zjsz.activ.html.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.html.bean.ActivImage;
import com.velbelia.zjsz.basemodule.image.ImageLoader;
import com.velbelia.zjsz.basemodule.listener.OnImageListener;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ActivImageAdapter extends PagerAdapter {

    private List<ActivImage> mSlides;

    private Context mContext;
    private FinalBitmap mFinalBitmap;

    public ActivImageAdapter(Context context, List<ActivImage> imgList) {
        mContext = context;
        mSlides = imgList;
        mFinalBitmap = FinalBitmap.create(mContext).configMemoryCacheSize(2000 * 1024).configBitmapMaxWidth(720).configBitmapMaxHeight(480);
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
       final ActivImage slide = mSlides.get(position);
        final View view = View.inflate(mContext, R.layout.information_news_slide_img, null);

        // The root of the slide layout is cast to ImageView, so that layout's root must be an
        // ImageView; the callback sets the loaded bitmap on this page's view.
        ImageLoader.getInstance(mContext).addTask(position, slide.imgUrl, (ImageView) view, new OnImageListener() {
            @Override
            public void onImage(int position, String url, Bitmap bitmap) {
                ((ImageView) view).setImageBitmap(bitmap);
            }
        });

        container.addView(view);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mX1 = event.getX();
                    mY1 = event.getY();
                }

                // For a down at (100, 200) and an up at (103, 198) the differences are 3 and 2,
                // both within 5, so the slide is reported.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mX2 = event.getX();
                    mY2 = event.getY();
                }
                // a tap counts as a click only when the finger is lifted near where it went down
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(mX1 - mX2) <= 5 && Math.abs(mY1  - mY2) <= 5) {
                    if (mOnNewsSlideItemClickListener != null) {
                        mOnNewsSlideItemClickListener.click(slide);
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        return view;
    }

    /**
     * These fields are shared by every page's listener, so each ACTION_DOWN on any page overwrites
     * the start point.
     */
    float mX1;
    float mY1;
    float mX2 = 0;
    float mY2 = 0;

    public interface OnNewsSlideItemClickListener {
        void click(ActivImage slide);
    }

    private OnNewsSlideItemClickListener mOnNewsSlideItemClickListener;

    public void setmOnNewsSlideItemClickListener(OnNewsSlideItemClickListener listener) {
        mOnNewsSlideItemClickListener = listener;
    }

    /**
     * Wraps the position with modulo, so a size of 3 and a position of 7 give index 1; an empty
     * list makes the modulo throw ArithmeticException.
     */
    public ActivImage get(int position) {
        return mSlides.get(position %= mSlides.size());
    }
}
