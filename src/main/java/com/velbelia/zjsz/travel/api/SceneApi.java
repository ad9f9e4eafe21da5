/*
 * Wraps the scenic-spot endpoints of one tourism service. Each public get method starts a request
 * tagged with its own event number, and the inherited helper later calls onResult or onError with
 * that number. Both callbacks switch on the event to choose the bean class to parse into and the
 * listener field filled by the matching setter. Replies go to whatever listener the field holds
 * when they arrive. Each request type keeps one listener, so setting another replaces the earlier
 * one, including for replies still pending.
 */
package com.velbelia.zjsz.travel.api;

import com.velbelia.zjsz.basemodule.api.ApiConfig;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonHttpHelper;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.travel.bean.ScenceFilterData;
import com.velbelia.zjsz.travel.bean.Scene;
import com.velbelia.zjsz.travel.bean.SceneDetail;
import com.velbelia.zjsz.travel.bean.SenceFilterItem;

import java.util.HashMap;
import java.util.Map;

public class SceneApi extends JsonHttpHelper {

    //事件
    private static final int EVENT_ACCOUNT_API_BASE = 1000;
    /**
     * Events run from 1001 (this one) to 1008 and must stay distinct: the switches in onResult and
     * onError use them as case labels, so two equal values would not compile.
     */
    private static final int EVENT_SELECT_CONDITION = EVENT_ACCOUNT_API_BASE + 1;
    private static final int EVENT_SCENE_AREA = EVENT_ACCOUNT_API_BASE + 2;
    private static final int EVENT_SCENE_THEME = EVENT_ACCOUNT_API_BASE + 3;
    private static final int EVENT_GET_ALL_SCENE = EVENT_ACCOUNT_API_BASE + 4;
    private static final int EVENT_GET_SCENE_DETAIL = EVENT_ACCOUNT_API_BASE + 5;
    private static final int EVENT_GET_NEARBY_SCENE = EVENT_ACCOUNT_API_BASE + 6;
    private static final int EVENT_SEARCH_SCENE = EVENT_ACCOUNT_API_BASE + 7;
    private static final int EVENT_GET_SCENEFILTERI = EVENT_ACCOUNT_API_BASE + 8;

    //网络请求地址
    private static final String HOST_SITE = "http://" + ApiConfig.host("203.0.113.10") + ":8089/";
    /**
     * Every URL is the shared host prefix plus a path under api/ws/tourism. The prefix is built
     * once when the class initializes, so the host stays fixed after that.
     */
    private static final String URL_SELECT_CONDITION = HOST_SITE + "api/ws/tourism/getSceneTypes";//条件筛选
    private static final String URL_SCENE_AREA = HOST_SITE + "api/ws/tourism/getareatypes";//区域
    private static final String URL_SCENE_THEME = HOST_SITE + "api/ws/tourism/getthemetypes";//主题
    private static final String URL_GET_ALL_SCENE = HOST_SITE + "api/ws/tourism/getScenes";//获取景点
    private static final String URL_GET_SCENE_DETAIL = HOST_SITE + "api/ws/tourism/getAttractionsByID";//获取景点详情
    private static final String URL_GET_NEARBY_SCENE = HOST_SITE + "api/ws/tourism/getNearbyScenes";//获取附近
    private static final String URL_GET_SCENEFILTERI = HOST_SITE + "api/ws/tourism/gettypes";//获取筛选项
    private static final String URL_SEARCH_SCENE = HOST_SITE + "api/ws/tourism/getAttractionsByKey";//搜索景点

    //事件监听
    private OnListListener<SenceFilterItem> mOnSelectConditionListener;
    /**
     * Each field is null until its setter runs. It is read only when a reply for its event comes
     * back, not when the request starts.
     */
    private OnListListener<SenceFilterItem> mOnGetAreaListener;
    private OnListListener<SenceFilterItem> mOnGetThemeListener;
    private OnListListener<Scene> mOnGetAllSceneListener;
    private OnDataListener<SceneDetail> mOnGetSceneDetailListener;
    private OnListListener<Scene> mOnGetNearbyScenesListener;
    private OnDataListener<ScenceFilterData> mOnGetFilterDataListener;
    private OnListListener<Scene> mOnSearchSceneListener;


    /**
     * Hands a successful reply to handleData with the bean type and the listener for its event.
     * Scene-list and filter-item replies pair with OnListListener fields; the detail and
     * filter-data replies pair with OnDataListener fields. An event outside 1001–1008 matches no
     * case and is dropped.
     */
    @Override
    protected void onResult(int event, JsonResult result) {
        switch (event) {
            case EVENT_SELECT_CONDITION:
                this.handleData(result, SenceFilterItem.class, mOnSelectConditionListener);
                break;
            case EVENT_SCENE_AREA:
                this.handleData(result, SenceFilterItem.class, mOnGetAreaListener);
                break;
            case EVENT_SCENE_THEME:
                this.handleData(result, SenceFilterItem.class, mOnGetThemeListener);
                break;
            case EVENT_GET_ALL_SCENE:
                this.handleData(result, Scene.class, mOnGetAllSceneListener);
                break;
            case EVENT_GET_SCENE_DETAIL:
                this.handleData(result, SceneDetail.class, mOnGetSceneDetailListener);
                break;
            case EVENT_GET_NEARBY_SCENE:
                this.handleData(result, Scene.class, mOnGetNearbyScenesListener);
                break;
            case EVENT_GET_SCENEFILTERI:
                this.handleData(result, ScenceFilterData.class, mOnGetFilterDataListener);
                break;
            case EVENT_SEARCH_SCENE:
                this.handleData(result, Scene.class, mOnSearchSceneListener);
                break;
        }
    }

