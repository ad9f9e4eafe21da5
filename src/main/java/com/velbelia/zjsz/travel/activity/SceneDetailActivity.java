/*
 * Shows the details of one scenic spot: it reads a Scene from the launching intent, asks SceneApi
 * for that spot's detail and for nearby spots, then fills an auto-sliding image pager with dot
 * indicators, the text fields and a list of nearby rows. The detail callback stores mSceneDetail,
 * which setScene and the map button both need. The slide runnable is posted on mSlideHandler and
 * cleared in onDestroy. Tapping a nearby row reopens this activity for that spot and finishes the
 * current one.
 */
package com.velbelia.zjsz.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.travel.adapter.SceneAdapter;
import com.velbelia.zjsz.travel.api.SceneApi;
import com.velbelia.zjsz.travel.bean.Scene;
import com.velbelia.zjsz.travel.bean.SceneDetail;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 景点详情activity页面
 *
 * **/
public class SceneDetailActivity extends Activity{
	private ViewPager viewPager;
	private LinearLayout pointLay;
	private Scene mScene;
	private SceneDetail mSceneDetail;
	private SceneApi mApi;
	/**
	 * Handler held by the activity so every slide callback posted by setScene can be dropped at
	 * once in onDestroy.
	 */
	private final Handler mSlideHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_scene_details);
		// One toast is created with empty text and reused: each handler sets its text and shows
		// it, so quick messages replace one another instead of queueing.
		final Toast toast = ToastUtil.showToast(SceneDetailActivity.this, "");
		
		findViewById(R.id.text_scene_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Precondition: the intent must carry a Bundle extra "bundle" holding a Serializable
		// "scene", the same shape the nearby-row click builds; if the bundle is missing,
		// getBundleExtra returns null and this line throws.
		mScene = (Scene) getIntent().getBundleExtra("bundle").getSerializable("scene");
		
		findViewById(R.id.collect).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toast.setText("收藏事件");
				toast.show();
			}
		});
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pointLay = (LinearLayout) findViewById(R.id.point_viewPage);
		final LinearLayout LinearLoading = (LinearLayout) findViewById(R.id.linear_scene_loading);
		final ProgressBar proPro = (ProgressBar) findViewById(R.id.progress_bike_pro);
		final TextView textPro = (TextView) findViewById(R.id.text_bike_pro);
		mApi = new SceneApi();
		// Success with non-null data hides the loading layout and passes the detail to setScene;
		// any other result keeps the layout and swaps the spinner for failure text.
		mApi.setOnGetSceneDetailListener(new OnDataListener<SceneDetail>() {
			public void onData(boolean isSuccess, SceneDetail data,
					int errorCode, String errorReason) {
				if(isSuccess && data != null){
					LinearLoading.setVisibility(View.GONE);
					mSceneDetail = data;
					setScene(data);
				}else{
					proPro.setVisibility(View.GONE);
					textPro.setText("获取数据失败");
				}
			}
			
			// Only these three codes show a toast; any other code is ignored.
			public void onError(ErrorCode code) {
				if(code.equals(ErrorCode.DataError)){
					toast.setText("数据错误");
					toast.show();
				}else if(code.equals(ErrorCode.NetworkError)){
					toast.setText("网络错误");
					toast.show();
				}else if(code.equals(ErrorCode.ServerError)){
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});
		mApi.getSceneDetail(mScene.id);
		findViewById(R.id.text_scene_map).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The map button does nothing until the detail has arrived.
				if(mSceneDetail != null){
					Intent intent = new Intent(SceneDetailActivity.this, SceneDetailMapActhivity.class);
					intent.putExtra("scene", mSceneDetail);
					startActivity(intent);
				}
			}
		});
		
		final LinearLayout nearbyLayout = (LinearLayout) findViewById(R.id.nearby_list);
		// From here mApi refers to a separate SceneApi used only for the nearby-scene request.
		mApi = new SceneApi();
		final FinalBitmap bitmap = FinalBitmap.create(SceneDetailActivity.this);
		mApi.setOnNearbyScenesListener(new OnListListener<Scene>() {
			public void onList(boolean isSuccess, List<Scene> data,
					int errorCode, String errorReason) {
				if(isSuccess && data != null){
					for(int i = 0; i < data.size(); i++){
						// Each nearby scene gets its own inflated row appended to nearbyLayout;
						// the Scene is stored as the row's tag so the click logic can read it
						// back.
						View view = View.inflate(SceneDetailActivity.this, R.layout.nearby_scene_list_item, null);
						ImageView sceneImg = (ImageView) view.findViewById(R.id.scene_img);
						TextView sceneName = (TextView) view.findViewById(R.id.scene_name);
						Scene nearbyScene = data.get(i);
						// A null or empty URL skips the image load and leaves the row's default
						// image.
						if(nearbyScene.imageUrl != null && !nearbyScene.imageUrl.equals("")){
							bitmap.display(sceneImg, nearbyScene.imageUrl);
						}
						sceneName.setText(nearbyScene.name);
						nearbyLayout.addView(view);
						view.setTag(nearbyScene);
						view.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Scene scene = (Scene) v.getTag();
								// Reopens this activity with the tapped scene in the bundle shape
								// onCreate expects, then finishes the current screen so hops
								// between nearby spots do not stack up.
								Intent intent = new Intent(SceneDetailActivity.this, SceneDetailActivity.class);
								Bundle b = new Bundle();
								b.putSerializable("scene", scene);
								intent.putExtra("bundle", b);
								startActivity(intent);
								finish();
							}
						});
					}
				}
			}
			
			// Nearby failures are ignored; the list simply stays empty.
			public void onError(ErrorCode code) {
			}
		});
		mApi.getNearbyScenes(mScene.id, mScene.longitude, mScene.latitude);
	}
	private SceneDetail setScene(SceneDetail data) {
		// Builds the slider from the mSceneDetail field, which the caller sets to the same object
		// just before this call.
		final SceneAdapter slideAdapter = new SceneAdapter(SceneDetailActivity.this, mSceneDetail.imgList);
		viewPager.setAdapter(slideAdapter);
		final Handler handler = mSlideHandler;
		// 自动翻到下一页，最后一页后回到第一页
		final Runnable runnable = new Runnable() {
			public void run() {
				SceneAdapter slideAdapter = (SceneAdapter) viewPager.getAdapter();
				// Example: with 3 images, item 2 is the last, so the pager wraps to 0; from item 0
				// or 1 it moves one page on.
				if(viewPager.getCurrentItem() == slideAdapter.getCount() - 1){
					if( slideAdapter == null || slideAdapter.getCount() == 0){
						return;
					}
					viewPager.setCurrentItem(0);
						
				}else{
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}
			}
		};
		final List<ImageView> points = new ArrayList<ImageView>();
		// Dots are cleared first so their count always equals imgList's size; the first dot starts
		// selected to match item 0.
		pointLay.removeAllViews();
		for(int i = 0; i < mSceneDetail.imgList.size(); i++){
			ImageView point = new ImageView(SceneDetailActivity.this);

			if(i == 0){
				point.setBackgroundResource(R.drawable.ic_indicator_selected);
			}else{
				point.setBackgroundResource(R.drawable.ic_indicator_normal);
			}
			points.add(point);
			pointLay.addView(point);
		}
		slideAdapter.notifyDataSetChanged();
		// First advance after 3000 ms; the runnable does not repost itself, so later advances come
		// from onPageSelected re-posting it.
		handler.postDelayed(runnable, 3000);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Each page change, from a swipe or the runnable, cancels the pending advance and
			// schedules another 3000 ms later, which keeps the slide going, then highlights only
			// the dot at position; with no pages it returns before re-posting.
			public void onPageSelected(int position) {
				for (int i = 0; i < points.size(); i++) {
					SceneAdapter slideAdapter = (SceneAdapter) viewPager.getAdapter();
					if( slideAdapter == null || slideAdapter.getCount() == 0){
						return;
					}
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, 3000);
					if(i == position){
							points.get(i).setBackgroundResource(R.drawable.ic_indicator_selected);
					}else{
							points.get(i).setBackgroundResource(R.drawable.ic_indicator_normal);
					}
				}
				
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
				// On any scroll-state change the parent is told not to intercept touches, so
				// swipes stay with the pager.
				viewPager.getParent().requestDisallowInterceptTouchEvent(true);	
			}
		});
		
		TextView sceneTicket = (TextView) findViewById(R.id.scene_ticket);
		TextView textTitle = (TextView) findViewById(R.id.text_title);
		TextView sceneSite = (TextView) findViewById(R.id.scene_site);
		TextView sceneIntro = (TextView) findViewById(R.id.scene_intro);
		final TextView guideIntro = (TextView) findViewById(R.id.transportation_guide);
		// 点击展开或收起交通指南
		guideIntro.setOnClickListener(new View.OnClickListener() {
			// true means collapsed; the first click expands to all lines, the next one cuts back
			// to 5 lines ending in an ellipsis.
			boolean flag = true;
			public void onClick(View v) {
				if(flag){
					flag = false;
					guideIntro.setEllipsize(null);
					guideIntro.setSingleLine(false);
				}else{
					flag = true;
					guideIntro.setLines(5);
					guideIntro.setEllipsize(TextUtils.TruncateAt.END);
				}
			}
		});
		// A ticket of exactly "0.00" shows the no-price text; any other value is shown after the
		// yuan sign.
		if(!mScene.ticket.equals("0.00")){
			sceneTicket.setText("￥"+mScene.ticket);
		}else{
			sceneTicket.setText("暂无价格");
		}
		sceneSite.setText(mScene.site);
		sceneIntro.setText(mScene.intro);
		textTitle.setText(mScene.name);
		// The literal text "null" means no guide; disabling the view keeps the expand/collapse
		// listener from firing.
		if(mScene.guide.equals("null")){
			guideIntro.setText("暂无交通指南...");
			guideIntro.setSingleLine(true);
			guideIntro.setEnabled(false);
		}else{
			guideIntro.setText(mScene.guide);
		}
		return data;
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Removes the pending slide runnable so it cannot move viewPager after the activity is
		// gone.
		mSlideHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
