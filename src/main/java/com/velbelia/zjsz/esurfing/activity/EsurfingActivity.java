/*
 * Builds the carrier home screen entirely in onCreate: an advert carousel with dot indicators and
 * a three-second auto-advance, a flow and balance panel with a round progress bar, a
 * recommendation banner, an icon grid that opens other screens, and a usage-statistics record.
 * Each API object gets its listener first and only then is asked for data, so every result lands
 * in a callback that updates the views. The isEPhone result decides whether getFlow is called or
 * the non-carrier view is shown, and the flow result either hides the loading view or shows the
 * error view, whose retry link calls getFlow again. State is shared through fields: adverts feeds
 * both the adapter and the tap handler, mPhone feeds the grid intents and the retry, and mToken
 * and serinum link the save call in onCreate to the update call in onStop.
 */
package com.velbelia.zjsz.esurfing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.OtherApi;
import com.velbelia.zjsz.basemodule.bean.Advert;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.AdvertGo;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.esurfing.adapter.AdvertSlideAdapter;
import com.velbelia.zjsz.esurfing.adapter.ESurfingIconAdapter;
import com.velbelia.zjsz.esurfing.api.ESurfingApi;
import com.velbelia.zjsz.esurfing.bean.ESurfingIcon;
import com.velbelia.zjsz.esurfing.bean.Flow;
import com.velbelia.zjsz.esurfing.bean.RecommendInfo;
import com.velbelia.zjsz.wingshop.activity.WingShopListActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * <pre>
 *     desc   : 电信页面主界面
 * </pre>
 */
public class EsurfingActivity extends Activity {

    /**
     * 模块调用的标识码
     */
    private String serinum;
    /**
     * Filled by the asynchronous read of tokenInfo.json near the end of onCreate, and passed to
     * both the save and update statistics calls.
     */
    private String mToken;
    /**
     * Created in onCreate and used again in onStop, so onStop depends on onCreate having run.
     */
    private OtherApi otherApi;

    /**
     * 自动轮播条
     */
    private Handler slideHandler;
    /**
     * Posted on slideHandler; onDestroy removes it so nothing stays queued after the screen is
     * gone.
     */
    private Runnable slideRunnable;

    /**
     * The same list instance is given to AdvertSlideAdapter, so the carousel refreshes by changing
     * this list in place and calling notifyDataSetChanged; the tap handler also reads adverts by
     * the pager's current index.
     */
    private List<Advert> adverts;
    private ESurfingApi mApi;
    /**
     * Assigned only on the path where the user is not logged in but a phone number is stored; it
     * is sent as the "phone" extra from the grid and used by the retry link.
     */
    private String mPhone;
    /**
     * Holds the last Flow whose totalFlow was non-null.
     */
    private Flow mFlow;

    /**
     * 广告轮播条，记录点击广告条的位置
     */
    private float x1;
    private float y1;
    /**
     * x2 and y2 start at 0 and are overwritten on every ACTION_UP before the tap check reads them
     * in the same event.
     */
    private float x2 = 0;
    private float y2 = 0;

