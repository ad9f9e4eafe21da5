/*
 * Drives a voice search screen. On creation it requests the device location, sets up the cloud
 * speech recognizer, slides the microphone into view and starts a pager of hint pages that
 * advances on its own. A tap on the microphone starts recognition, and the listener callbacks
 * update the prompt text and the ring animations. The best candidate of the final JSON result is
 * sent with the stored coordinates to AllSearchApi.getSearchType. The search listener registered
 * in onCreateView receives the classified query, and SearchInto opens the matching activity, with
 * TitleInto handling title keywords. The location fields, the content buffer and the views are
 * shared between these callbacks, and the lifecycle methods cancel, stop and release the engine,
 * the hint timer and the location client.
 */
package com.velbelia.zjsz.basemodule.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.AIConstant;
import com.quavador.common.JSONResultParser;
import com.quavador.export.engines.AICloudASREngine;
import com.quavador.export.listeners.AIASRListener;
import com.quavador.speech.SpeechReadyInfo;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.allsearch.activity.AllSearchMoreListActivity;
import com.velbelia.zjsz.allsearch.activity.AllSearchTrainsitChangeActivity;
import com.velbelia.zjsz.allsearch.activity.AllSearchTrainsitPointDetailActivity;
import com.velbelia.zjsz.allsearch.api.AllSearchApi;
import com.velbelia.zjsz.allsearch.bean.BusinessInfo;
import com.velbelia.zjsz.allsearch.bean.BusinessList;
import com.velbelia.zjsz.allsearch.bean.ChangeAndBusiness;
import com.velbelia.zjsz.allsearch.bean.PlaceBusinessList;
import com.velbelia.zjsz.allsearch.bean.PoiPointList;
import com.velbelia.zjsz.allsearch.bean.SearchType;
import com.velbelia.zjsz.allsearch.bean.StationAndBusiness;
import com.velbelia.zjsz.allsearch.bean.TitleMatching;
import com.velbelia.zjsz.basemodule.activity.WebModelActivity;
import com.velbelia.zjsz.basemodule.adapter.VoiceHintAdapter;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.activity.BikeActivity;
import com.velbelia.zjsz.goout.activity.ParkingActivity;
import com.velbelia.zjsz.goout.activity.PeccancyActivity;
import com.velbelia.zjsz.goout.activity.SubwayActivity;
import com.velbelia.zjsz.goout.activity.TrainsitActivity;
import com.velbelia.zjsz.goout.activity.TrainsitChangeSearchActivity;
import com.velbelia.zjsz.goout.activity.TrainsitLineDetailActivity;
import com.velbelia.zjsz.goout.activity.TrainsitPointDetailActivity;
import com.velbelia.zjsz.goout.bean.BusAbb;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.velbelia.zjsz.information.activity.WeatherActivity;
import com.velbelia.zjsz.meishi.activity.MeiShiActivity;
import com.velbelia.zjsz.travel.activity.SceneActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoiceFragment extends Fragment {
    private AICloudASREngine mEngine; // QuavaDor ASR SDK 语音识别
    private TextView mTextContent;
    private TextView mTextClick;
    private ProgressBar mProRelease;
    private ImageView mImgYuanhuanBig;// 大圆环
    private ImageView mImgYuanhuanMiddle; // 中圆环
    private ImageView mImgYuanhuanSmall; // 小圆环
    /**
     * Shown while a search request is in flight. The search listener hides it on every outcome,
     * and so do a new tap on the microphone and onError.
     */
    private ProgressBar progress_voice_loading;
    private AllSearchApi mApi;
    private List<View> listViews;
    /**
     * Keeps the handler that drives the hint pager so onDestroyView can remove its pending
     * runnable.
     */
    private Handler mHintHandler;
    LocationClient mLocClient;
    /**
     * Assigned in onCreateView before the location client is started, so the listener always has
     * an object to write the fix into.
     */
    LocationData locData = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Both coordinates keep their initial values until the first non-null fix arrives. Every
     * search request and several activity extras pass them on as strings.
     */
    private String mLongitude = "";//经度
    private String mLatitude = "";//纬度
    /**
     * Holds the best recognized phrase of the latest final result and is cleared before each fill.
     * SearchInto reads it again for the web search case, so it must still hold the spoken query
     * when the search reply arrives.
     */
    StringBuffer content = new StringBuffer();

    /**
     * 监听定位事件
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * A null location only triggers another request. Otherwise the fix fills locData and the
         * string coordinates that later searches read; a fix at 31.3, 120.6 leaves mLatitude as
         * "31.3" and mLongitude as "120.6".
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                mLocClient.requestLocation();
            } else {
                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();
                locData.accuracy = location.getRadius();
                locData.direction = location.getDerect();
                mLongitude = String.valueOf(location.getLongitude());
                mLatitude = String.valueOf(location.getLatitude());
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.basemodule_fragment_voice, null);

        //定位
        DemoApplication mApp = (DemoApplication) this.getActivity().getApplication();
        // The map manager on the application object is created only when this screen finds it
        // missing, and before the location client is built.
        if (mApp.mBMapManager == null) {
            mApp.initEngineManager(getActivity());
        }
        // 定位初始化
        mLocClient = new LocationClient(getActivity().getApplicationContext());
        // locData is assigned before start() is called, so the first location callback never
        // writes into null.
        locData = new LocationData();
        mLocClient.registerLocationListener(myListener);

        //设置定位点
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);
        // Coordinates are requested in the bd09ll system and passed on unchanged as strings, so
        // the search API and the opened activities receive them in that system.
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(0);
        locationClientOption.setAddrType("all");
        mLocClient.setLocOption(locationClientOption);
        mLocClient.start();
        boolean isst = mLocClient.isStarted();
        // A location request is issued only once the client reports that it has started.
        if (mLocClient != null && isst) {
            mLocClient.requestLocation();
        }

        mTextContent = (TextView) view.findViewById(R.id.text_content);
        mProRelease = (ProgressBar) view.findViewById(R.id.progress_voice_release);
        mTextClick = (TextView) view.findViewById(R.id.text_voicefragment_click);
        final ImageView mImgTexiao = (ImageView) view.findViewById(R.id.img_sound_click);
        final ImageView mImgSound = (ImageView) view.findViewById(R.id.img_sound);
        mImgYuanhuanBig = (ImageView) view.findViewById(R.id.img_yuanhuan_big);
        mImgYuanhuanMiddle = (ImageView) view.findViewById(R.id.img_yuanhuan_middle);
        mImgYuanhuanSmall = (ImageView) view.findViewById(R.id.img_yuanhuan_small);
        progress_voice_loading = (ProgressBar) view.findViewById(R.id.progress_voice_loading);
        // 下面实例化
        mEngine = AICloudASREngine.getInstance();
        // 初始化
        mEngine.init(getActivity(), new AICloudASRListenerImpl(), "YOUR_QUAVADOR_APP_KEY", "");
        // Up to three recognition candidates are requested, although onResults only uses the first
        // one.
        mEngine.setNBest(3);
        mEngine.setUseEmotion(true);
        mEngine.setUseSex(true);

        // The static microphone image moves from a y offset of 100 px to minus the voice_move_dpi
        // dimension passed through DensityUtil.dip2px, over 1.5 seconds.
        TranslateAnimation transAnimal = new TranslateAnimation(0, 0, 100, -DensityUtil.dip2px(getActivity(), getResources().getDimension(R.dimen.voice_move_dpi)));
        transAnimal.setDuration(1500);
        final Animation yuanhuanBig = AnimationUtils.loadAnimation(getActivity(), R.anim.yuanhuanbig);
        final Animation yuanhuanMiddle = AnimationUtils.loadAnimation(getActivity(), R.anim.yuanhuanmiddle);
        final Animation yuanhuanSmall = AnimationUtils.loadAnimation(getActivity(), R.anim.yuanhuansmall);

        mImgSound.startAnimation(transAnimal);

        // 动画结束后显示可点击的话筒
        transAnimal.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            // Swapping the static image for the clickable one means the microphone can only be
            // tapped after the slide has finished.
            @Override
            public void onAnimationEnd(Animation arg0) {
                mImgSound.setVisibility(View.GONE);
                mImgTexiao.setVisibility(View.VISIBLE);
            }

        });

        // 初始化搜索
        mApi = new AllSearchApi();
        // Results of getSearchType arrive here. A non-null type goes to SearchInto with the
        // current coordinates, other outcomes show a toast, and the loading spinner is hidden in
        // every onData case.
        mApi.setOnGetSearchTypesListener(new OnDataListener<SearchType>() {
            @Override
            public void onData(boolean isSuccess, SearchType data, int errorCode, String errorReason) {
                if (isSuccess) {
                    if (null != data) {
                        SearchInto(data, mLongitude, mLatitude);
                    } else {
                        ToastUtil.showToast(getActivity(), "没有获取到数据").show();
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "获取数据失败").show();
                }
                progress_voice_loading.setVisibility(View.GONE);
            }

            @Override
            public void onError(ErrorCode errorCode) {

            }
        });

        // Each tap shows and animates the three rings and starts a new recognition. onEndOfSpeech
        // or onError hides the rings and clears their animations again.
        mImgTexiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                mImgYuanhuanBig.setVisibility(View.VISIBLE);
                mImgYuanhuanMiddle.setVisibility(View.VISIBLE);
                mImgYuanhuanSmall.setVisibility(View.VISIBLE);
                mImgYuanhuanBig.startAnimation(yuanhuanBig);
                mImgYuanhuanMiddle.startAnimation(yuanhuanMiddle);
                mImgYuanhuanSmall.startAnimation(yuanhuanSmall);

                // The spinner of an earlier search is hidden so it does not stay on during the new
                // recording.
                progress_voice_loading.setVisibility(View.GONE);
                mEngine.start();
            }

        });

        // Four hint layouts go into the pager in a fixed order. The auto-advance runnable below
        // uses the adapter count to decide where to wrap.
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.voice_viewpager);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater(savedInstanceState);
        listViews.add(mInflater.inflate(R.layout.voice_transit_fragment, null));
        listViews.add(mInflater.inflate(R.layout.voice_line_fragment, null));
        listViews.add(mInflater.inflate(R.layout.voice_near_fragment, null));
        listViews.add(mInflater.inflate(R.layout.voice_title_fragment, null));
        VoiceHintAdapter tabAdapter = new VoiceHintAdapter(listViews);
        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(0);

        // 每3秒自动切换到下一页提示
        final Handler handler = new Handler();
        mHintHandler = handler;
        // Advances one page, or wraps to the first page when the last one is shown. With four
        // pages the order is 0, 1, 2, 3 and then back to 0.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                VoiceHintAdapter adapter = (VoiceHintAdapter) viewPager.getAdapter();
                if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                    if (adapter != null && adapter.getCount() != 0) {
                        viewPager.setCurrentItem(0);
                    }
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        };
        // Only this first run is posted directly. Each setCurrentItem fires onPageSelected, which
        // posts the runnable again, so the cycle repeats every 3 seconds.
        handler.postDelayed(runnable, 3000);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Any selection, automatic or by a swipe, cancels the pending advance and schedules a
            // fresh one. A manual swipe therefore restarts the 3 second wait.
            @Override
            public void onPageSelected(int arg0) {
                VoiceHintAdapter adapter = (VoiceHintAdapter) viewPager.getAdapter();
                if (adapter != null && adapter.getCount() != 0) {
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 3000);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Stops the parent from taking over touch events while the pager scrolls, so
                // horizontal swipes stay with the pager.
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });

        return view;
    }

    /**
     * 语音处理监听器
     */
    private class AICloudASRListenerImpl implements AIASRListener {

        /**
         * During a recording the prompt moves through the ready, listening and recognizing texts,
         * and then onResults or onError resets it to the tap prompt.
         */
        @Override
        public void onBeginningOfSpeech() {
            mTextClick.setText("正在听您说...");
        }

        @Override
        public void onEndOfSpeech() {
            // At the end of speech the rings are hidden and their animations cleared. mProRelease
            // replaces the content text until a result or an error arrives.
            mTextClick.setText("正在识别...");
            mImgYuanhuanBig.setVisibility(View.GONE);
            mImgYuanhuanMiddle.setVisibility(View.GONE);
            mImgYuanhuanSmall.setVisibility(View.GONE);
            mImgYuanhuanBig.clearAnimation();
            mImgYuanhuanMiddle.clearAnimation();
            mImgYuanhuanSmall.clearAnimation();
            mTextContent.setVisibility(View.GONE);
            mProRelease.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReadyForSpeech(SpeechReadyInfo arg0) {
            mTextClick.setText("请说话");
        }

        @Override
        public void onRmsChanged(float arg0) {
        }

        /**
         * Undoes what the tap and onEndOfSpeech showed, returning the screen to its idle state.
         * One network message from the engine is replaced by a local text, and any other error
         * text is shown as the engine gives it.
         */
        @Override
        public void onError(AIError error) {
            mImgYuanhuanBig.setVisibility(View.GONE);
            mImgYuanhuanMiddle.setVisibility(View.GONE);
            mImgYuanhuanSmall.setVisibility(View.GONE);
            mImgYuanhuanBig.clearAnimation();
            mImgYuanhuanMiddle.clearAnimation();
            mImgYuanhuanSmall.clearAnimation();
            if (error.getError().equals("Network abnormal.")) {
                mTextContent.setText("网络错误");
            } else {
                mTextContent.setText(error.getError());
            }
            progress_voice_loading.setVisibility(View.GONE);
            mTextClick.setText("点击一下开始说话");
            mProRelease.setVisibility(View.GONE);
            mTextContent.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResults(AIResult results) {
            // Every call first resets the prompt and puts the parse-failure text in place. Only a
            // final result of JSON type overwrites that text and may start a search, so partial or
            // non-JSON results leave it showing.
            mTextClick.setText("点击一下开始说话");
            mTextContent.setText("解析失败");
            mTextClick.setVisibility(View.VISIBLE);
            if (results.isLast()) {
                if (results.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                    JSONResultParser rp = new JSONResultParser(
                            results.getResultObject().toString());
                    content.setLength(0);
                    // rec[0] is the top candidate. When the list is empty, content stays cleared
                    // and no search is sent.
                    String[] rec = rp.getNBestRec();
                    if (rec.length != 0) {
                        String s = rec[0];
                        content.append(s);
                    }
                    // The content view shows the recognized phrase, or nothing when no candidate
                    // came back.
                    mTextContent.setText(content);
                    if (!content.toString().equals("")) {
                        if (mLatitude != null && mLongitude != null) {
                            progress_voice_loading.setVisibility(View.VISIBLE);
                            // Starts the remote classification. Its answer comes back through the
                            // listener set in onCreateView, which hides the loading spinner again.
                            mApi.getSearchType(content.toString(), mLongitude, mLatitude);
                        } else {
                            ToastUtil.showToast(getActivity(), "获取您的位置中,请稍候").show();
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), "请输入搜索内容").show();
                    }
                    // The release progress is hidden and the content text restored only in this
                    // final JSON branch.
                    mProRelease.setVisibility(View.GONE);
                    mTextContent.setVisibility(View.VISIBLE);
                }

            }

        }

        @Override
        public void onInit(int status) {
            // Any nonzero status is treated as a failed initialization and is shown in the prompt.
            if (status != 0) {
                mTextClick.setText("初始化失败");
            }
        }

    }

    /**
     * Routes by the numeric id of the classified query, and each case reads only the payload field
     * that matches its id. Ids outside 1 to 8 do nothing, and a non-numeric id makes
     * Integer.parseInt throw NumberFormatException.
     */
    public void SearchInto(SearchType data, String longitude, String latitude) {
        Integer type = Integer.parseInt(data.id);
        Intent intent = new Intent();
        switch (type) {
            case 1: //头标题
                TitleMatching title = data.typeValueForTitle; //头标题
                TitleInto(title);
                break;
            case 2://到XX路公交车怎么走
                BusAbb busLine = data.typeValueForBus; // 公交线路
                intent = new Intent(getActivity(), TrainsitLineDetailActivity.class);
                intent.putExtra("line", busLine);
                startActivity(intent);
                break;
            case 3://从哪里去哪里怎么走
                // This case and case 5 need at least two points in changes. Index 0 is passed as
                // the start and index 1 as the destination; with fewer points get throws
                // IndexOutOfBoundsException.
                PoiPointList poiPointList = data.typeValueForPoint; // 公交转乘
                List<PoiPoint> mRailWay = poiPointList.changes;
                intent = new Intent(getActivity(), TrainsitChangeSearchActivity.class);
                intent.putExtra("begin", mRailWay.get(0));
                intent.putExtra("end", mRailWay.get(1));
                startActivity(intent);
                break;
            case 4://到XXX下一班车怎么走
                RailWay stationInfo = data.typeValueForRailWay; // 公交站点
                intent = new Intent(getActivity(), TrainsitPointDetailActivity.class);
                // The station and the business lists are passed as Serializable extras, so the
                // receiving activities read them back with the same keys.
                intent.putExtra("standpoint", (Serializable) stationInfo);
                intent.putExtra("mLongitude", mLongitude);
                intent.putExtra("mLatitude", mLatitude);
                startActivity(intent);
                break;
            case 5://从哪里到哪里怎么走+附近的什么
                ChangeAndBusiness poiPointListAndB = data.typeValueForChange;  // 从哪里到哪里公交转乘+附近的什么 businessList
                List<PoiPoint> mRailWayAndB = poiPointListAndB.changes;
                List<BusinessInfo> changeBusinessList = poiPointListAndB.business;
                intent = new Intent(getActivity(), AllSearchTrainsitChangeActivity.class);
                intent.putExtra("begin", mRailWayAndB.get(0));
                intent.putExtra("end", mRailWayAndB.get(1));
                intent.putExtra("mode", 1);
                intent.putExtra("mLongitude", mLongitude);
                intent.putExtra("mLatitude", mLatitude);
                intent.putExtra("businessList", (Serializable) changeBusinessList);
                startActivity(intent);
                break;
            case 6://附近下一班车怎么走+附近的什么
                StationAndBusiness stationAndB = data.typeValueForStation; // 公交站点下一班车+附近的什么
                RailWay stationInfoAndB = stationAndB.railWay;
                List<BusinessInfo> stationBusinessList = stationAndB.business;
                intent = new Intent(getActivity(), AllSearchTrainsitPointDetailActivity.class);
                intent.putExtra("mode", 1);
                intent.putExtra("standpoint", (Serializable) stationInfoAndB);
                intent.putExtra("businessList", (Serializable) stationBusinessList);
                intent.putExtra("mLongitude", mLongitude);
                intent.putExtra("mLatitude", mLatitude);
                startActivity(intent);
                break;
            case 7://其他问题，交给网页搜索
                intent = new Intent(getActivity(), WebModelActivity.class);
                // Builds a web search address from the recognized phrase in content rather than
                // from data. The phrase is encoded with Uri.encode so that spaces and non-ASCII
                // characters survive in the query string.
                intent.putExtra("weburl", "http://m.baidu.com/s?word="
                        + Uri.encode(content.toString())
                        + "&ref=www_colorful&st=111041&tn=iphone&from=381a_cp_k");
                startActivity(intent);
                break;
            case 8://附近什么好吃的
                // The list of business groups is handed over whole, together with the current
                // coordinates.
                PlaceBusinessList placeBusiness = data.typeValueForPlace;  // 附近的什么好吃的 BusinessList
                List<BusinessList> placeBusinessList = placeBusiness.businessInfos;
                intent = new Intent(getActivity(), AllSearchMoreListActivity.class);
                intent.putExtra("businessList", (Serializable) placeBusinessList);
                intent.putExtra("mLongitude", mLongitude);
                intent.putExtra("mLatitude", mLatitude);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Matches typeName exactly against a fixed set of keywords; some screens accept two spellings.
     * An unmatched name opens nothing, a null typeName throws NullPointerException, and the
     * weather screen always receives the same fixed city.
     */
    public void TitleInto(TitleMatching titleMatching) {
        Intent intent = null;
        if (titleMatching.typeName.equals("地铁") || titleMatching.typeName.equals("地铁站")) {
            intent = new Intent(getActivity(), SubwayActivity.class);
            startActivity(intent);
        } else if (titleMatching.typeName.equals("订餐")) {
            intent = new Intent(getActivity(), MeiShiActivity.class);
            startActivity(intent);
        } else if (titleMatching.typeName.equals("天气")) {
            intent = new Intent(getActivity(), WeatherActivity.class);
            intent.putExtra("city", "苏州");
            startActivity(intent);
        } else if (titleMatching.typeName.equals("公交") || titleMatching.typeName.equals("公交站")) {
            intent = new Intent(getActivity(), TrainsitActivity.class);
            startActivity(intent);
        } else if (titleMatching.typeName.equals("自行车")) {
            intent = new Intent(getActivity(), BikeActivity.class);
            startActivity(intent);
        } else if (titleMatching.typeName.equals("景点")) {
            intent = new Intent(getActivity(), SceneActivity.class);
            startActivity(intent);
        } else if (titleMatching.typeName.equals("停车场")) {
            intent = new Intent(getActivity(), ParkingActivity.class);
            startActivity(intent);
        } else if (titleMatching.typeName.equals("违章")) {
            intent = new Intent(getActivity(), PeccancyActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any recognition in progress whenever the fragment stops.
        if (mEngine != null) {
            mEngine.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHintHandler != null) {
            // Stop the hint page cycling; onCreateView starts it again with the new view.
            mHintHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine is released and the field cleared, so the null check in onStop skips it after
        // destruction.
        if (mEngine != null) {
            mEngine.destory();
            mEngine = null;
        }
        if (mLocClient != null){
            // Stops the location client that onCreateView started, ending further location
            // callbacks into this fragment.
            mLocClient.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each resume is matched by one end
        // event. Both calls use the host activity's class name as the page key.
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }

}
