/*
 * Shows the results of a place search that arrive in the intent, one fragment per category, and
 * lets the user search again from the title bar. onCreate reads the "businessList" extra and maps
 * each entry's tag to a position in the type string. It gives each category's data to its fragment
 * once, shows the first entry, and fills the filter view, which later swaps fragments when another
 * category is chosen. A new search goes through AllSearchApi, whose callback passes the reply to
 * SearchInto; that opens a screen chosen by numeric id, which can be this activity again for an
 * area result. The status flag allows one request at a time, and listType tells the map button
 * which list to send.
 */
package com.velbelia.zjsz.allsearch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.bean.CityActiv;
import com.velbelia.zjsz.allsearch.Fragment.AllSearchAcitvFragment;
import com.velbelia.zjsz.allsearch.Fragment.AllSearchMeiShiFragment;
import com.velbelia.zjsz.allsearch.Fragment.AllSearchMoreEnterainmentFragment;
import com.velbelia.zjsz.allsearch.Fragment.AllSearchMoreHotelFragment;
import com.velbelia.zjsz.allsearch.Fragment.AllSearchMoreLifeFragment;
import com.velbelia.zjsz.allsearch.Fragment.AllSearchMorePublicFragment;
import com.velbelia.zjsz.allsearch.Fragment.AllSearchSceneFragment;
import com.velbelia.zjsz.allsearch.api.AllSearchApi;
import com.velbelia.zjsz.allsearch.bean.BusinessInfo;
import com.velbelia.zjsz.allsearch.bean.BusinessList;
import com.velbelia.zjsz.allsearch.bean.ChangeAndBusiness;
import com.velbelia.zjsz.allsearch.bean.FilterItem;
import com.velbelia.zjsz.allsearch.bean.PlaceBusinessList;
import com.velbelia.zjsz.allsearch.bean.PoiPointList;
import com.velbelia.zjsz.allsearch.bean.SearchFilterData;
import com.velbelia.zjsz.allsearch.bean.SearchType;
import com.velbelia.zjsz.allsearch.bean.StationAndBusiness;
import com.velbelia.zjsz.allsearch.bean.TitleMatching;
import com.velbelia.zjsz.allsearch.view.AllSearchSelectView;
import com.velbelia.zjsz.basemodule.activity.WebModelActivity;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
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
import com.umeng.update.UmengUpdateAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllSearchMoreListActivity extends FragmentActivity{

    private AllSearchApi mApi;
    private String mLatitude;
    private String mLongitude;
    private String mType;
    private int mTypeId = 0;
    /**
     * Category keys found with indexOf: the start index of a tag picks the switch case in
     * typeForIntoList, so 美食 gives 0, 景点 2, 活动 4, 生活服务 6, 公共服务 10, 娱乐 14 and 酒店 16. A tag that is
     * not found gives -1 and matches no case. A tag such as 服务 gives 8, which also matches no
     * case.
     */
    private String type = "美食景点活动生活服务公共服务娱乐酒店";

    private AllSearchSelectView mSelectView;
    private String searchContent;
    private boolean titleStatus = true;
    /**
     * True while no search request is in flight; cleared just before getSearchType and set back in
     * every branch of the listener.
     */
    private boolean status = true;

    /**
     * Each pending flag stays true until its fragment has received arguments, so setArguments runs
     * at most once per fragment, with the data of the first entry of that category.
     */
    private boolean meiShiArgsPending = true;
    private boolean sceneArgsPending = true;
    private boolean activArgsPending = true;
    private boolean lifeArgsPending = true;
    private boolean publicArgsPending = true;
    private boolean enterainmentArgsPending = true;
    private boolean hotelArgsPending = true;
    /**
     * Chooses what the map button sends: 1 means businessList, 2 means the activity list, which
     * has no map, and 3 means ScenebusinessList; 0 until a fragment has been shown.
     */
    private int listType = 0;

    /**
     * Replaced in onCreate by the intent extra; an entry's index here equals the id of its
     * FilterItem.
     */
    List<BusinessList> placeBusinessList = new ArrayList<BusinessList>();
    List<BusinessInfo> businessList = new ArrayList<BusinessInfo>();
    List<CityActiv> activBusinessList = new ArrayList<CityActiv>();
    List<BusinessInfo> ScenebusinessList = new ArrayList<BusinessInfo>();
    /**
     * Each fragment is created once with the activity and reused by switchFragment on every
     * category change.
     */
    final AllSearchMeiShiFragment meiShiFragment = new AllSearchMeiShiFragment();
    final AllSearchSceneFragment sceneFragment = new AllSearchSceneFragment();
    final AllSearchAcitvFragment activFragment = new AllSearchAcitvFragment();
    final AllSearchMoreLifeFragment moreLifeFragment = new AllSearchMoreLifeFragment();
    final AllSearchMorePublicFragment morePublicFragment = new AllSearchMorePublicFragment();
    final AllSearchMoreEnterainmentFragment moreEnterainmentFragment = new AllSearchMoreEnterainmentFragment();
    final AllSearchMoreHotelFragment moreHotelFragment = new AllSearchMoreHotelFragment();
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allsearch_place_activity);

        //应用更新配置&更新
        UmengUpdateAgent.setUpdateOnlyWifi(false); // 目前我们默认在Wi-Fi接入情况下才进行自动提醒。如需要在其他网络环境下进行更新自动提醒，则请添加该行代码
        // With the line above, the Umeng update check may prompt on any network, not just Wi-Fi.
        UmengUpdateAgent.update(this);
        //获取自定义排序下拉列表
        mSelectView = (AllSearchSelectView) findViewById(R.id.filter_hotellist);
        // Unchecked cast; the extra is expected to be a serialized list of BusinessList, one per
        // category.
        placeBusinessList = (List<BusinessList>) getIntent().getSerializableExtra("businessList");
        //判断列表是否为空
        try {
            // A missing or empty list ends the screen; the return keeps the rest of onCreate from
            // running on a finishing activity.
            if(placeBusinessList == null || placeBusinessList.size() == 0){
                ToastUtil.showToast(AllSearchMoreListActivity.this,"获取数据失败").show();
                finish();
                return;
            }
        }catch (Exception e){
            // Any exception during the check also closes the activity, without a toast.
            finish();
            return;
        }
        //获取类型列表
        SearchFilterData filterData = new SearchFilterData();
        List<FilterItem> secondList = new ArrayList<FilterItem>();
        // Example: tags [景点, 美食] give codes 2 and 0; the scene fragment gets arguments and is
        // shown, and the meishi fragment only gets arguments.
        for (int i=0;i<placeBusinessList.size();i++)
        {
            int code = type.indexOf(placeBusinessList.get(i).tag);

            // Passing false means only the entry at position 0 is displayed here; the others just
            // have their data stored in their fragments.
            typeForIntoList(code, i, false, placeBusinessList);
            //添加子类型列表
            FilterItem one = new FilterItem
                    (String.valueOf(i), placeBusinessList.get(i).tag, placeBusinessList.get(i).tag, "");
            secondList.add(i, one);
        }
            filterData.setSecondList(secondList);
            //空分区
            List<FilterItem> firstList = new ArrayList<FilterItem>();
            // The first level holds one placeholder item; only the second list carries real
            // categories.
            FilterItem one = new FilterItem
                    ("用于模糊搜索", "用于模糊搜索", "用于模糊搜索", "");
            firstList.add(one);
            filterData.setFirstList(firstList);


        mSelectView.setList(filterData);
        //获取top页的坐标
        mLongitude = getIntent().getStringExtra("mLongitude");
        mLatitude = getIntent().getStringExtra("mLatitude");
        //获取搜索内容
        final EditText editContent = (EditText) findViewById(R.id.allsearch_edit);

        //获取接口
        mApi = new AllSearchApi();
        // Every branch resets status, so a failed, empty or erroring reply does not leave the
        // search button locked.
        mApi.setOnGetSearchTypesListener(new OnDataListener<SearchType>() {
            @Override
            public void onData(boolean success, SearchType data, int status, String msg) {
                if(success)
                {
                    if(data != null)
                    {
                        //跳转等级分析
                        SearchInto(data,mLongitude,mLatitude);
                        AllSearchMoreListActivity.this.status = true;
                    }
                    else
                    {
                        ToastUtil.showToast(AllSearchMoreListActivity.this,"没有获取到数据").show();
                        AllSearchMoreListActivity.this.status = true;
                    }
                }
                else
                {
                    ToastUtil.showToast(AllSearchMoreListActivity.this,"获取数据失败").show();
                    AllSearchMoreListActivity.this.status = true;
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                AllSearchMoreListActivity.this.status = true;
            }
        });

        //点击发送搜索请求（标题搜索）
        findViewById(R.id.base_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchContent = editContent.getText().toString();
                // Checks run in order: a request already in flight, empty text, then missing
                // location; each gives its own toast.
                if(status){
                    if(!searchContent.equals("")){
                        if(mLatitude != null && mLongitude != null)
                        {
                            // Cleared before the call, so a second tap during the request shows
                            // the wait toast instead of sending again.
                            status = false;
                            mApi.getSearchType(searchContent, mLongitude, mLatitude);
                        }
                        else
                        {
                            ToastUtil.showToast(AllSearchMoreListActivity.this,"没有获得你的位置，返回首页重新获得！").show();
                        }
                    }else{
                        ToastUtil.showToast(AllSearchMoreListActivity.this,"请输入搜索内容").show();
                    }
                }else{
                    ToastUtil.showToast(AllSearchMoreListActivity.this,"正在获取数据，请稍后！").show();
                }
            }
        });

        mSelectView.setOnFilterChooseListener(new AllSearchSelectView.SearchFilterChoose() {
            @Override
            public void OnChooseCategray(FilterItem data) {
                mType = data.name;
            }

            @Override
            public void OnChooseType(FilterItem data) {
                mType = data.name;
                // Turns the id back into a list index; passing true forces the chosen category to
                // be shown whatever its position.
                mTypeId = Integer.parseInt(data.id);
                int code = type.indexOf(placeBusinessList.get(mTypeId).tag);
                typeForIntoList(code, mTypeId, true, placeBusinessList);
            }
        });

        // 返回首页
        findViewById(R.id.text_allsearch_menuback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //地图
        findViewById(R.id.text_bike_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Categories under code 0, 6, 10, 14 and 16 all fill businessList, so the map
                // shows whichever of them was shown last.
                if(listType == 1){
                    Intent intent = new Intent(AllSearchMoreListActivity.this, AllSearchMapActivity.class);
                    intent.putExtra("businessList", (Serializable) businessList);
                    startActivity(intent);
                }else if(listType == 2){
                    ToastUtil.showToast(AllSearchMoreListActivity.this, "活动标签不可用地图").show();
                }else if(listType == 3){
                    Intent intent = new Intent(AllSearchMoreListActivity.this, AllSearchMapActivity.class);
                    intent.putExtra("businessList", (Serializable) ScenebusinessList);
                    startActivity(intent);
                }else{
                    ToastUtil.showToast(AllSearchMoreListActivity.this,"数据读取失败，试试切换下！").show();
                }
            }
        });
    }

    /**
     * Works in two steps for the entry at position: the first time a category is met, its list
     * goes into its fragment's arguments; then, when status is true or position is 0, that list
     * becomes the map data and the fragment is shown. The status and placeBusinessList parameters
     * hide the fields of the same names. Codes outside the seven cases do nothing.
     */
    public void typeForIntoList(int code, int position, Boolean status,List<BusinessList> placeBusinessList){
        Bundle bundle = new Bundle();
        switch (code)
        {
            case 0:
                if(meiShiArgsPending){
                    // Each fragment reads its own bundle key, so the key must match the fragment
                    // it is given to.
                    bundle.putSerializable("businessInfos", (Serializable) placeBusinessList.get(position).businessInfos);
                    meiShiFragment.setArguments(bundle);
                    meiShiArgsPending = false;
                }
                // During onCreate only the first entry is displayed; later calls from the filter
                // pass true.
                if(position == 0 || status)
                {
                    listType = 1;
                    // Clearing first means the map gets only the current category, not items left
                    // from an earlier one.
                    businessList.clear();
                    businessList.addAll(placeBusinessList.get(position).businessInfos);
                    switchFragment(meiShiFragment);
                }
                break;
            case 2:
                if(sceneArgsPending){
                    bundle.putSerializable("scenebusinessInfos", (Serializable) placeBusinessList.get(position).businessInfos);
                    sceneFragment.setArguments(bundle);
                    sceneArgsPending = false;
                }
                if(position == 0 || status)
                {
                    listType = 3;
                    ScenebusinessList.clear();
                    ScenebusinessList.addAll(placeBusinessList.get(position).businessInfos);
                    switchFragment(sceneFragment);
                }
                break;
            case 4:
                if(activArgsPending){
                    // Activities use activBusinessInfos rather than businessInfos.
                    bundle.putSerializable("activBusinessInfos", (Serializable) placeBusinessList.get(position).activBusinessInfos);
                    activFragment.setArguments(bundle);
                    activArgsPending = false;
                }
                if(position == 0 || status)
                {
                    listType = 2;
                    activBusinessList.clear();
                    activBusinessList.addAll(placeBusinessList.get(position).activBusinessInfos);
                    switchFragment(activFragment);
                }
                break;
            case 6:
                if(lifeArgsPending){
                    bundle.putSerializable("lifeBusinessInfos", (Serializable) placeBusinessList.get(position).businessInfos);
                    moreLifeFragment.setArguments(bundle);
                    lifeArgsPending = false;
                }
                if(position == 0 || status)
                {
                    listType = 1;
                    businessList.clear();
                    businessList.addAll(placeBusinessList.get(position).businessInfos);
                    switchFragment(moreLifeFragment);
                }
                break;
            case 10:
                if(publicArgsPending){
                    bundle.putSerializable("publicBusinessInfos", (Serializable) placeBusinessList.get(position).businessInfos);
                    morePublicFragment.setArguments(bundle);
                    publicArgsPending = false;
                }
                if(position == 0 || status)
                {
                    listType = 1;
                    businessList.clear();
                    businessList.addAll(placeBusinessList.get(position).businessInfos);
                    switchFragment(morePublicFragment);
                }
                break;
            case 14:
                if(enterainmentArgsPending){
                    bundle.putSerializable("enterainmentBusinessInfos", (Serializable) placeBusinessList.get(position).businessInfos);
                    moreEnterainmentFragment.setArguments(bundle);
                    enterainmentArgsPending = false;
                }
                if(position == 0 || status)
                {
                    listType = 1;
                    businessList.clear();
                    businessList.addAll(placeBusinessList.get(position).businessInfos);
                    switchFragment(moreEnterainmentFragment);
                }
                break;
            case 16:
                if(hotelArgsPending){
                    bundle.putSerializable("hotelBusinessInfos", (Serializable) placeBusinessList.get(position).businessInfos);
                    moreHotelFragment.setArguments(bundle);
                    hotelArgsPending = false;
                }
                if(position == 0 || status)
                {
                    listType = 1;
                    businessList.clear();
                    businessList.addAll(placeBusinessList.get(position).businessInfos);
                    switchFragment(moreHotelFragment);
                }
                break;
        }
    }

    private void switchFragment(Fragment targetFg) {
        FragmentManager manager = getSupportFragmentManager();
        // A new transaction each time; replace removes whatever fragment is in the container, so
        // one category is visible at a time.
        manager.beginTransaction().replace(R.id.fragment_basemodel,targetFg).commit();
    }

    /**
     * 联想标题跳转等级目标
     */
    public void SearchInto(SearchType data,String longitude,String latitude){
        //获取跳转id
        Integer code = Integer.parseInt(data.id);
        // data.id must be a decimal string; ids 1 to 8 each read only the typeValue field for
        // their case, and other ids start nothing.
        Intent intent = new Intent();
        switch (code)
        {
            case 1://基本功能标题末尾搜索
                TitleMatching titleMatching = data.typeValueForTitle;
                TitleInto(titleMatching);
                break;
            case 2://某条公交名称
                BusAbb busAbb = data.typeValueForBus;
                intent = new Intent(AllSearchMoreListActivity.this, TrainsitLineDetailActivity.class);
                intent.putExtra("line", busAbb);
                startActivity(intent);
                break;
            case 3://某条线路
                PoiPointList poiPointList = data.typeValueForPoint;
                List<PoiPoint> mRailWay = poiPointList.changes;

                intent = new Intent(AllSearchMoreListActivity.this, TrainsitChangeSearchActivity.class);
                // changes must hold at least two points: index 0 is the start and index 1 the
                // destination.
                intent.putExtra("begin", mRailWay.get(0));
                intent.putExtra("end", mRailWay.get(1));
                startActivity(intent);
                break;
            case 4://公交站点
                RailWay stationInfo = data.typeValueForRailWay;

                intent = new Intent(AllSearchMoreListActivity.this, TrainsitPointDetailActivity.class);
                intent.putExtra("standpoint", (Serializable) stationInfo);
                intent.putExtra("mLongitude", mLongitude);
                intent.putExtra("mLatitude", mLatitude);
                startActivity(intent);
                break;
            case 5://交通转乘并推荐商家
                ChangeAndBusiness poiPointListAndB = data.typeValueForChange;
                List<PoiPoint> mRailWayAndB = poiPointListAndB.changes;
                List<BusinessInfo> changeBusinessList = poiPointListAndB.business;

                intent = new Intent(AllSearchMoreListActivity.this, AllSearchTrainsitChangeActivity.class);
                intent.putExtra("begin", mRailWayAndB.get(0));
                intent.putExtra("end", mRailWayAndB.get(1));
                // mode 1 together with the business list tells the transfer screen to show
                // recommended businesses as well.
                intent.putExtra("mode", 1);
                intent.putExtra("businessList", (Serializable) changeBusinessList);
                intent.putExtra("mLongitude", mLongitude);
                intent.putExtra("mLatitude", mLatitude);
                startActivity(intent);
                break;
            case 6://公交站点并推荐商家
                StationAndBusiness stationAndB = data.typeValueForStation;
                RailWay stationInfoAndB = stationAndB.railWay;
                List<BusinessInfo> stationBusinessList = stationAndB.business;

                intent = new Intent(AllSearchMoreListActivity.this, AllSearchTrainsitPointDetailActivity.class);
                intent.putExtra("mode", 1);
                intent.putExtra("standpoint", (Serializable) stationInfoAndB);
                intent.putExtra("businessList", (Serializable) stationBusinessList);
                intent.putExtra("mLongitude", mLongitude);
                intent.putExtra("mLatitude", mLatitude);
                startActivity(intent);
                break;
            case 7://网页
                intent = new Intent(AllSearchMoreListActivity.this, WebModelActivity.class);
                // The web search address is built from the URL-encoded searchContent, the text
                // last submitted from the title bar.
                intent.putExtra("weburl",
                        "http://m.baidu.com/s?word="+Uri.encode(searchContent)+"&ref=www_colorful&st=111041&tn=iphone&from=381a_cp_k"
                );
                startActivity(intent);
                break;
            case 8://区域商家列表
                PlaceBusinessList placeBusiness = data.typeValueForPlace;
                List<BusinessList> placeBusinessList = placeBusiness.businessInfos;

                // Opens another instance of this same activity with the area's lists; the current
                // one stays on the back stack.
                intent = new Intent(AllSearchMoreListActivity.this, AllSearchMoreListActivity.class);
                intent.putExtra("businessList", (Serializable) placeBusinessList);
                intent.putExtra("mLongitude", mLongitude);
                intent.putExtra("mLatitude", mLatitude);
                startActivity(intent);
                break;
        }
    }

    /*
    基本功能跳转列表
     */
    public void TitleInto(TitleMatching titleMatching){
        Intent intent = new Intent();
        // Matches typeName exactly, so typeName must be non-null; names not listed here open
        // nothing.
        if(titleMatching.typeName.equals("地铁") || titleMatching.typeName.equals("地铁站"))
        {
            intent = new Intent(this, SubwayActivity.class);
            startActivity(intent);
        }else if(titleMatching.typeName.equals("订餐"))
        {

            intent = new Intent(this, MeiShiActivity.class);
            startActivity(intent);
        }else if(titleMatching.typeName.equals("天气"))
        {
            intent = new Intent(this, WeatherActivity.class);
            // The weather screen is given a fixed city name rather than the search location.
            intent.putExtra("city", "苏州");
            startActivity(intent);
        }else if(titleMatching.typeName.equals("公交") || titleMatching.typeName.equals("公交站"))
        {
            intent = new Intent(this, TrainsitActivity.class);
            startActivity(intent);
        }else if(titleMatching.typeName.equals("自行车"))
        {
            intent = new Intent(this, BikeActivity.class);
            startActivity(intent);
        }else if(titleMatching.typeName.equals("景点"))
        {
            intent = new Intent(this, SceneActivity.class);
            startActivity(intent);
        }else if(titleMatching.typeName.equals("停车场"))
        {
            intent = new Intent(this, ParkingActivity.class);
            startActivity(intent);
        }else if(titleMatching.typeName.equals("违章"))
        {
            intent = new Intent(this, PeccancyActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause, both keyed by the class name, so the
        // page time is counted per visit.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }
}
