/*
 * Fakes an endless ViewPager: the adapter reports FAKE_COUNT pages and maps each one to position
 * modulo the real image count. The first list opens at page 150 so the user can swipe both ways.
 * Auto-advance comes from mRollingTask, which moves one page and reposts itself every
 * ROLLING_DELAY ms. Touching stops it, and lifting or cancelling the touch restarts it.
 * stopRolling bumps a generation counter under mRollingLock, so a startRolling thread that took
 * its snapshot earlier will not re-post the task.
 */
package com.elrenor.banner;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrenor.activity.WebSiteActivity;
import com.elrenor.util.FunctionUtil;
import com.elrenor.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageRollingPager extends ViewPager {

	private ImageAdapter mAdapter;
	private Context context;

	public ImageRollingPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private static final int FAKE_COUNT = 300;

	public void setNetWorkImages(List<ImageItem> list) {
		if (mAdapter == null) {
			mAdapter = new ImageAdapter();
			this.setAdapter(mAdapter);
			mAdapter.setList(list);
			// Only on the first list, with 300 pages, starting at page 150 leaves about 150 swipes
			// of room in each direction.
			this.setCurrentItem(150, false);
		}
		// Later lists replace the data in place, and POSITION_NONE in the adapter forces every
		// page to be rebuilt.
		mAdapter.setList(list);
		// count holds the size of the latest list.
		count = list.size();
		if (list.size() > 1) {
			startRolling(ROLLING_DELAY);
		}
	}

	/**
	 * Holds the real image count, which is 0 until the first list arrives, while the adapter
	 * itself always reports FAKE_COUNT.
	 */
	private int count;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A single image ignores touches entirely, so the user cannot swipe it and rolling is
		// never restarted from touch.
		if (count == 1) {// 只有一张图片时，不允许滑动
			return false;
		}
		final int action = ev.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			stopRolling();
			break;
		case MotionEvent.ACTION_MOVE:
			stopRolling();
			break;
		// Lifting the finger restarts rolling after the full delay rather than advancing at once.
		case MotionEvent.ACTION_UP:
			if (count > 1) {
				startRolling(ROLLING_DELAY);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (count > 1) {
				startRolling(ROLLING_DELAY);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (count == 1) {// 只有一张图片时，不允许滑动
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** 开始滚动 */
	public void startRolling(final long time) {
		// Because getCount() returns FAKE_COUNT, this only rejects a missing adapter.
		if (mAdapter == null || mAdapter.getCount() <= 1) {
			return;
		}
		final int generation;
		synchronized (mRollingLock) {
			// Takes a snapshot of the generation now, so a stopRolling that runs before the thread
			// starts can cancel this request.
			generation = mRollingGeneration;
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (mRollingLock) {
					// A changed generation means stopRolling ran after this start was requested,
					// so the start is dropped.
					if (generation != mRollingGeneration) {
						return;
					}
					mHandler.removeCallbacks(mRollingTask);
					// The task reposts itself through the view's own queue, so both queues are
					// cleared before posting to keep a single pending task.
					removeCallbacks(mRollingTask);
					mHandler.postDelayed(mRollingTask, time);
				}
			}
		}).start();
		
	}

	/**
	 * Created at field initialisation, so its callbacks run on the looper of the thread that
	 * builds the view.
	 */
	Handler mHandler = new Handler();
	private final Object mRollingLock = new Object();
	private int mRollingGeneration;
	/** 暂停滚动 */
	public void stopRolling() {
		//在这里添加移除操作，避免rollpager与activity脱离后，handler依然执行发送消息
		synchronized (mRollingLock) {
			// Bumping the generation invalidates any start thread still waiting on the lock. The
			// task is removed from both queues because its first run is queued on mHandler and its
			// later runs on the view.
			mRollingGeneration++;
			removeCallbacks(mRollingTask);
			mHandler.removeCallbacks(mRollingTask);
		}
	}

	/**手动实现circle */
	private Runnable mRollingTask = new Runnable() {//自动循环
		public void run() {
			int next = getCurrentItem() + 1;
			// Wraps past the last padded page. For example, page 299 goes to 0, which still maps
			// to image 0 because 0 % count is 0.
			if (next >= getAdapter().getCount()) {//如果下一个大于总个数
				next = 0;
			}
			setCurrentItem(next);
			// Repeats on the view's queue with the fixed ROLLING_DELAY, whatever delay was passed
			// to startRolling.
			postDelayed(this,ROLLING_DELAY);
		}
	};
	
	public static final int ROLLING_DELAY = 5000;

	class ImageAdapter extends PagerAdapter {
		private List<ImageItem> mImgList = new ArrayList<ImageItem>();

		public void setList(List<ImageItem> list) {
			mImgList = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return FAKE_COUNT;
		}

		public int getRealCount() {
			return mImgList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as stale on notifyDataSetChanged, so ViewPager rebuilds them from
			// the new list.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int count = getRealCount();
			// With no images, no page view is created.
			if (count == 0) {
				return null;
			}
			// Maps a padded page to a real image. For example, page 151 with 3 images shows image
			// 1.
			final int index = position % count;
			final ImageItem item = mImgList.get(index);
			ImageView view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoaderUtil.loadImg(item.imgage, view, ImageLoaderUtil.bannerGetWithMemoryOptions());
			// Only pages with an image path are clickable, and a click opens WebSiteActivity only
			// when the item also has a non-empty link.
			if(!FunctionUtil.isEmpty(item.imgage)){
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String Url = item.url;
						if(!TextUtils.isEmpty(Url)){
							Intent intent = new Intent(context,WebSiteActivity.class);
							intent.putExtra("url", Url);
							context.startActivity(intent);
						}
					}
				});
			}
			
			((ViewPager) container).addView(view);
			return view;
		}

	}

	/**
	 * One banner page, made of the image to load and the link opened on click.
	 */
	public static class ImageItem {
		public String imgage;
		public String url;
	}

	/** 接口回调 当前所在图片的顺序标号与图片总数 */
	public interface OnImagePageChangeListener {
		public void onImagePageChange(int sn, int sum);
	}

	public interface OnImageClickListener {
		public void onImageClick(int sn);
	}
}