    /**
     * All setup happens here; each listener is registered before the request it serves, so a fast
     * response cannot arrive before its callback exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call below, or those lookups find nothing.
        setContentView(R.layout.layout_e_surfing_home);

        // 这是一个只显示少许提示语的Toast，用于在需要的地方弹出提示
        final Toast toast = ToastUtil.showToast(this, "");

        // 加载图片的工具
        final FinalBitmap bitmap = FinalBitmap.create(this);

        findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        //调整标题栏高度
        RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
        // Resizes the title bar to the height DensityUtil computes for this device.
        DensityUtil.headHeight(EsurfingActivity.this ,headView);
        //这个界面使用visibility控制显示隐藏来实现页面切换, 共3个界面,一个是正常的电信页面,一个是加载不出来时候的错误页面,一个是用户不是电信用户时候的页面
        final View loading_error = findViewById(R.id.loading_error);
        // These three overlays act as pages: the flow callbacks toggle loading_data and
        // loading_error, and loading_no_esurfing is shown when the number is not a carrier number.
        final View loading_data = findViewById(R.id.loading_data);
        final View loading_no_esurfing = findViewById(R.id.loading_no_esurfing);

        // 电信API的接口
        mApi = new ESurfingApi();

        // 轮播条的数据
        adverts = new ArrayList<>();
        // 轮播条适配器
        final AdvertSlideAdapter slideAdapter = new AdvertSlideAdapter(EsurfingActivity.this, adverts);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.e_surfing_viewpager);
        viewPager.setAdapter(slideAdapter);
        final LinearLayout pointLay = (LinearLayout) findViewById(R.id.linear_point);
        // Dot views kept in step with adverts by index: dot i marks advert i, and the list stays
        // empty when there is exactly one advert.
        final List<ImageView> points = new ArrayList<>();
        points.clear();
        pointLay.removeAllViews();
        // adverts is still empty here, so this loop adds no dots; the real dots are built in the
        // adverts callback once data arrives.
        if (adverts.size() != 1) {
            for (int i = 0; i < adverts.size(); i++) {
                ImageView p = new ImageView(this);
                p.setBackgroundResource(R.drawable.base_slide_point);
                if (i == 0) {
                    p.setSelected(true);
                } else {
                    p.setSelected(false);
                }
                points.add(p);
                pointLay.addView(p);
            }
        }

        slideAdapter.notifyDataSetChanged();

        // 自动轮播图片，用户切换图片后重新计时
        // 3秒一次轮播
        slideHandler = new Handler();
        // Moves the pager forward one page, wrapping from the last page to the first: with 4
        // adverts, page 1 goes to 2 and page 3 goes to 0. When adverts exist it does not post
        // itself again; the next tick comes from onPageSelected, which reposts it on each page
        // change.
        slideRunnable = new Runnable() {
            @Override
            public void run() {
                AdvertSlideAdapter adapter = (AdvertSlideAdapter) viewPager.getAdapter();
                // With no adverts yet, it checks again every 3000 ms until the adapter has items.
                if (adapter == null || adapter.getCount() == 0) {
                    slideHandler.postDelayed(this, 3000);
                    return;
                }
                // 到最后一张时回到第一张
                if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                    if (adapter == null || adapter.getCount() == 0) {
                        // 什么都不做
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                } else
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        };
        // First tick is scheduled 3000 ms after the screen is created.
        slideHandler.postDelayed(slideRunnable, 3000);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Marks dot arg0 as selected and the rest as normal; for example, arg0 = 2 with 4
                // dots selects the third dot. Each pass removes the pending runnable before
                // posting it again, so only one timer is ever queued and every page change, by
                // hand or automatic, restarts the 3-second count. With no dots the loop body never
                // runs and the timer is not reposted.
                for (int i = 0; i < points.size(); i++) {
                    AdvertSlideAdapter adapter = (AdvertSlideAdapter) viewPager.getAdapter();
                    if (adapter == null || adapter.getCount() == 0) {
                        // 什么都不做
                    } else {
                        // 重新开始计时轮播
                        slideHandler.removeCallbacks(slideRunnable);
                        slideHandler.postDelayed(slideRunnable, 3000);
                        if (i == arg0) {
                            points.get(i).setBackgroundResource(R.drawable.ic_base_point_selected);
                        } else {
                            points.get(i).setBackgroundResource(R.drawable.ic_base_point_normal);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // On any change of scroll state the parent is told not to take over touch events,
                // so a scrolling container around the pager does not steal a horizontal swipe.
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });

        // Treats a press as a tap only when the finger moves at most 5 pixels on each axis between
        // down and up. For example, down at (100,50) and up at (103,52) is a tap, while up at
        // (120,50) is a swipe and is ignored. Returning false lets the ViewPager still receive the
        // event and handle swiping.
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
                if (event.getAction() == MotionEvent.ACTION_UP && (Math.abs(x1 - x2) <= 5.0) && (Math.abs(y1 - y2) <= 5.0)) {
                    int index = ((ViewPager) v).getCurrentItem();
                    // 广告还未加载时不处理点击
                    if (index < adverts.size()) {
                        Advert advert = adverts.get(index);
                        // Opens the advert's target using its type, appcode, imgInto and linkUrl
                        // fields.
                        AdvertGo.adverGo(EsurfingActivity.this, advert.type, advert.appcode, advert.imgInto, advert.linkUrl, 0);
                    }
                }
                return false;
            }
        });

        // 获取顶部轮播图片的数据
        // 顶部轮播图片API
        Api api = new Api();
        // A successful, non-empty result replaces the list contents, refreshes the adapter and
        // rebuilds the dots from scratch; a failed or empty result keeps whatever was shown
        // before.
        api.setOnGetAdvertsListener(new OnListListener<Advert>() {
            @Override
            public void onList(boolean success, List<Advert> list, int total, String info) {
                if (success && list != null && list.size() > 0) {
                    adverts.clear();
                    adverts.addAll(list);
                    slideAdapter.notifyDataSetChanged();
                    points.clear();
                    pointLay.removeAllViews();
                    if (adverts.size() != 1) {

                        for (int i = 0; i < adverts.size(); i++) {
                            ImageView p = new ImageView(EsurfingActivity.this);
                            p.setBackgroundResource(R.drawable.base_slide_point);
                            if (i == 0) {
                                p.setSelected(true);
                            } else {
                                p.setSelected(false);
                            }
                            points.add(p);
                            pointLay.addView(p);
                        }
                    }
                }
            }

            // Only the three known codes produce a toast; any other code is ignored.
            @Override
            public void onError(ErrorCode errorCode) {
                // 如果发生错误，弹出对应的提醒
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
        // Requests the adverts with the argument "10"; the result arrives in the listener
        // registered above.
        api.getAdverts("10");

        //流量显示界面
        final TextView totalFlow = (TextView) findViewById(R.id.text_total_flow); // 总流量
        final TextView usedFlow = (TextView) findViewById(R.id.text_used_flow); // 已使用流量
        final TextView surplusFlow = (TextView) findViewById(R.id.text_surplus_flow); // 剩余流量
        final TextView telBalance = (TextView) findViewById(R.id.text_balance); // 话费余额
        //推荐中间的文字内容以及图片内容
        final TextView textInfo = (TextView)findViewById(R.id.text_recommend_notice);
        final ImageView imageAdvert = (ImageView) findViewById(R.id.img_icon_centre);
        //流量百分比进度条
        final RoundProgressBar progressBar = (RoundProgressBar) findViewById(R.id.flow_progress_bar);

        //请求推荐信息
        mApi.setOnGetRecommendInfoListener(new OnDataListener<RecommendInfo>(){
            // On success the notice text is set and FinalBitmap loads the image from data.imageUrl
            // into the centre image.
            @Override
            public void onData(boolean success, RecommendInfo data, int total, String info) {
                if (success && data != null) {
                    textInfo.setText(data.info);
                    //TODO, 在没有网络的时候如何初始化图片, 有没有缓存处理
                    bitmap.display(imageAdvert, data.imageUrl);
                } else {
                    // A total of 8 selects the server's own info text for the toast; any other
                    // failure shows the generic message.
                    if(total ==8) {
                        toast.setText(info);
                        toast.show();
                    } else {
                        toast.setText("获取数据失败");
                        toast.show();
                    }
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                // 如果发生错误，弹出对应的提醒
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

        //看是否有流量数据
        mApi.setOnGetFlowListener(new OnDataListener<Flow>() {
            // A successful result whose totalFlow is present fills the panel; a successful result
            // without it only shows a toast. In both cases the loading and error overlays are
            // hidden.
            @Override
            public void onData(boolean success, Flow data, int total, String info) {
                if (success) {
                    // Double.valueOf needs totalFlow, usedFlow and residueFlow to be numeric
                    // strings; only totalFlow is checked for null.
                    if (data != null && data.totalFlow != null) {
                        // 本地的数据
                        mFlow = data;

                        // 总流量(对小数进行取进处理)
                        Double d1 = Double.valueOf(data.totalFlow);
                        // Total and used flow are rounded up and remaining flow is rounded down:
                        // "1023.4" shows 1024, "512.2" shows 513 and "511.7" shows 511.
                        totalFlow.setText(String.valueOf((int) Math.ceil(d1)));

                        // 已使用的流量(对小数进行取进处理)
                        Double d2 = Double.valueOf(data.usedFlow);
                        usedFlow.setText(String.valueOf((int) Math.ceil(d2)));

                        // 剩余的流量(对小数进行取舍处理)
                        Double d3 = Double.valueOf(data.residueFlow);
                        surplusFlow.setText(String.valueOf((int) Math.floor(d3)));

                        // 话费余额
                        telBalance.setText(data.residueTelCharge);

                        // 流量百分比进度条
                        // 最大值
                        progressBar.setMax((int) Math.ceil(d1));
                        // 设置当前值
                        progressBar.setProgress((int) Math.ceil(d2));
                    } else {
                        toast.setText("未查询到您的流量信息");
                        toast.show();
                    }
                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.GONE);
                } else {
                    // On failure the error overlay is shown so its retry link becomes reachable.
                    if(total ==8) {
                        toast.setText(info);
                        toast.show();
                    } else {
                        toast.setText("获取数据失败");
                        toast.show();
                    }
                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                // Unlike the other error handlers, this one also shows a generic message for codes
                // that are not listed.
                loading_data.setVisibility(View.GONE);
                loading_error.setVisibility(View.VISIBLE);
                // 如果发生错误，弹出对应的提醒
                if (errorCode.equals(ErrorCode.DataError)) {
                    toast.setText("数据错误");
                    toast.show();
                } else if (errorCode.equals(ErrorCode.NetworkError)) {
                    toast.setText("网络错误");
                    toast.show();
                } else if (errorCode.equals(ErrorCode.ServerError)) {
                    toast.setText("服务器错误");
                    toast.show();
                } else {
                    toast.setText("获取数据失败");
                    toast.show();
                }
            }
        });

        // If the number belongs to the carrier, flow is fetched for the logged-in user's tel or,
        // when not logged in, for the stored phone; otherwise the non-carrier view is shown. The
        // loading overlays are not changed here.
        mApi.setOnIsEPhoneListener(new OnDataListener<Boolean>(){
            @Override
            public void onData(boolean success, Boolean data, int total, String info) {
                if (success) {
                    // data is unboxed from Boolean, so a successful result must carry a non-null
                    // value.
                    if (data) {
                    if (CommonData.getInstance().isLogined()) {
                        mApi.getFlow(CommonData.getInstance().getLoginer().tel);
                    } else {
                        mApi.getFlow(CommonData.getInstance().getPhone());
                    }
                    } else {
                        loading_no_esurfing.setVisibility(View.VISIBLE);
                    }
                } else {
                    toast.setText("调用接口失败");
                    toast.show();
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
                } else {
                    toast.setText("调用接口失败");
                    toast.show();
                }
            }
        });

        //先判断用户手机是否是电信用户
        if (CommonData.getInstance().isLogined()) {
            // Three cases: a logged-in user is checked by account tel; a user with no login and no
            // stored phone is sent to LoginActivity; otherwise the stored phone is kept in mPhone
            // and checked.
            mApi.isEPhone(CommonData.getInstance().getLoginer().tel);
        } else if (!CommonData.getInstance().isGetPhone()){
            Intent intent = new Intent(EsurfingActivity.this, LoginActivity.class);
            EsurfingActivity.this.startActivity(intent);
            // finish() does not return from onCreate, so the setup below still runs on this path.
            EsurfingActivity.this.finish();
        } else {
            mPhone = CommonData.getInstance().getPhone();
            mApi.isEPhone(CommonData.getInstance().getPhone());
        }

        // 点击流量信息，加载失败时候显示的重试链接
        loading_error.findViewById(R.id.text_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading overlay again and repeats the flow request, choosing the
                // number the same way the isEPhone callback does, except that mPhone is used when
                // not logged in.
                loading_data.setVisibility(View.VISIBLE);
                loading_error.setVisibility(View.GONE);
                if (CommonData.getInstance().isLogined()) {
                    mApi.getFlow(CommonData.getInstance().getLoginer().tel);
                } else {
                    mApi.getFlow(mPhone);
                }
            }
        });

        // 点击流量信息，跳转到流量页面
        findViewById(R.id.frame_progressbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳到流量界面
                Intent intent = new Intent(EsurfingActivity.this, PlusFlowActivity.class);
                EsurfingActivity.this.startActivity(intent);
            }
        });

        // 点击推荐流量包，查看详情
        findViewById(R.id.linear_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳到流量包列表界面
                Intent intent = new Intent(EsurfingActivity.this, FlowBagListActivity.class);
                // Opens the package list with tag "3" and an empty name.
                intent.putExtra("tag","3");
                intent.putExtra("name","");
                EsurfingActivity.this.startActivity(intent);
            }
        });

        // 点击中间的图片，跳到流量界面
        imageAdvert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳到流量界面
                Intent intent = new Intent(EsurfingActivity.this, PlusFlowActivity.class);
                EsurfingActivity.this.startActivity(intent);
            }
        });

        // 利用网格加载图片
        EsurfingGridView gridView = (EsurfingGridView) findViewById(R.id.e_surfing_grid);
        final List<ESurfingIcon> eIcons = new ArrayList<>();
        // Shares eIcons with the adapter so the icon callback can refresh the grid by changing the
        // list in place.
        final ESurfingIconAdapter adapter = new ESurfingIconAdapter(getApplicationContext(), eIcons);
        gridView.setAdapter(adapter);
        // 设置返回值监听器
        mApi.setOnESurfingIconsListener(new OnListListener<ESurfingIcon>() {
            @Override
            public void onList(boolean success, List<ESurfingIcon> list, int total, String info) {
                // A failed call and an empty list both show the generic message and keep the
                // previous icons; list is expected to be non-null whenever the call succeeds.
                if (success && list.size() != 0) {
                    eIcons.clear();
                    eIcons.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    toast.setText("获取数据失败");
                    toast.show();
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                // 如果发生错误，弹出对应的提醒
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
        // 调用接口
        mApi.getESurfingIcons("3");

        // 图标添加点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // iconType "1" opens a screen chosen by iconId and "2" opens a screen that
                // receives a link or a shop tag. An iconId not listed under its type leaves intent
                // null, so the click does nothing.
                ESurfingIcon eIcon = (ESurfingIcon) parent.getItemAtPosition(position);
                if (eIcon.iconType.equals("1")) {
                    // 跳转到页面
                    Intent intent = null;
                    if (eIcon.iconId.equals("icon1")) {
                        // 套餐变更
                        intent = new Intent(EsurfingActivity.this, SetMealActivity.class);
                        intent.putExtra("phone", mPhone);
                    } else if (eIcon.iconId.equals("icon2")) {
                        // 来电提醒
                        intent = new Intent(EsurfingActivity.this, CallServiceActivity.class);
                        intent.putExtra("phone", mPhone);
                    } else if (eIcon.iconId.equals("icon3")) {
                        // 天翼营业厅
                        intent = new Intent(EsurfingActivity.this, BusinessHallActivity.class);
                    } else if (eIcon.iconId.equals("icon7")) {
                        // 宽带业务
                        intent = new Intent(EsurfingActivity.this, BroadBandActivity.class);
                        intent.putExtra("phone", mPhone);
                    } else if (eIcon.iconId.equals("icon8")) {
                        // 充值流量
                        intent = new Intent(EsurfingActivity.this, PlusFlowActivity.class);
                    }
                    if (intent != null) {
                        EsurfingActivity.this.startActivity(intent);
                    }
                } else if (eIcon.iconType.equals("2")) {
                    // 跳转到网页
                    Intent intent = null;
                    if (eIcon.iconId.equals("icon4")) {
                        intent = new Intent(EsurfingActivity.this, CXHFZHActivity.class);
                        // Passes the balance text as it is currently shown, which is the value set
                        // by the flow callback or the layout's default if flow has not loaded.
                        intent.putExtra("balance", telBalance.getText().toString());
                        intent.putExtra("linkUrl", eIcon.iconLink);
                    } else if (eIcon.iconId.equals("icon5")) {
                        intent = new Intent(EsurfingActivity.this, EsurfingLinkActivity.class);
                        intent.putExtra("name", eIcon.iconName);
                        intent.putExtra("linkUrl", eIcon.iconLink);
                    } else if (eIcon.iconId.equals("icon6")) {
                        intent = new Intent(EsurfingActivity.this, WingShopListActivity.class);
                        intent.putExtra("tagId", "4");
                        // Opens the shop list filtered by tag id "4".
                        intent.putExtra("tagName", "加油站");
                    }
                    if (intent != null) {
                        EsurfingActivity.this.startActivity(intent);
                    }
                }
            }
        });

        // mToken is set only when the read callback runs; a failed read leaves it unchanged.
        String tokenPath = FileUtils.getPrivatePath(this, "tokenInfo.json");
        AsyncFileAccessor.read(tokenPath, String.class, false, new OnDataListener<String>() {
            @Override
            public void onData(boolean success, String data, int total, String info) {
                mToken = data;
            }

            @Override
            public void onError(ErrorCode errorCode) {
            }
        });


        // 添加用户点击模块统计
        otherApi = new OtherApi();
        // The returned identifier is kept in serinum so onStop can update the same record.
        otherApi.setOnSaveModelClickRecordListener(new OnDataListener<String>() {
            @Override
            public void onData(boolean success, String data, int total, String info) {
                if (success && data != null) {
                    serinum = data;
                    Log.i("---------EsurfingActivity:标识码---------", serinum);
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {

            }
        });
        // Records that this module was opened; the "0" and "10" arguments match the ones sent by
        // onStop.
        otherApi.saveModelClickRecord(mToken, CommonData.getInstance().getVersionInfo(), "0", "10",
                CommonData.getInstance().getIMEI(), CommonData.getInstance().getChannelNum());
    }

    // 添加用户点击模块统计
    @Override
    protected void onStop() {
        // Runs on every stop and sends serinum, which holds whatever the save callback stored, or
        // null if none has arrived yet.
        super.onStop();
        otherApi.updateModelClickRecord(mToken, CommonData.getInstance().getVersionInfo(), "0", "10",
                serinum, CommonData.getInstance().getChannelNum());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending carousel tick so the handler no longer runs it against this
        // destroyed screen.
        slideHandler.removeCallbacks(slideRunnable);
    }
}
