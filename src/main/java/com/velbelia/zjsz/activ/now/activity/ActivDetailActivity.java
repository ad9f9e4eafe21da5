/*
 * Shows the detail screen for one city activity, whose id comes from the launching intent. A
 * detail request fills a list header with the name, time, address, fee, an image slideshow and a
 * join button. Only after that succeeds is the menu list below the header loaded. Once detail
 * arrives, a background thread counts down the seconds to the begin time and posts each tick to
 * the main-thread handler. Tapping join either opens login or asks the API whether this phone may
 * join; that answer shows an error text or opens a link page. The fields timeDown, joinTypeString
 * and phone are shared state: callbacks write them and other callbacks read them.
 */
package com.velbelia.zjsz.activ.now.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.activity.ActivLinkUrlActivity;
import com.velbelia.zjsz.activ.adapter.ActivDetailMenuAdapter;
import com.velbelia.zjsz.activ.api.ActivApi;
import com.velbelia.zjsz.activ.bean.ActivDetailMenu;
import com.velbelia.zjsz.activ.bean.CityActiv;
import com.velbelia.zjsz.activ.bean.CityActivDetail;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.activity.AdvertActivity;
import com.velbelia.zjsz.basemodule.adapter.AdvertSlideAdapter;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.bean.Advert;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.dialog.ShareDialog;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivDetailActivity extends Activity {
	private CityActiv activ;
	private ActivApi api;
	private TextView activCountD;
	private TextView activCountH;
	private TextView activCountM;
	private TextView activCountS;
	private ImageView activJoinType;
	private TextView textError;
	private LinearLayout linearActivJoinType;
	
	/**
	 * Taken from the "cityactivId" intent extra; every request, the retry button and the share
	 * link use it.
	 */
	private String cityactivId;
	/**
	 * x1/y1 are recorded on ACTION_DOWN and x2/y2 on ACTION_UP, so the slideshow can tell a tap
	 * from a swipe.
	 */
	private float x1, x2, y1, y2;
	/**
	 * An empty string means no logged-in phone is known; the join button checks for exactly "" to
	 * decide whether to open login.
	 */
	private String phone = "";
	/**
	 * Copied from the detail response so that the join-ability callback and the end of the
	 * countdown can redraw the join button with the right image.
	 */
	private String joinTypeString;
	
	
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private ShareDialog dialog;
	/**
	 * Created with the activity, so its posts run on the main thread; the countdown thread uses it
	 * to touch views, and onDestroy clears it.
	 */
	private Handler mHandler = new Handler();
	
	
	/**
	 * Seconds left until the activity begins; the detail callback sets it, the countdown thread
	 * decrements it, and the join callback reads it, where a value above 0 means "not started
	 * yet".
	 */
	private int timeDown = 0;
	/**
	 * Kept so that a new detail load or onDestroy can interrupt the running countdown.
	 */
	private Thread countThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activ_detail_menu_list);
		// Inflated separately because it becomes the ListView's header at the addHeaderView call,
		// scrolling together with the menu items.
		View headerView = View.inflate(this, R.layout.activ_detail, null);
		dialog = new ShareDialog(this);
		x2 = 0;
		y2 = 0;
		// One toast is reused for every message, with only its text changed, so a new message
		// replaces the one on screen.
		final Toast toast = ToastUtil.showToast(this, "");

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		// Reads the phone before the first detail request so that the request already carries it.
		if (CommonData.getInstance().getLoginer() != null && CommonData.getInstance().getLoginer().tel != null){
			phone = CommonData.getInstance().getLoginer().tel;
		}

		cityactivId = getIntent().getStringExtra("cityactivId");
		final View loading_error = findViewById(R.id.loading_error);
		final View loading_data = findViewById(R.id.loading_data);
		RelativeLayout headView = (RelativeLayout) findViewById(R.id.layout_title);
		DensityUtil.headHeight(this, headView);
		final TextView textName = (TextView) findViewById(R.id.text_title);
		final TextView activ_detail_name = (TextView) headerView.findViewById(R.id.activ_detail_name);
		
		activJoinType = (ImageView) headerView.findViewById(R.id.activ_join_type);
		activCountD = (TextView) headerView.findViewById(R.id.activ_count_d);
		activCountH = (TextView) headerView.findViewById(R.id.activ_count_h);
		activCountM = (TextView) headerView.findViewById(R.id.activ_count_m);
		activCountS = (TextView) headerView.findViewById(R.id.activ_count_s);
		textError = (TextView) headerView.findViewById(R.id.activ_text_error);
		final TextView textActivTime = (TextView) headerView.findViewById(R.id.activ_detail_time);
		final TextView textAddress = (TextView) headerView.findViewById(R.id.activ_detail_address);
		final TextView textFee = (TextView) headerView.findViewById(R.id.activ_detail_price);
		linearActivJoinType = (LinearLayout) headerView.findViewById(R.id.linear_activ_join_type);

		//slide show
		final List<Advert> adverts = new ArrayList<Advert>();
		final AdvertSlideAdapter slideAdapter = new AdvertSlideAdapter(this, adverts);
		final ViewPager viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
		viewPager.setAdapter(slideAdapter);
		final LinearLayout pointLay = (LinearLayout) headerView.findViewById(R.id.point_viewPage);
		final List<ImageView> points = new ArrayList<ImageView>();
		points.clear();

		pointLay.removeAllViews();
		// The adverts list is still empty here, so this loop adds no dots; the real dots are built
		// in the detail callback.
		for (int i = 0; i < adverts.size(); ++i) {
			ImageView point = new ImageView(this);
			if (i == 0) {
				point.setSelected(true);
			} else {
				point.setSelected(false);
			}
			points.add(point);
			pointLay.addView(point);
		}
		slideAdapter.notifyDataSetChanged();

		//scroll play
		final Handler handler = mHandler;
		// Advances the pager one page, wrapping to the first from the last: with 3 pages and
		// current item 2 it goes to 0, from item 1 it goes to 2.
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				AdvertSlideAdapter adapter = (AdvertSlideAdapter) viewPager.getAdapter();
				if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
					if (adapter != null && adapter.getCount() != 0){
						viewPager.setCurrentItem(0); //the last, play first
					}
				} else {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}
			}
		};
		// The first auto-advance is posted only here. After that, each page selection removes any
		// pending run and posts a new one 3000 ms later, so at most one is queued.
		handler.postDelayed(runnable, 3000);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				for (int i = 0; i < points.size(); ++i) {
					AdvertSlideAdapter adapter = (AdvertSlideAdapter) viewPager.getAdapter();
					// Re-arms the auto-advance only while the adapter has pages; with no pages it
					// breaks out and scrolling stops.
					if (adapter != null && adapter.getCount() != 0){
						adapter.get(arg0);
						//scroll play again
						handler.removeCallbacks(runnable);
						handler.postDelayed(runnable, 3000);
					}else{
						break;
					}
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				//此方法执行在onPageSelected方法之前，所以在滑动ViewPager时请求项层父控件不要拦截事件
				viewPager.getParent().requestDisallowInterceptTouchEvent(true);
			}
		});
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//同一点时，Move事件无法获取，不滑动。 用Touch事件来求解。
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x1 = event.getX();
					y1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getX();
					y2 = event.getY();
				}
				// A tap is an UP within 5 px of the DOWN on both axes. For example, a DOWN at
				// (100,50) and UP at (103,52) count as a tap, while an UP at (120,50) counts as a
				// swipe.
				if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(x1 - x2) <= 5 && Math.abs(y1 - y2) <= 5) {
					int index = ((ViewPager) v).getCurrentItem();
					if (index < adverts.size()) {
						Advert advert = adverts.get(index);
						// Only adverts of type 1 open a page; any other type does nothing on tap.
						if (advert.type == 1) {
							Intent intent = new Intent(ActivDetailActivity.this, AdvertActivity.class);
							intent.putExtra("link", advert.linkUrl);
							startActivity(intent);
						}
					}
				}
				// Returning false lets the ViewPager still handle the event, so swiping keeps
				// working.
				return false;
			}
		});

		api = new ActivApi();
		api.setOnGetActivDetailListener(new OnDataListener<CityActivDetail>() {
			@Override
			public void onData(boolean isSuccess, CityActivDetail data, int errorCode, String errorReason) {
				if (isSuccess && data != null) {
					textName.setText(data.name);
					activ_detail_name.setText(data.name);
					textActivTime.setText(data.activTime);
					textAddress.setText(data.address);
					// The fee string is parsed as a number, so "0" and "0.00" both show the free
					// label; any other value is shown with the currency suffix.
					if (Double.parseDouble(data.fee) == 0){
						textFee.setText("免费");
					}else{
						textFee.setText(data.fee+"元");
					}

					joinTypeString = data.joinType;
					updateImg(data.isCanJoin, data.joinType);
					// Detail can reload through retry or onResume; stopping the old thread first
					// keeps two threads from decrementing timeDown together.
					if (countThread != null) {
						countThread.interrupt();
					}
					// A begin time already passed gives 0 or less, and so does an unparsable one,
					// since getTimeInterval returns 0 then; either way the countdown section is
					// hidden.
					timeDown = getTimeInterval(data.beginTime);
					if (timeDown > 0){
						countThread = new Thread(new TimeCount());
						countThread.start();
					}else{
						linearActivJoinType.setVisibility(View.GONE);
						//后台返回活动错误信息
						if (data.isCanJoin.equals("1")){
							textError.setVisibility(View.VISIBLE);
							textError.setText(data.errorMessage);
						}
					}
					
					// This is the same list instance the slide adapter and the touch listener
					// hold, so it is filled in place and the adapter is then notified.
					adverts.clear();
					if (data.imgList != null) {
						adverts.addAll(data.imgList);
					}

					slideAdapter.notifyDataSetChanged();

					// Builds one dot per image with the first one selected, matching the pager's
					// first page.
					points.clear();
					pointLay.removeAllViews();
					for (int i = 0; i < adverts.size(); ++i) {
						ImageView point = new ImageView(ActivDetailActivity.this);
						if (i == 0) {
							point.setSelected(true);
						} else {
							point.setSelected(false);
						}
						points.add(point);
						pointLay.addView(point);
					}
					slideAdapter.notifyDataSetChanged();
					// The menu is requested only after detail succeeds, which chains the two
					// loads.
					api.getActivDetailMenu(cityactivId);
				} else {
					toast.setText("详情获取失败");
					toast.show();
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(ErrorCode errorCode) {
				loading_data.setVisibility(View.GONE);
				loading_error.setVisibility(View.VISIBLE);
			}
		});
		// Starts the first load; both the success and failure paths above end by switching the
		// loading panels.
		api.getActivDetailById(cityactivId, phone);
				
				
				

		final List<ActivDetailMenu> activDetailMenus = new ArrayList<ActivDetailMenu>();
		final ActivDetailMenuAdapter menuAdapter = new ActivDetailMenuAdapter(this, activDetailMenus);
		ListView listActivMenu = (ListView) findViewById(R.id.list_activ_menu);
		// The header is added before setAdapter, since older platform versions reject
		// addHeaderView after an adapter is set.
		listActivMenu.addHeaderView(headerView);
		listActivMenu.setAdapter(menuAdapter);
		

		//活动详情菜单
		api.setOnGetActivDetailMenuListener(new OnListListener<ActivDetailMenu>() {
			@Override
			public void onList(boolean isSuccess, List<ActivDetailMenu> data, int errorCode, String errorReason) {
				if (isSuccess) {
					// An empty menu still counts as success for the panels: both are hidden, so
					// the header stays visible, and a toast reports the problem.
					if (data != null && data.size() > 0) {
						activDetailMenus.clear();
						activDetailMenus.addAll(data);
						menuAdapter.notifyDataSetChanged();
					} else {
						toast.setText("详情获取失败");
						toast.show();
					}
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.GONE);
					
				} else {
					toast.setText("详情获取失败");
					toast.show();
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onError(ErrorCode errorCode) {
				loading_data.setVisibility(View.GONE);
				loading_error.setVisibility(View.VISIBLE);
				// Error codes other than these three only switch the panels, without a toast.
				if (errorCode.equals(ErrorCode.DataError)) {
					toast.setText("数据错误");
					toast.show();
				} else if (errorCode.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				} else if (errorCode.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});

		
		//活动类型
		api.setOnGetActivJoinAbleListener(new OnDataListener<CityActivDetail>() {
			@Override
			public void onData(boolean isSuccess, CityActivDetail data, int errorCode, String errorReason) {
				// A null answer is ignored, so the tap gives no feedback.
				if (data == null) {
					return;
				}
				// joinTypeString stays null until detail has loaded; in that case the button image
				// is left as it is.
				if (joinTypeString != null) {
					updateImg(data.isCanJoin, joinTypeString);
				}
				// While the countdown is still running, the activity has not begun, so only a
				// toast is shown and neither the error text nor the link page is opened.
				if (timeDown > 0){
					toast.setText("活动暂未开始");
					toast.show();
				}else{
					linearActivJoinType.setVisibility(View.GONE);
					if (data.isCanJoin.equals("1")){//不允许参加
						textError.setVisibility(View.VISIBLE);
						textError.setText(data.errorMessage);
					}else if (data.isCanJoin.equals("0")){//允许参加
						// Passes the title currently shown, the activity id and the link from this
						// response to the link page.
						Intent i = new Intent(ActivDetailActivity.this, ActivLinkUrlActivity.class);
						i.putExtra("name", textName.getText().toString());
						i.putExtra("eid", cityactivId);
						i.putExtra("linkUrl", data.linkUrl);
						startActivity(i);
					}
				}
			}
			@Override
			public void onError(ErrorCode errorCode) {
				if (errorCode.equals(ErrorCode.DataError)) {
					toast.setText("数据错误");
					toast.show();
				} else if (errorCode.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				} else if (errorCode.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});

		// Retry re-requests both detail and menu, even though a successful detail load would
		// request the menu again itself.
		loading_error.findViewById(R.id.text_pro).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading_data.setVisibility(View.VISIBLE);
				loading_error.setVisibility(View.GONE);
				api.getActivDetailById(cityactivId, phone);
				api.getActivDetailMenu(cityactivId);
			}
		});
		findViewById(R.id.text_cityactivdetail_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		activJoinType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is re-read on each tap because the user may have logged in after this
				// screen opened.
				if (CommonData.getInstance().getLoginer() != null && CommonData.getInstance().getLoginer().tel != null){
					phone = CommonData.getInstance().getLoginer().tel;
				}
				if (phone.equals("")) { //未登录，跳转登陆页面
					Intent intent = new Intent(ActivDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
				}else{//已登录，查询活动状态
					api.getActivJoinByUser(cityactivId,phone);
				}
			}
		});
		
		
		
		
		
		
		
		//分享
		String url = "http://www.app-host.example/web/share/activity-"+cityactivId; 
		// Two handlers are registered with the same app id and secret; the second is switched to
		// the circle target so both share targets are available.
		UMWXHandler wxHandler = new UMWXHandler(this, CommonData.getInstance().getWeiXinAppId(), CommonData.getInstance().getWeiXinAppSecret());
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(this, CommonData.getInstance().getWeiXinAppId(), CommonData.getInstance().getWeiXinAppSecret());
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("指尖苏州美好不止一点点，同城活动精彩不断等你来参与！");
		weixinContent.setTitle("指尖苏州");
		// Both share contents point to the same activity-specific URL, built from cityactivId.
		weixinContent.setTargetUrl(url);
		weixinContent.setShareImage(new UMImage(this, R.drawable.ic_share_cityactiv));
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("指尖苏州美好不止一点点，同城活动精彩不断等你来参与！");
		circleMedia.setTitle("指尖苏州");
		circleMedia.setShareImage(new UMImage(this, R.drawable.ic_share_cityactiv));
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);
		
		headerView.findViewById(R.id.text_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Window window = dialog.getWindow();
				window.setGravity(Gravity.RIGHT | Gravity.TOP);
				WindowManager.LayoutParams lp = window.getAttributes();
				// The dialog is anchored top-right, offset down by the title bar's height so it
				// opens just below the title.
				lp.y = findViewById(R.id.layout_title).getHeight();
				window.setAttributes(lp);
				dialog.show();
			}
		});
		dialog.setSelectShaerListener(new ShareDialog.SelectShareListener() {
			@Override
			public void onShare(String name) {
				// The names "weixin" and "wxcircle" come from ShareDialog and select the matching
				// platform for postShare.
				if (name.equals("weixin")){
					mController.postShare(ActivDetailActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
						}
						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
							// Code 200 reports success and 40000 reports cancel; any other code
							// shows no toast.
							if (eCode == 200) {
								toast.setText("分享成功");
								toast.show();
							} else if (eCode == 40000) {
								toast.setText("分享取消");
								toast.show();
							}
						}
					});
				}else if (name.equals("wxcircle")){
					mController.postShare(ActivDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
						}
						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
							if (eCode == 200) {
								toast.setText("分享成功");
								toast.show();
							} else if (eCode == 40000) {
								toast.setText("分享取消");
								toast.show();
							}
						}
					});
				}
			}
		});
		
	}
	
	
	
	/*
	 * 计算距离活动开始倒计时
	 */
	class TimeCount implements Runnable{
		/**
		 * Each loop pass decrements timeDown, posts the d/h/m/s display to the main thread and
		 * sleeps one second. For example, 90061 becomes 90060, which shows 1 day, 1 h, 1 min, 0 s.
		 */
		@Override
		public void run() {
			while (timeDown > 0) {
				timeDown--;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						activCountD.setText(Long.toString(getInterval(timeDown)[0]));
						activCountH.setText(Long.toString(getInterval(timeDown)[1]));
						activCountM.setText(Long.toString(getInterval(timeDown)[2]));
						activCountS.setText(Long.toString(getInterval(timeDown)[3]));
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
			// Reached only when the count reaches 0 naturally: the countdown section is hidden and
			// the button is redrawn as joinable.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					linearActivJoinType.setVisibility(View.GONE);
					updateImg("0", joinTypeString);
				}
			});
		}
	}
	
    /**
     * Parses a yyyyMMddHHmmss string and returns the whole seconds from now until then, negative
     * if the time is past. A begin time 2 hours ahead gives 7200, and a parse failure gives 0.
     */
    public static int getTimeInterval(String data){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    	int interval = 0;
		try {
			Date currentTime = new Date();
			Date beginTime = sdf.parse(data);
			interval = (int)((beginTime.getTime() - currentTime.getTime())/1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return interval;
    }
    
    /**
     * 把秒数转为天、时、分、秒形式
     * 
     * @param time 秒数
     * @return 天、时、分、秒
     */
    public static long[] getInterval(int time) {
        long[] txt = new long[4];
        
        // A negative input leaves all four values at 0. For example, 3725 gives 0 days, 1 hour
        // (3725/3600), 2 minutes (125/60) and 5 seconds.
        if (time >= 0){
			long day = time / (24 * 60 * 60);
			long hour = (time % (24 * 60 * 60)) / (60 * 60);
			long minute = (time % (60 * 60)) / 60;
			long second = time % 60;
			txt[0] = day;
			txt[1] = hour;
			txt[2] = minute;
			txt[3] = second;
		}
		return txt;
    }
    
    /**
     * 参加按钮图片切换，亮色或者暗色
     */
    public void updateImg(String isCanJoin, String joinType){
    	if (isCanJoin.equals("0")){
			if (joinType.equals("0")){
				activJoinType.setBackgroundResource(R.drawable.ic_activ_enroll_light);
			}else if (joinType.equals("1")){
				activJoinType.setBackgroundResource(R.drawable.ic_activ_rob_light);
			}else if (joinType.equals("2")){
				activJoinType.setBackgroundResource(R.drawable.ic_activ_receive_light);
			}
    	}else if (isCanJoin.equals("1")){
    		if (joinType.equals("0")){
    			activJoinType.setBackgroundResource(R.drawable.ic_activ_enroll_dark);
			}else if (joinType.equals("1")){
				activJoinType.setBackgroundResource(R.drawable.ic_activ_rob_dark);
			}else if (joinType.equals("2")){
				activJoinType.setBackgroundResource(R.drawable.ic_activ_receive_dark);
			}
    	}
    }
    
    
	@Override
	protected void onResume() {
		// When a user is logged in, the phone is refreshed and both detail and menu are reloaded,
		// and the old error text is cleared, so returning from login updates the join state.
		if (CommonData.getInstance().getLoginer() != null && CommonData.getInstance().isLogined()) {
			phone = CommonData.getInstance().getLoginer().tel;
			textError.setVisibility(View.GONE);
			api.getActivDetailById(cityactivId, phone);
			api.getActivDetailMenu(cityactivId);
		}
		
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending auto-advance and countdown posts so none touch views after destroy;
		// interrupting the thread ends its sleep loop.
		mHandler.removeCallbacksAndMessages(null);
		if (countThread != null) {
			countThread.interrupt();
		}
	}
}
