/*
 * Builds the home screen as a ListView whose header holds a fast-rotating advert pager with
 * indicator dots, a slower second advert pager, a fixed icon grid and a search box, with CityActiv
 * items as the list rows. onCreateView wires it all together: it starts a Baidu location request
 * whose listener fills the longitude and latitude fields the search button needs, attaches result
 * listeners to one Api and one AllSearchApi, and then either reads three JSON cache files or asks
 * the Api for the three feeds. Each successful network result replaces its in-memory list,
 * notifies its adapter and writes the matching cache file. A search result goes to SearchInto,
 * which picks a target screen from the result's numeric id. onResume sets the flag that makes any
 * later view creation read from the cache, and onDestroyView cancels the pager timers and stops
 * location updates.
 */
package com.velbelia.zjsz.basemodule.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.activity.ActivLinkUrlActivity;
import com.velbelia.zjsz.activ.activity.CityActivActivity;
import com.velbelia.zjsz.activ.activity.FlowActivity;
import com.velbelia.zjsz.activ.activity.RobVotesActivity;
import com.velbelia.zjsz.activ.adapter.BaseActivAdapter;
import com.velbelia.zjsz.activ.bean.CityActiv;
import com.velbelia.zjsz.activity.person.MyGoldActivity;
import com.velbelia.zjsz.allsearch.activity.AllSearchIntegrationActivity;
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
import com.velbelia.zjsz.basemodule.activity.AdvertActivity;
import com.velbelia.zjsz.basemodule.activity.FeedbackActivity;
import com.velbelia.zjsz.basemodule.activity.MoreServiceActivity;
import com.velbelia.zjsz.basemodule.activity.WebModelActivity;
import com.velbelia.zjsz.basemodule.adapter.AdvertSlideAdapter;
import com.velbelia.zjsz.basemodule.adapter.IconAdapter;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.bean.Advert;
import com.velbelia.zjsz.basemodule.bean.Icon;
import com.velbelia.zjsz.basemodule.data.BaseIconData;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.GridViewSetHight;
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
import com.velbelia.zjsz.goout.bean.EnumGoout;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.velbelia.zjsz.information.activity.WeatherActivity;
import com.velbelia.zjsz.meishi.activity.MeiShiActivity;
import com.velbelia.zjsz.travel.activity.SceneActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class BaseFragment extends Fragment {

    /**
     * Single Api used for all three home-page feeds; its three listeners are attached in
     * onCreateView before any request is sent at the end of that method.
     */
    private Api api;
    /**
     * Rows of the list; the network and cache callbacks both change this list in place and then
     * call notifyDataSetChanged on mBaseaAapter, which was built from it.
     */
    private List<CityActiv> activs;
    private BaseActivAdapter mBaseaAapter;
    /**
     * Search client whose result listener passes the returned SearchType to SearchInto.
     */
    private AllSearchApi mApi;
    /**
     * Scroll view inside the list header; onResume scrolls it back to the top, so onCreateView
     * must have assigned it before onResume runs.
     */
    private ScrollView mScrllMain;

    /**
     * Touch-down and touch-up coordinates shared by the touch listeners of both advert pagers; a
     * gesture counts as a tap only when the two points differ by at most 5 pixels on each axis.
     */
    private float x1;
    private float x2 = 0;

    private float y1;
    private float y2 = 0;
    private TextView mTextView;
    private ProgressBar mProgressBar;
    private int mIndex = 1;
    private float mListViewY1 = 0;
    private float mListViewY2 = 0;
    private boolean mFlag = false;
    /**
     * Search box text captured when the search button is clicked; SearchInto case 7 reads it again
     * after the asynchronous result arrives.
     */
    private String searchContent;
    /**
     * Longitude and latitude of the latest location fix, as strings; they stay null until the
     * first fix, and the search click will not send a query while either is null.
     */
    private String mLongitude;
    private String mLatitude;
    /**
     * Items of the top pager; filled from the network listener or the cache, and read by index in
     * that pager's tap handler.
     */
    private List<Advert> adverts;
    /**
     * Items of the second pager, filled and read the same way as adverts.
     */
    private List<Advert> advertisements;
    /**
     * True while no search request is in flight; the click handler sets it false just before
     * getSearchType, and every result and error path of the search listener sets it back to true,
     * so a click in between only shows a wait toast.
     */
    private boolean status = true;
    //百度地图
    LocationClient mLocClient;
    /**
     * Copy of the latest fix that the location listener fills; the search code reads the string
     * fields instead.
     */
    LocationData locData = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * False for the first view this fragment instance creates; onResume sets it true, so a later
     * onCreateView on the same instance fills the lists from the cache files instead of the
     * network.
     */
    private Boolean isSave =false;
    /**
     * Kept as fields so that onDestroyView can cancel the runnables that the two local pager
     * timers post.
     */
    private Handler mSlideHandler;
    private Handler mAdvertHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Root view holding the list and the loading panel; the header is inflated separately and
        // attached with addHeaderView.
        View view = View.inflate(getActivity(), R.layout.basemodule_fragment_base, null);



        // Built with the application context; the listener is registered before start so that the
        // first fix is delivered to it.
        mLocClient = new LocationClient(getActivity().getApplicationContext());
        locData = new LocationData();
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(0); // 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
        // requestLocation is only called once isStarted reports true.
        boolean isst = mLocClient.isStarted();
        if (mLocClient != null && isst) {
            mLocClient.requestLocation();
        }

        // Loading panel shown over the list until the activity list arrives: success hides the
        // whole panel, while failure hides only the spinner and replaces the text with an error
        // message.
        final LinearLayout linear_pro = (LinearLayout) view.findViewById(R.id.linear_pro);
        final ProgressBar progress_pro= (ProgressBar) view.findViewById(R.id.progress_pro);
        final  TextView text_pro=(TextView) view.findViewById(R.id.text_pro);



        View headerView = View.inflate(getActivity(), R.layout.basemodule_fragment_base_header, null);

        mScrllMain = (ScrollView) headerView.findViewById(R.id.scroll_main);
        // One app-private cache file per feed; each is written after a successful network load and
        // read back when isSave is set.
        final String base_advertSlide = FileUtils.getPrivatePath(getActivity(), "base_advertSlide.json");
        final String base_advertisement = FileUtils.getPrivatePath(getActivity(), "base_advertisement.json");
        final String base_cityActiv = FileUtils.getPrivatePath(getActivity(), "base_cityActiv.json");

        // Starts empty; later updates change this list in place and then notify slideAdapter,
        // which was built from it.
        adverts = new ArrayList<>();
        final AdvertSlideAdapter slideAdapter = new AdvertSlideAdapter(getActivity(), adverts);
        final ViewPager viewPager = (ViewPager) headerView.findViewById(R.id.first_viewpager);
        viewPager.setAdapter(slideAdapter);

        final LinearLayout pointLay = (LinearLayout) headerView.findViewById(R.id.point_viewPage1);
        // Indicator dots for the top pager, one per advert; onPageSelected walks this list by
        // index, and the adverts network listener rebuilds it whenever it replaces the adverts.
        final List<ImageView> points = new ArrayList<>();
        points.clear();
        pointLay.removeAllViews();
        for (int i = 0; i < adverts.size(); i++) {
            ImageView point = new ImageView(getActivity());
            point.setBackgroundResource(R.drawable.base_slide_point);
            if (i == 0) {
                point.setSelected(true);
            } else {
                point.setSelected(false);
            }
            points.add(point);
            pointLay.addView(point);
        }

        slideAdapter.notifyDataSetChanged();


        // Auto-advance timer for the top pager: the runnable is posted once here with a 3-second
        // delay, and each page selection cancels and reposts it, so every advance schedules the
        // next one.
        final Handler handler = new Handler();
        mSlideHandler = handler;

        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // Wraps around at the end: with 4 adverts, item 3 equals count minus 1 and jumps
                // to 0, while item 1 moves on to 2.
                AdvertSlideAdapter adapter = (AdvertSlideAdapter) viewPager.getAdapter();
                if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                    if (adapter != null && adapter.getCount() != 0) {
                        viewPager.setCurrentItem(0);
                    }
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        };
        handler.postDelayed(runnable, 3000);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                // Sets each dot's background from the selected index. The timer reset sits inside
                // this loop and runs only when the adapter has items, so with no dots the timer is
                // not rescheduled; with 3 dots it is cancelled and reposted three times, which
                // leaves one pending post 3 seconds out.
                for (int i = 0; i < points.size(); i++) {
                    AdvertSlideAdapter adapter = (AdvertSlideAdapter) viewPager.getAdapter();
                    if (adapter != null && adapter.getCount() != 0) {
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 3000);
                        if (i == arg0) {
                            points.get(i).setBackgroundResource(R.drawable.ic_base_point_selected);
                        } else {
                            points.get(i).setBackgroundResource(R.drawable.ic_base_point_normal);
                        }
                    }
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Asks the ancestors, including the list holding the header, not to intercept
                // touch events while the pager is scrolling, so a horizontal drag stays with the
                // pager.
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records the down and up positions. For example, down at (100, 40) and up at
                // (103, 42) gives deltas of 3 and 2 and counts as a tap that opens the advert,
                // while a 60-pixel swipe does not.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                    y1 = event.getY();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    x2 = event.getX();
                    y2 = event.getY();
                }

                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs((x1 - x2)) <= 5 && Math.abs((y1 - y2)) <= 5) {
                    int index = ((ViewPager) v).getCurrentItem();
                    // Ignores the tap when the current page has no matching entry in adverts.
                    if (index >= adverts.size()) {
                        return false;
                    }
                    Advert advert = adverts.get(index);
                    // The advert type picks the target: 1 opens AdvertActivity with the advert's
                    // name and link, 2 and 3 open fixed screens, and any other type does nothing.
                    if (advert.type == 1) {
                        Intent intent = new Intent(getActivity(), AdvertActivity.class);
                        intent.putExtra("name", advert.imgInto);
                        intent.putExtra("link", advert.linkUrl);
                        startActivity(intent);
                    } else if (advert.type == 2) {
                        Intent intent = new Intent(getActivity(), RobVotesActivity.class);
                        startActivity(intent);
                    } else if (advert.type == 3) {
                        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                        startActivity(intent);
                    }
                }


                // Returns false on every path, so the ViewPager still gets the event and can
                // handle the swipe.
                return false;
            }
        });

        api = new Api();
        api.setOnGetAdvertsListener(new OnListListener<Advert>() {
            @Override
            public void onList(boolean isSuccess, List<Advert> data, int totalCount, String lastID) {
                // Skips the result once the fragment is detached, because the dot views need
                // getActivity(); an empty successful result keeps the current adverts.
                if (isSuccess && getActivity() != null) {
                    if (data != null && data.size() > 0) {
                        adverts.clear();
                        adverts.addAll(data);
                        slideAdapter.notifyDataSetChanged();
                        // Caches the new list for a later view creation that reads from disk.
                        AsyncFileAccessor.write(base_advertSlide, data);


                        // Rebuilds the dots so their count matches the new adverts, with only the
                        // first one selected.
                        points.clear();
                        pointLay.removeAllViews();
                        for (int i = 0; i < adverts.size(); i++) {
                            ImageView point = new ImageView(getActivity());
                            point.setBackgroundResource(R.drawable.base_slide_point);
                            if (i == 0) {
                                point.setSelected(true);
                            } else {
                                point.setSelected(false);
                            }
                            points.add(point);
                            pointLay.addView(point);
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                ToastUtil.showToast(getActivity(), "获取数据失败").show();
            }
        });

        //GridView区域
        List<Icon> baseIcon = new ArrayList<>();
        // Grid icons come from a fixed local set, not from the network.
        baseIcon.addAll(BaseIconData.getGooutIcon());

        GridView gridView = (GridView) headerView.findViewById(R.id.base_grid);

        gridView.setAdapter(new IconAdapter(getActivity(), baseIcon));
        GridViewSetHight.setListViewHeightBasedOnChildren(gridView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dispatches on the icon id; ids other than the four handled here do nothing.
                Icon icon = (Icon) adapterView.getItemAtPosition(i);
                if (icon.iconId == EnumGoout.BOOKFOOD) {
                    Intent intent = new Intent(getActivity(), MeiShiActivity.class);
                    startActivity(intent);
                } else if (icon.iconId == EnumGoout.ACTIV) {
                    Intent intent = new Intent(getActivity(), CityActivActivity.class);
                    startActivity(intent);
                } else if (icon.iconId == EnumGoout.TRAINSIT) {
                    Intent intent = new Intent(getActivity(), TrainsitActivity.class);
                    startActivity(intent);
                } else if (icon.iconId == EnumGoout.MORE) {
                    Intent intent = new Intent(getActivity(), MoreServiceActivity.class);
                    startActivity(intent);
                }
            }
        });


        //搜索功能接口
        mApi = new AllSearchApi();
        mApi.setOnGetSearchTypesListener(new OnDataListener<SearchType>() {
            @Override
            public void onData(boolean isSuccess, SearchType data, int errorCode, String errorReason) {
                // Every branch resets status so the button accepts a new query; only a successful,
                // non-null result is passed on to SearchInto, together with the current location
                // fields.
                if (isSuccess) {
                    if (data != null) {
                        SearchInto(data, mLongitude, mLatitude);
                        status = true;
                    } else {
                        ToastUtil.showToast(getActivity(), "没有获取到数据").show();
                        status = true;
                    }
                } else {
                    status = true;
                    ToastUtil.showToast(getActivity(), "获取数据失败").show();
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                ToastUtil.showToast(getActivity(), "获取数据失败").show();
                status = true;
            }
        });

        //搜索入口
        final EditText edit = (EditText) headerView.findViewById(R.id.edit_base_search);

        headerView.findViewById(R.id.base_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When idle there are three outcomes: non-empty text with a known location sends a
                // search, non-empty text without a location shows a wait toast, and empty text
                // opens the full search screen with request code 110.
                searchContent = edit.getText().toString();
                if (status) {
                    if (!searchContent.equals("")) {
                        if (mLatitude != null && mLongitude != null) {
                            status = false;
                            mApi.getSearchType(searchContent, mLongitude, mLatitude);
                        } else {
                            ToastUtil.showToast(getActivity(), "获取您的位置中,请稍候").show();
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), AllSearchIntegrationActivity.class);
                        startActivityForResult(intent, 110);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "正在获取数据，请稍后！").show();
                }

            }
        });


        // Second advert pager: built like the first, but it advances every 60 seconds, has no
        // indicator dots, and reacts only to type 0 adverts.
        advertisements = new ArrayList<>();
        final AdvertSlideAdapter advertisementAdapter = new AdvertSlideAdapter(getActivity(), advertisements);
        final ViewPager advertisementPager = (ViewPager) headerView.findViewById(R.id.second_viewpager);
        advertisementPager.setAdapter(advertisementAdapter);

        final Handler hand = new Handler();
        mAdvertHandler = hand;

        final Runnable runnab = new Runnable() {

            @Override
            public void run() {
                AdvertSlideAdapter adapter = (AdvertSlideAdapter) advertisementPager.getAdapter();
                if (advertisementPager.getCurrentItem() == adapter.getCount() - 1) {
                    if (adapter != null && adapter.getCount() != 0) {
                        advertisementPager.setCurrentItem(0);
                    }
                } else {
                    advertisementPager.setCurrentItem(advertisementPager.getCurrentItem() + 1);
                }
            }
        };
        // First advance comes after one minute; after that, onPageSelected reschedules each one.
        hand.postDelayed(runnab, 60 * 1000);

        advertisementPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                // Here the reset depends on no dot list, so it reposts whenever the adapter has
                // items.
                AdvertSlideAdapter adapter = (AdvertSlideAdapter) advertisementPager.getAdapter();
                if (adapter != null && adapter.getCount() != 0) {
                    hand.removeCallbacks(runnab);
                    hand.postDelayed(runnab, 60 * 1000);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                advertisementPager.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });

        advertisementPager.setOnTouchListener(new View.OnTouchListener() {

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

                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs((x1 - x2)) <= 5 && Math.abs((y1 - y2)) <= 5) {
                    int index = ((ViewPager) v).getCurrentItem();
                    if (index >= advertisements.size()) {
                        return false;
                    }
                    Advert advert = advertisements.get(index);
                    // Type 0 opens the gold screen for a logged-in user and otherwise shows a
                    // toast asking the user to log in; other types ignore the tap.
                    if (advert.type == 0) {
                        if (!CommonData.getInstance().isLogined()) {
                            ToastUtil.showToast(getActivity(), "亲登录后才可赚取金币哟！").show();
                        } else {
                            Intent intent = new Intent(getActivity(), MyGoldActivity.class);
                            startActivity(intent);
                        }
                    }
                }


                return false;
            }
        });

        api.setOnGetAdvertisementListener(new OnListListener<Advert>() {
            @Override
            public void onList(boolean isSuccess, List<Advert> data, int totalCount, String lastID) {
                // Unlike the top pager, a successful empty list still replaces the current items
                // and is cached; errors are ignored silently.
                if (isSuccess) {
                    if (data != null) {
                        advertisements.clear();
                        advertisements.addAll(data);
                        advertisementAdapter.notifyDataSetChanged();
                        AsyncFileAccessor.write(base_advertisement, data);
                    }
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
            }
        });

        //ListView区域

        final ListView listView = (ListView) view.findViewById(R.id.base_list);

        // Footer view whose text and progress bar are kept in mTextView and mProgressBar; the list
        // listener writes the empty-state text into it.
        final View progressView = View.inflate(getActivity(), R.layout.refresh_footer, null);

        mTextView = (TextView) progressView.findViewById(R.id.pull_to_load_text);
        mProgressBar = ((ProgressBar) progressView.findViewById(R.id.pull_to_load_progress));
        activs = new ArrayList<>();
        mBaseaAapter = new BaseActivAdapter(getActivity(), activs);
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        listView.addHeaderView(headerView);
        listView.setAdapter(mBaseaAapter);

        api.setOnGetBaseListListener(new OnListListener<CityActiv>() {
            @Override
            public void onList(boolean isSuccess, List<CityActiv> data, int totalCount, String lastID) {
                if (isSuccess) {
                    linear_pro.setVisibility(View.GONE);
                    // An empty successful result keeps the current rows and shows a no-data text
                    // in the footer; a non-empty one replaces the rows and is cached. A failure
                    // leaves the panel visible with the error text.
                    if (data.size() != 0) {
                        activs.clear();
                        activs.addAll(data);
                        mBaseaAapter.notifyDataSetChanged();
                        // 10 is the second argument passed to getBaseList(1, 10) below; a result
                        // shorter than that triggers the footer removal.
                        if (data.size() < 10) {
                            listView.removeFooterView(progressView);
                        }
                        AsyncFileAccessor.write(base_cityActiv, data);
                    } else {
                        mTextView.setText(" 暂无数据");
                    }

                } else {
                    ToastUtil.showToast(getActivity(), "获取数据失败").show();
                    progress_pro.setVisibility(View.GONE);
                    text_pro.setText("获取数据失败");
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                ToastUtil.showToast(getActivity(), "获取数据失败").show();
                progress_pro.setVisibility(View.GONE);
                text_pro.setText("获取数据失败");
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header; getItemAtPosition returns null for the header row,
                // which the check below skips. Then type 1 opens a link page with name, id and
                // URL, 2 passes the whole item to CityActivActivity, 3 and 4 open fixed screens,
                // and other types do nothing.
                CityActiv activ = (CityActiv) parent.getItemAtPosition(position);
                if (activ == null) {
                    return;
                }
                if (activ.type == 1) {
                    Intent intent = new Intent(getActivity(), ActivLinkUrlActivity.class);
                    intent.putExtra("name", activ.name);
                    intent.putExtra("eid", activ.id);
                    intent.putExtra("linkUrl", activ.linkUrl);
                    startActivity(intent);
                } else if (activ.type == 2) {
                    Intent intent = new Intent(getActivity(), CityActivActivity.class);
                    intent.putExtra("cityactiv", activ);
                    startActivity(intent);
                } else if (activ.type == 3) {
                    Intent intent = new Intent(getActivity(), RobVotesActivity.class);
                    startActivity(intent);
                } else if (activ.type == 4) {
                    Intent intent = new Intent(getActivity(), FlowActivity.class);
                    startActivity(intent);
                }
            }
        });


        // 已显示过时从本地缓存读取，否则请求网络
        if(isSave){
            // The cache is normally present on this path, so the loading panel is hidden straight away.
            linear_pro.setVisibility(View.GONE);

            // On a read error the matching network request is sent, and its listener then fills
            // the list and rewrites the file. On success the cached items are appended and no
            // request is made.
            AsyncFileAccessor.read(base_advertSlide, Advert.class, true, new OnListListener<Advert>() {
                @Override
                public void onList(boolean isSuccess, List<Advert> data, int totalCount, String lastID) {
                    if (isSuccess) {
                        if (data != null) {
                            adverts.addAll(data);
                            slideAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    api.getAdverts("1");
                }
            });
            AsyncFileAccessor.read(base_advertisement, Advert.class, true, new OnListListener<Advert>() {
                @Override
                public void onList(boolean isSuccess, List<Advert> data, int totalCount, String lastID) {
                    if (isSuccess) {
                        if (data != null) {
                            advertisements.addAll(data);
                            advertisementAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    api.getAdvertisement("2");
                }
            });
            AsyncFileAccessor.read(base_cityActiv, CityActiv.class, true, new OnListListener<CityActiv>() {
                @Override
                public void onList(boolean isSuccess, List<CityActiv> data, int totalCount, String lastID) {
                    if (isSuccess) {
                        if (data != null) {
                            activs.addAll(data);
                            mBaseaAapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    api.getBaseList(1, 10);
                }
            });

        }else{
            // First view of this instance: requests all three feeds, whose results reach the
            // listeners attached above.
            api.getAdverts("1");
            api.getAdvertisement("2");
            api.getBaseList(1, 10);
        }
        return view;
    }

    /**
     * Routes a search result by its numeric id: 1 goes through TitleInto, 2 opens a line detail, 3
     * and 5 open route screens from the first two points, 4 and 6 open station pages, 7 opens a
     * web search for the typed text, and 8 lists places; any other id does nothing. A non-numeric
     * id makes parseInt throw NumberFormatException. The location extras are read from the
     * mLongitude and mLatitude fields.
     */
    public void SearchInto(SearchType data, String longitude, String latitude) {
        Integer code = Integer.parseInt(data.id);
        Intent intent = new Intent();
        switch (code) {
            case 1:
                TitleMatching titleMatching = data.typeValueForTitle;
                TitleInto(titleMatching);
                break;
            case 2:
                BusAbb busAbb = data.typeValueForBus;
                intent = new Intent(getActivity(), TrainsitLineDetailActivity.class);
                intent.putExtra("line", busAbb);
                startActivity(intent);
                break;
            case 3:
                PoiPointList poiPointList = data.typeValueForPoint;
                List<PoiPoint> mRailWay = poiPointList.changes;
                intent = new Intent(getActivity(), TrainsitChangeSearchActivity.class);
                // get(0) and get(1) throw IndexOutOfBoundsException if changes holds fewer than
                // two points; the same holds for case 5.
                intent.putExtra("begin", mRailWay.get(0));
                intent.putExtra("end", mRailWay.get(1));
                startActivity(intent);
                break;
            case 4:
                RailWay stationInfo = data.typeValueForRailWay;
                intent = new Intent(getActivity(), TrainsitPointDetailActivity.class);
                // The cast picks the Serializable overload of putExtra; the business lists in
                // cases 5, 6 and 8 are passed the same way.
                intent.putExtra("standpoint", (Serializable) stationInfo);
                intent.putExtra("mLongitude", mLongitude);
                intent.putExtra("mLatitude", mLatitude);

                startActivity(intent);
                break;
            case 5:
                ChangeAndBusiness poiPointListAndB = data.typeValueForChange;
                List<PoiPoint> mRailWayAndB = poiPointListAndB.changes;
                List<BusinessInfo> changeBusinessList = poiPointListAndB.business;
                intent = new Intent(getActivity(), AllSearchTrainsitChangeActivity.class);
                intent.putExtra("begin", mRailWayAndB.get(0));
                intent.putExtra("end", mRailWayAndB.get(1));
                intent.putExtra("mode", 1);//该参数为了跳转回来的时候直接判断就行
                intent.putExtra("mLongitude", mLongitude);
                intent.putExtra("mLatitude", mLatitude);
                intent.putExtra("businessList", (Serializable) changeBusinessList);
                startActivity(intent);
                break;
            case 6:
                StationAndBusiness stationAndB = data.typeValueForStation;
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
            case 7:
                intent = new Intent(getActivity(), WebModelActivity.class);
                // Uri.encode percent-escapes the query, so spaces and non-ASCII text stay intact
                // inside the URL.
                intent.putExtra("weburl", "http://m.baidu.com/s?word=" + Uri.encode(searchContent) + "&ref=www_colorful&st=111041&tn=iphone&from=381a_cp_k");
                startActivity(intent);
                break;
            case 8:
                PlaceBusinessList placeBusiness = data.typeValueForPlace;
                List<BusinessList> placeBusinessList = placeBusiness.businessInfos;
                intent = new Intent(getActivity(), AllSearchMoreListActivity.class);
                intent.putExtra("businessList", (Serializable) placeBusinessList);
                intent.putExtra("mLongitude", mLongitude);
                intent.putExtra("mLatitude", mLatitude);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens a screen by exact match on typeName; two different names lead to the subway screen,
     * two to the transit screen, the weather screen gets a fixed city extra, and names with no
     * match open nothing. A null typeName throws NullPointerException.
     */
    public void TitleInto(TitleMatching titleMatching) {
        if (titleMatching.typeName.equals("地铁") || titleMatching.typeName.equals("地铁站")) {
            Intent intent = new Intent(getActivity(), SubwayActivity.class);
            startActivity(intent);
        } else if (titleMatching.typeName.equals("订餐")) {
            Intent intent = new Intent(getActivity(), MeiShiActivity.class);
            startActivity(intent);
        } else if (titleMatching.typeName.equals("天气")) {
            Intent intent = new Intent(getActivity(), WeatherActivity.class);
            intent.putExtra("city", "苏州");
            startActivity(intent);
        } else if (titleMatching.typeName.equals("公交") || titleMatching.typeName.equals("公交站")) {
            Intent intent = new Intent(getActivity(), TrainsitActivity.class);
            startActivity(intent);
        } else if (titleMatching.typeName.equals("自行车")) {
            Intent intent = new Intent(getActivity(), BikeActivity.class);
            startActivity(intent);
        } else if (titleMatching.typeName.equals("景点")) {
            Intent intent = new Intent(getActivity(), SceneActivity.class);
            startActivity(intent);
        } else if (titleMatching.typeName.equals("停车场")) {
            Intent intent = new Intent(getActivity(), ParkingActivity.class);
            startActivity(intent);
        } else if (titleMatching.typeName.equals("违章")) {
            Intent intent = new Intent(getActivity(), PeccancyActivity.class);
            startActivity(intent);
        }
    }

    //百度地图监听
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix triggers another request and leaves the stored coordinates unchanged, so
            // an earlier position stays usable.
            if (location == null) {
                mLocClient.requestLocation();
                return;
            }
            locData.latitude = location.getLatitude();
            locData.longitude = location.getLongitude();
            locData.accuracy = location.getRadius();

            locData.direction = location.getDerect();

            // These string forms are what the search button checks and sends; once they are set,
            // searching is allowed.
            mLongitude = String.valueOf(location.getLongitude());
            mLatitude = String.valueOf(location.getLatitude());
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onResume() {
        // Scrolls the header back to the top before the lifecycle call; this depends on mScrllMain
        // having been assigned in onCreateView.
        mScrllMain.smoothScrollTo(0, 0);
        super.onResume();
        // Page-start analytics keyed by the hosting activity's class name, paired with onPageEnd
        // in onPause.
        MobclickAgent.onPageStart(getActivity().getClass().getName());
        // From here on, recreating the view fills the lists from the cached files.
        isSave = true;
    }

    @Override
    public void onPause() {
        super.onPause();
         MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }

    @Override
    public void onDestroyView() {
        // Drops the pending auto-advance runnables so they do not run against the pagers of a
        // destroyed view; the next onCreateView creates new handlers.
        mSlideHandler.removeCallbacksAndMessages(null);
        mAdvertHandler.removeCallbacksAndMessages(null);
        // Detaches the listener and stops the client created in onCreateView; each new view builds
        // its own client.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        super.onDestroyView();
    }
}
