/*
 * Shows one city activity's detail page as a list: the header holds an auto-advancing image
 * slider, the title, time, address, fee, a start countdown and a join button, and the activity's
 * menu items fill the rows below. onCreate registers listeners on a single ActivApi and then
 * requests the detail. Only a successful detail response fills the header, starts the countdown
 * thread and requests the menu, and the menu response is what finally hides the loading views. The
 * join button checks the stored phone number: without one it sends the user to login, otherwise it
 * asks the server whether they may join. The answer shows an error, opens the activity's link page
 * or reports that the activity has not started. The seconds counter timeDown is shared between the
 * background TimeCount thread, the runnables it posts to the UI thread and the join listener, and
 * onDestroy stops both the handler posts and that thread.
 */
package com.velbelia.zjsz.activ.html.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.velbelia.zjsz.activ.bean.CityActivDetail;
import com.velbelia.zjsz.activ.html.adapter.ActivImageAdapter;
import com.velbelia.zjsz.activ.html.bean.ActivDetail;
import com.velbelia.zjsz.activ.html.bean.ActivImage;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.dialog.ShareDialog;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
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

public class ActivHtmlDetailActivity extends Activity{
    /**
     * Share picker opened from the header's share button; its selection callback posts to the
     * matching platform.
     */
    private ShareDialog dialog;
    /**
     * x1/y1 hold the slider's last ACTION_DOWN point and x2/y2 its last ACTION_UP point, both
     * written by the slider's touch listener.
     */
    private float x1;
    private float y1;
    private float x2 = 0;
    private float y2 = 0;
    private Toast      toast;
    private ActivApi   api;
    private ImageView  activJoinType;
    /**
     * The empty string stands for "not logged in": the join button sends the user to login while
     * it stays empty. It is refreshed from CommonData on create, on resume and on each join click.
     */
    private String phone = "";
    /**
     * Activity id passed in the launching Intent under "cityactivId"; it is used for every
     * request, the link page and the share URL.
     */
    private String cityactivId;
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Seconds until the activity begins, from getTimeInterval. TimeCount counts it down off the UI
     * thread, and the join listener reads it to decide whether the activity has started.
     */
    private int timeDown = 0;
    /**
     * Current countdown thread, kept so a reloaded detail or onDestroy can interrupt it.
     */
    private Thread timeCountThread;
    /**
     * Join type from the last detail response. It is kept because the join-check response and the
     * end of the countdown redraw the button without carrying a join type.
     */
    private String joinTypeString;
    /**
     * Created on the main thread, so runnables that TimeCount posts here run on the UI thread and
     * may touch views.
     */
    private Handler mHandler = new Handler();
    private View loading_error;
    private View loading_data;
    private LinearLayout linearActivJoinType;
    private TextView activCountD;
    private TextView activCountH;
    private TextView activCountM;
    private TextView activCountS;
    private TextView textError;
    private TextView  textName;
    private RelativeLayout layoutTitle;
    /**
     * Backing list shared with menuAdapter. It is replaced in place so the adapter sees new rows
     * after notifyDataSetChanged.
     */
    private List<ActivDetailMenu> activDetailMenus;
    private ActivDetailMenuAdapter menuAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activ_detail_menu_list);
        // The header is inflated on its own and later added to the ListView, so its views are
        // looked up through headerView rather than findViewById.
        View headerView = View.inflate(this, R.layout.activ_detail, null);
        dialog = new ShareDialog(this);
		// One Toast is reused for every message: each caller sets its text and then shows it, so a
		// new message replaces the last.
		toast = ToastUtil.showToast(this, "");
		PushAgent.getInstance(this).onAppStart();
        if (CommonData.getInstance().getLoginer() != null
                && CommonData.getInstance().getLoginer().tel != null) {
            phone = CommonData.getInstance().getLoginer().tel;
        }
        cityactivId = this.getIntent().getStringExtra("cityactivId");

        loading_error = findViewById(R.id.loading_error);
        loading_data = findViewById(R.id.loading_data);
		layoutTitle = (RelativeLayout) findViewById(R.id.layout_title);
        DensityUtil.headHeight(this, layoutTitle);
        textName = (TextView) findViewById(R.id.text_title);
		TextView activ_detail_name = (TextView) headerView.findViewById(R.id.activ_detail_name);
		activJoinType = (ImageView) headerView.findViewById(R.id.activ_join_type);
		activCountD = (TextView) headerView.findViewById(R.id.activ_count_d);
        activCountH = (TextView) headerView.findViewById(R.id.activ_count_h);
        activCountM = (TextView) headerView.findViewById(R.id.activ_count_m);
        activCountS = (TextView) headerView.findViewById(R.id.activ_count_s);
        textError = (TextView) headerView.findViewById(R.id.activ_text_error);
		TextView textActivTime = (TextView) headerView.findViewById(R.id.activ_detail_time);
		TextView textAddress = (TextView) headerView.findViewById(R.id.activ_detail_address);
		TextView textFee = (TextView) headerView.findViewById(R.id.activ_detail_price);
		linearActivJoinType = (LinearLayout) headerView.findViewById(R.id.linear_activ_join_type);
		// Starts empty; the detail listener refills it in place, and both the slider adapter and
		// the touch listener read it.
		final List<ActivImage> activImages = new ArrayList<ActivImage>();
        final ActivImageAdapter slideAdapter = new ActivImageAdapter(this, activImages);
        final ViewPager viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        viewPager.setAdapter(slideAdapter);
        final LinearLayout pointLay = (LinearLayout) headerView.findViewById(R.id.point_viewPage);
        // One selectable dot per image; only the dot whose index matches the current page is
        // selected.
        final List<ImageView> points = new ArrayList<ImageView>();
        points.clear();
        pointLay.removeAllViews();
        for (int i = 0; i < activImages.size(); i++) {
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
        // 实现ViewPager跳转
        final Handler handler = mHandler;
        // Advances the slider one page and wraps from the last page back to page 0. It does not
        // repost itself; the page-change listener schedules the next run after each selection.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ActivImageAdapter adapter = (ActivImageAdapter) viewPager.getAdapter();
                if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                    if (adapter == null || adapter.getCount() == 0)
                        return;
                    // 将页面设置到第一页
                    viewPager.setCurrentItem(0);
                } else {
                    // 将页面往后移一页
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }

            }
        };
        // First slide change, three seconds after creation.
        handler.postDelayed(runnable, 3000);

        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Selects only the dot whose index equals the new page: page 2 of 4 leaves dots 0,
                // 1 and 3 unselected. The remove-then-post pair keeps at most one pending slide
                // and restarts the three-second wait after a manual swipe.
                for (int i = 0; i < points.size(); i++) {
                    ActivImageAdapter adapter = (ActivImageAdapter) viewPager.getAdapter();
                    if (adapter == null || adapter.getCount() == 0)
                        break;
                    adapter.get(arg0);
                    points.get(i).setSelected(i == arg0);
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 3000);

                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Stops the enclosing list from taking over the gesture, so a horizontal swipe on
                // the slider does not become a list scroll.
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                    y1 = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    x2 = event.getX();
                    y2 = event.getY();
                }

                if (!activImages.isEmpty() && Math.abs(x1 - x2) <= 5 && Math.abs(y1 - y2) <= 5) {
                    int index = ((ViewPager) v).getCurrentItem();
                    ActivImage image = activImages.get(index);
                }

                // Returning false leaves the event to the ViewPager, so swiping still works.
                return false;
            }
        });
		api = new ActivApi();
		// Fills the header from a successful detail. A failure, a null payload or an error shows
		// the retry view instead.
		api.setOnGetHtmlActivDetailListener(new OnDataListener<ActivDetail>() {
			@Override
			public void onData(boolean isSuccess, ActivDetail data, int errorCode, String errorReason) {
				if (isSuccess && data != null) {
					textName.setText(data.info_list_title);
					activ_detail_name.setText(data.info_list_title);
					textActivTime.setText(data.activDetails.beginTime);
					textAddress.setText(data.activDetails.address);
					// An isfee of "0" shows the free label and "1" shows single_fee with the
					// currency suffix; any other value leaves the previous text.
					if (data.activDetails.isfee.equals("0")) {
						textFee.setText("免费");
					} else if(data.activDetails.isfee.equals("1")){
						textFee.setText(data.activDetails.single_fee + "元");
					}
					joinTypeString = data.activDetails.joinType;
					updateImg(data.isCanJoin, data.activDetails.joinType);
					// The old thread is interrupted first, so only one countdown runs when the
					// detail is reloaded by retry or onResume.
					if (timeCountThread != null) {
						timeCountThread.interrupt();
					}
					// A beginTime one hour ahead gives 3600 and starts the countdown. A past or
					// unparsable time gives zero or less, and the countdown row is hidden at once.
					timeDown = getTimeInterval(data.activDetails.beginTime);
					if (timeDown > 0) {
						timeCountThread = new Thread(new TimeCount());
						timeCountThread.start();
					} else {
						linearActivJoinType.setVisibility(View.GONE);
						// When joining is refused ("1"), the server's errorMessage takes the place
						// of the countdown.
						if (data.isCanJoin.equals("1")) {
							textError.setVisibility(View.VISIBLE);
							textError.setText(data.activDetails.errorMessage);
						}
					}
					// Rebuilds the slider data and its dots to match the new image list; a missing
					// imgList leaves the slider empty.
					activImages.clear();
					if (data.imgList != null) {
						activImages.addAll(data.imgList);
					}
					slideAdapter.notifyDataSetChanged(); 
					points.clear();
					pointLay.removeAllViews();
			        for (int i = 0; i < activImages.size(); i++) {
			            ImageView point = new ImageView(ActivHtmlDetailActivity.this);
			            if (i == 0) {
			                point.setSelected(true);
			            } else {
			                point.setSelected(false);
			            }
			            points.add(point);
			            pointLay.addView(point);
			        }
			        slideAdapter.notifyDataSetChanged();
					// The menu is requested only after the detail succeeds, so on success the
					// loading views are cleared only when the menu response arrives.
					handler.removeCallbacks(runnable);
					// Restarts the slide timer, so the new images get a full three seconds before
					// the first move.
					handler.postDelayed(runnable, 3000);
					api.getActivDetailMenu(cityactivId);
				} else {
					// A success flag with null data is treated like a failure.
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(ErrorCode code) {
				loading_data.setVisibility(View.GONE);
				loading_error.setVisibility(View.VISIBLE);
			}
		});
		// First detail request; nothing else is requested until it succeeds.
		api.getHtmlActivDetail(cityactivId, phone,
				CommonData.getInstance().getChannelNum());
		activDetailMenus = new ArrayList<ActivDetailMenu>();
		menuAdapter = new ActivDetailMenuAdapter(this, activDetailMenus);
		ListView listActivMenu = (ListView) findViewById(R.id.list_activ_menu);
		// The header is added before setAdapter, the order older ListView versions require.
		listActivMenu.addHeaderView(headerView);
		listActivMenu.setAdapter(menuAdapter);
		api.setOnGetActivDetailMenuListener(new OnListListener<ActivDetailMenu>() {

			@Override
			public void onList(boolean isSuccess, List<ActivDetailMenu> data, int errorCode, String errorReason) {
				if (isSuccess) {
					// An empty or null success still hides both loading views, but it shows the
					// failure toast and leaves any previous rows in place.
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
			public void onError(ErrorCode code) {
				loading_data.setVisibility(View.GONE);
				loading_error.setVisibility(View.VISIBLE);
				// Only data, network and server errors get a toast; any other code just shows the
				// retry view.
				if (code.equals(ErrorCode.DataError)) {
					toast.setText("数据错误");
					toast.show();
				} else if (code.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				} else if (code.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});
		// Handles the join check. While timeDown is still positive it only reports that the
		// activity has not started. After that, "1" shows the server's reason, and "0" opens
		// ActivLinkUrlActivity with the title, the id and the returned linkUrl.
		api.setOnGetActivJoinAbleListener(new OnDataListener<CityActivDetail>() {

			@Override
			public void onData(boolean isSuccess, CityActivDetail data, int errorCode, String errorReason) {
				if (!isSuccess || data == null) {
					return;
				}
				// Redraws the button with the new permission, using the join type cached from the
				// detail.
				updateImg(data.isCanJoin, joinTypeString);
				if (timeDown > 0) {
					toast.setText("活动暂未开始");
					toast.show();
				} else {
					linearActivJoinType.setVisibility(View.GONE);
					if (data.isCanJoin.equals("1")) {
						textError.setVisibility(View.VISIBLE);
						textError.setText(data.errorMessage);
					} else if (data.isCanJoin.equals("0")) {
						Intent intent = new Intent(ActivHtmlDetailActivity.this,ActivLinkUrlActivity.class);
						intent.putExtra("name", textName.getText().toString());
						intent.putExtra("eid", cityactivId);
						intent.putExtra("linkUrl",data.linkUrl);
						startActivity(intent);
					}
				}
			}

			@Override
			public void onError(ErrorCode code) {

			}
		});
		// Retry requests the detail and the menu directly and together, so here the menu may
		// arrive before the detail.
		loading_error.findViewById(R.id.text_pro).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						loading_data.setVisibility(View.VISIBLE);
						loading_error.setVisibility(View.GONE);
						api.getHtmlActivDetail(cityactivId, phone, CommonData.getInstance().getChannelNum());
				        api.getActivDetailMenu(cityactivId);
					}
				});
		findViewById(R.id.text_cityactivdetail_menuback).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				finish();
			}
		});

		activJoinType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                // The login phone is read again on each click, since the user may have logged in
                // after the page opened.
                if (CommonData.getInstance().getLoginer() != null
                        && CommonData.getInstance().getLoginer().tel != null) {
                    phone = CommonData.getInstance().getLoginer().tel;
                }
                if (phone.equals("")) {
                    Intent intent = new Intent(ActivHtmlDetailActivity.this,LoginActivity.class);
                    startActivity(intent);
                } else {
                    api.getActivJoinByUser(cityactivId, phone);
                }
			}
		});
		String targetUrl = "http://www.share.example/web/share/activity-" + cityactivId;
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this,CommonData.getInstance().getWeiXinAppId(),CommonData.getInstance().getWeiXinAppSecret());
		wxHandler.addToSocialSDK();

		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,CommonData.getInstance().getWeiXinAppId(),CommonData.getInstance().getWeiXinAppSecret());
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 设置微信分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("指尖苏州美好不止一点点，同城活动精彩不断等你来参与！");
		weixinContent.setTitle("指尖苏州");
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareImage(new UMImage(this,R.drawable.ic_share_cityactiv));
		mController.setShareMedia(weixinContent);

        // 设置朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent("指尖苏州美好不止一点点，同城活动精彩不断等你来参与！");
		circleMedia.setTitle("指尖苏州");
		circleMedia.setShareImage(new UMImage(this,R.drawable.ic_share_cityactiv));
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);

        headerView.findViewById(R.id.text_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Places the share dialog in the top-right corner, pushed down by the title bar's
                // current height so it opens just below the bar.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.RIGHT | Gravity.TOP);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.y = findViewById(R.id.layout_title).getHeight();
                window.setAttributes(lp);
                dialog.show();

            }

        });

        // The dialog reports "weixin" or "wxcircle", and any other name does nothing. In both
        // callbacks, result code 200 shows the success toast, 40000 shows the cancel toast and any
        // other code shows nothing.
        dialog.setSelectShaerListener(new ShareDialog.SelectShareListener() {
            @Override
            public void onShare(String name) {
                if (name.equals("weixin")) {
                    mController.postShare(ActivHtmlDetailActivity.this, SHARE_MEDIA.WEIXIN,
                            new SocializeListeners.SnsPostListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onComplete(SHARE_MEDIA platform, int eCode,
                                                       SocializeEntity entity) {
                                    if (eCode == 200) {
                                        toast.setText("分享成功");
                                        toast.show();
                                    } else if (eCode == 40000) {
                                        toast.setText("分享取消");
                                        toast.show();
                                    }
                                }
                            });
                } else if (name.equals("wxcircle")) {
                    mController.postShare(ActivHtmlDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE,
                            new SocializeListeners.SnsPostListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onComplete(SHARE_MEDIA platform, int eCode,
                                                       SocializeEntity entity) {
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

	/**
	 * Parses data as yyyyMMddHHmmss in the default time zone and returns whole seconds from now
	 * until then, negative once that time has passed. The cast truncates toward zero, so 1.9 s
	 * left gives 1. A string that fails to parse returns 0.
	 */
	public static int getTimeInterval(String data) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		int timeInterval = 0;
		try {
			Date curDate = new Date();
			Date beginDate = formatter.parse(data);
			timeInterval = (int) ((beginDate.getTime() - curDate.getTime()) / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeInterval;
	}
	/**
	 * Splits a non-negative second count into {days, hours, minutes, seconds}; for example 90061
	 * gives 1, 1, 1, 1. A negative input returns all zeros.
	 */
	public static long[] getInterval(int intervalTime) {
		long[] txt = new long[4];
		if (intervalTime >= 0) {

			long day = intervalTime / (24 * 60 * 60); // 天
			long hour = (intervalTime % (24 * 60 * 60)) / (60 * 60); // 时
			long min = ((intervalTime % (24 * 60 * 60)) % (60 * 60)) / 60; // 分
			// Taking %60 of the whole count is enough, because 86400 and 3600 are both multiples
			// of 60.
			long s = intervalTime % 60; // 秒
			txt[0] = day;
			txt[1] = hour;
			txt[2] = min;
			txt[3] = s;
		}
		return txt;
	}

	/**
	 * An isCanJoin of "0" selects the light image and "1" the dark one, for a joinType of "0"
	 * (enroll), "1" (rob) or "2" (receive). Any other value keeps the current background. Both
	 * arguments must be non-null, since equals is called on them.
	 */
	public void updateImg(String isCanJoin, String joinType) {
		if (isCanJoin.equals("0")) {
			if (joinType.equals("0")) {
				activJoinType.setBackgroundResource(R.drawable.ic_activ_enroll_light);
			} else if (joinType.equals("1")) {
				activJoinType.setBackgroundResource(R.drawable.ic_activ_rob_light);
			} else if (joinType.equals("2")) {
				activJoinType.setBackgroundResource(R.drawable.ic_activ_receive_light);
			}
		} else if (isCanJoin.equals("1")) {
			if (joinType.equals("0")) {
				activJoinType.setBackgroundResource(R.drawable.ic_activ_enroll_dark);
			} else if (joinType.equals("1")) {
				activJoinType.setBackgroundResource(R.drawable.ic_activ_rob_dark);
			} else if (joinType.equals("2")) {
				activJoinType.setBackgroundResource(R.drawable.ic_activ_receive_dark);
			}
		}
	}

    /**
     * For a logged-in user, refreshes phone, hides the old refusal text and reloads the detail and
     * the menu, which also picks up a login made from the join button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (CommonData.getInstance().getLoginer() != null) {
            if (CommonData.getInstance().isLogined()) {
                phone = CommonData.getInstance().getLoginer().tel;
                textError.setVisibility(View.GONE);
                api.getHtmlActivDetail(cityactivId, phone, CommonData.getInstance().getChannelNum());
                api.getActivDetailMenu(cityactivId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token removes every pending slide and countdown post, so none of them touches
        // views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (timeCountThread != null) {
            // The interrupt wakes the countdown from its sleep and ends it without the final UI
            // post.
            timeCountThread.interrupt();
        }
    }

    /**
     * Counts timeDown down once per second and posts each display update to the UI thread. When
     * the count reaches zero it hides the countdown row and redraws the button as joinable. An
     * interrupt returns early and skips that last step.
     */
    class TimeCount implements Runnable {
		@Override
		public void run() {

			while (timeDown > 0) {
				// The decrement comes before the sleep, so a start of 3 shows 2, 1, 0 at
				// one-second steps before finishing.
				timeDown = timeDown - 1;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The posted runnable reads timeDown when it runs, not when it was posted,
						// so it shows the latest value.
						activCountD.setText(Long.toString(getInterval(timeDown)[0]));
						activCountH.setText(Long.toString(getInterval(timeDown)[1]));
						activCountM.setText(Long.toString(getInterval(timeDown)[2]));
						activCountS.setText(Long.toString(getInterval(timeDown)[3]));
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					linearActivJoinType.setVisibility(View.GONE);
					// "0" draws the light (joinable) image for the cached join type.
					updateImg("0", joinTypeString);
				}
			});
		}
	}
}