    /**
     * Passes the failure code to the listener for that event. Each listener is null-checked first,
     * so a request started with no listener set drops its error instead of throwing.
     */
    @Override
    protected void onError(int event, ErrorCode code) {
        switch (event) {
            case EVENT_SELECT_CONDITION:
                if (mOnSelectConditionListener != null) {
                    mOnSelectConditionListener.onError(code);
                }
                break;
            case EVENT_SCENE_AREA:
                if (mOnGetAreaListener != null) {
                    mOnGetAreaListener.onError(code);
                }
                break;
            case EVENT_SCENE_THEME:
                if (mOnGetThemeListener != null) {
                    mOnGetThemeListener.onError(code);
                }
                break;
            case EVENT_GET_ALL_SCENE:
                if (mOnGetAllSceneListener != null) {
                    mOnGetAllSceneListener.onError(code);
                }
                break;
            case EVENT_GET_SCENE_DETAIL:
                if (mOnGetSceneDetailListener != null) {
                    mOnGetSceneDetailListener.onError(code);
                }
                break;
            case EVENT_GET_NEARBY_SCENE:
                if (mOnGetNearbyScenesListener != null) {
                    mOnGetNearbyScenesListener.onError(code);
                }
                break;
            case EVENT_GET_SCENEFILTERI:
                if (mOnGetFilterDataListener != null) {
                    mOnGetFilterDataListener.onError(code);
                }
                break;
            case EVENT_SEARCH_SCENE:
                if (mOnSearchSceneListener != null) {
                    mOnSearchSceneListener.onError(code);
                }
                break;
        }
    }

    /**
     * 获取条件筛选分类
     */
    public void setOnSelectConditionListener(OnListListener<SenceFilterItem> listener) {
        mOnSelectConditionListener = listener;
    }

    /**
     * Sends no parameters and uses the two-argument beginRequest. The reply comes later through
     * onResult under EVENT_SELECT_CONDITION, so set the listener before calling.
     */
    public void getSceneTypes() {
        beginRequest(EVENT_SELECT_CONDITION, URL_SELECT_CONDITION);
    }

    /**
     * 根据区域筛选
     */
    public void setOnGetAreaListener(OnListListener<SenceFilterItem> listener) {
        mOnGetAreaListener = listener;
    }

    public void getAreaTypes() {
        beginRequest(EVENT_SCENE_AREA, URL_SCENE_AREA);
    }

    /**
     * 根据主题筛选
     */
    public void setOnGetThemeListener(OnListListener<SenceFilterItem> listener) {
        mOnGetThemeListener = listener;
    }

    public void getThemeTypes() {
        beginRequest(EVENT_SCENE_THEME, URL_SCENE_THEME);
    }

    /**
     * 获取景点信息
     */
    public void setOnGetAllSceneListener(OnListListener<Scene> listener) {
        mOnGetAllSceneListener = listener;
    }

    /**
     * The int arguments are turned into text, e.g. index 2, pagesize 10, typeid 5 give
     * pageIndex="2", pagesize="10", typeid="5". The strings are put as given, and HashMap accepts
     * null values. The server key is pageIndex even though the parameter is named index.
     */
    public void getScenes(String type, String longitude, String latitude, int index, int pagesize, int typeid) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("pageIndex", String.valueOf(index));
        map.put("pagesize", String.valueOf(pagesize));
        map.put("typeid", String.valueOf(typeid));
        beginRequest(EVENT_GET_ALL_SCENE, URL_GET_ALL_SCENE, map);
    }

    /**
     * 获取景点详情
     */
    public void setOnGetSceneDetailListener(OnDataListener<SceneDetail> listener) {
        mOnGetSceneDetailListener = listener;
    }

    /**
     * The reply is a single SceneDetail, so it reaches an OnDataListener rather than a list
     * listener.
     */
    public void getSceneDetail(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        beginRequest(EVENT_GET_SCENE_DETAIL, URL_GET_SCENE_DETAIL, map);
    }

    /**
     * 获取附近景点
     */
    public void setOnNearbyScenesListener(OnListListener<Scene> listener) {
        mOnGetNearbyScenesListener = listener;
    }

    /**
     * The scene id goes under the key sceneid, not id, next to the coordinates as given.
     */
    public void getNearbyScenes(String id, String longitude, String latitude) {
        Map<String, String> map = new HashMap<>();
        map.put("sceneid", id);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        beginRequest(EVENT_GET_NEARBY_SCENE, URL_GET_NEARBY_SCENE, map);

    }
    /**
     * 搜索景点
     */
    public void setOnSearchSceneListener(OnListListener<Scene> listener) {
        mOnSearchSceneListener = listener;
    }

    /**
     * Keyword search also sends the coordinates. Results parse into the same Scene bean that the
     * list and nearby requests use.
     */
    public void getScenesByKey(String key, String longitude, String latitude) {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        beginRequest(EVENT_SEARCH_SCENE, URL_SEARCH_SCENE, map);

    }

    /**
     * 获取筛选项
     */
    public void setOnGetFilterDataListener(OnDataListener<ScenceFilterData> listener) {
        mOnGetFilterDataListener = listener;
    }

    /**
     * Unlike the other parameterless requests, this one calls the three-argument beginRequest with
     * a null map. Its reply parses into one ScenceFilterData that carries three filter lists at
     * once.
     */
    public void getFilterData() {
        beginRequest(EVENT_GET_SCENEFILTERI, URL_GET_SCENEFILTERI, null);

    }

}
