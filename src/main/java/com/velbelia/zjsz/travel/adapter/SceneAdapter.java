package com.velbelia.zjsz.travel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.travel.bean.SceneDetailIMG;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 景点图片轮播：每页一张图片
 */
public class SceneAdapter extends PagerAdapter {

	private Context mContext;
	private List<SceneDetailIMG> mSlides;
	private FinalBitmap mFinalBitmap;

	public SceneAdapter(Context context, List<SceneDetailIMG> imgList) {
		mContext = context;
		mSlides = imgList;
		mFinalBitmap = FinalBitmap.create(context).configBitmapMaxWidth(720).configBitmapMaxHeight(480);
	}

	@Override
	public int getCount() {
		return mSlides == null ? 0 : mSlides.size();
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
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(mContext, R.layout.information_news_slide_img, null);
		mFinalBitmap.display(view, mSlides.get(position).img);
		container.addView(view);
		return view;
	}
}
