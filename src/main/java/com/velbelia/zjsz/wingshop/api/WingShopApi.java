/*
 * Wraps the shop service's HTTP endpoints so that each request kind is a get method plus a
 * matching listener setter. A get method builds a string parameter map and passes its event id,
 * URL and map to beginRequest. The outcome comes back through onResult or onError with that same
 * event id. Those two methods switch on the id to find the bean class and the listener field for
 * that request. One instance serves every request kind, keeping one listener per kind. Two
 * requests of the same kind therefore report to the same listener.
 */
package com.velbelia.zjsz.wingshop.api;

import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonHttpHelper;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.bean.Advert;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.wingshop.bean.Discuss;
import com.velbelia.zjsz.wingshop.bean.WingShop;
import com.velbelia.zjsz.wingshop.bean.WingShopData;
import com.velbelia.zjsz.wingshop.bean.WingShopDetail;

import java.util.HashMap;
import java.util.Map;

public class WingShopApi extends JsonHttpHelper {

    /**
     * Every event id below is this base plus a distinct offset, giving 1001 through 1009. onResult
     * and onError switch on these ids, so a new request kind needs an unused offset and a case in
     * both switches.
     */
    private final static int EVENT_ACCOUNT_API_BASE = 1000;
    /***
     * 获取筛选器基础数据
     ***/
    private final static int EVENT_GET_WINGSHOP_CLASSIFY = EVENT_ACCOUNT_API_BASE + 1;

    /***
     * APP获取指定位置的商家列表
     ***/
    private static final int EVENT_GET_WINGSHOP_LIST = EVENT_ACCOUNT_API_BASE + 2;

    /***
     * APP获取指定商家的详细信息
     ***/
    private static final int EVENT_GET_WINGSHOP_DETAIL = EVENT_ACCOUNT_API_BASE + 3;
    /**
     * APP根据关键字获取商家信息
     **/
    private static final int EVENT_GET_WINGSHOP_BYKEY = EVENT_ACCOUNT_API_BASE + 4;
    /**
     * APP获取商家广告
     **/
    private static final int EVENT_GET_WINGSHOP_ADVER = EVENT_ACCOUNT_API_BASE + 5;

    /**
     * 获取指定类型的商家列表
     ***/
    private static final int EVENT_GET_WINGSHOP_BYTYPE = EVENT_ACCOUNT_API_BASE + 6;

    /**
     * 获取商家评论
     ***/
    private static final int EVENT_GET_WINGSHOP_DISCUSS = EVENT_ACCOUNT_API_BASE + 7;

    /**
     * 获取特色服务(入口过滤器)
     ***/
    private static final int EVENT_GET_ESHOP_CLASSIFY = EVENT_ACCOUNT_API_BASE + 8;

    /**
     * 获取电子商务商家列表
     **/
    private static final int EVENT_GET_ESHOPS = EVENT_ACCOUNT_API_BASE + 9;


    /**
     * Prefix shared by every URL constant below. Each endpoint path is appended straight after it,
     * so the prefix has to keep its trailing slash for the joined URLs to be well formed.
     */
    private static final String HOST_SITE = "http://api.shop-service.example:8089/api-v8.0.1/";
    /***
     * 获取筛选器基础数据
     ***/
    private static final String URL_GET_WINGSHOP_CLASSIFY = HOST_SITE
            + "ws/shop/getWingShopTypes";

    /***
     * APP获取指定位置的商家列表
     ***/
    private static final String URL_GET_WINGSHOP_LIST = HOST_SITE
            + "ws/shop/getWingShops";

    /***
     * APP获取指定商家的详细信息
     ***/
    private static final String URL_GET_WINGSHOP_DETAIL = HOST_SITE
            + "ws/shop/getWingShopDetail";
    /**
     * APP根据关键字获取商家信息
     **/
    private static final String URL_GET_WINGSHOP_BYKEY = HOST_SITE
            + "ws/shop/getWingShopByKey";
    /**
     * APP获取商家广告
     **/
    private static final String URL_GET_WINGSHOP_ADVER = HOST_SITE
            + "ws/traffic/getAdverts";
    /**
     * 获取指定类型的商家列表
     ***/
    private static final String URL_GET_WINGSHOP_BYTYPE = HOST_SITE
            + "ws/shop/getWingShopsByType";

    /**
     * 获取商家评论
     ***/
    private static final String URL_GET_WINGSHOP_DISCUSS = HOST_SITE
            + "ws/orders/getDiscuss";

    /**
     * 获取电子商务商家列表
     **/
    private static final String URL_GET_ESHOPS = HOST_SITE
            + "ws/shop/getEShops";

    /**
     * 获取特色服务(入口过滤器)
     ***/
    private static final String URL_GET_ESHOP_CLASSIFY = HOST_SITE
            + "ws/shop/getEShopTypes";


    /**
     * Routes a successful response by event id: each case names the bean class the result is
     * decoded into and the listener that receives it. WingShop and WingShopData each serve more
     * than one event, so the listener field, not the class, tells those replies apart. An id with
     * no case is ignored.
     */
    @Override
    protected void onResult(int event, JsonResult result) {
        switch (event) {
            case EVENT_GET_WINGSHOP_CLASSIFY:
                handleData(result, WingShopData.class, mOnGetFilterDataListener);
                break;
            case EVENT_GET_WINGSHOP_LIST:
                handleData(result, WingShop.class, mOnGetWingShopListListener);
                break;
            case EVENT_GET_WINGSHOP_DETAIL:
                handleData(result, WingShopDetail.class, mOnGetWingShopDetailListener);
                break;
            case EVENT_GET_WINGSHOP_BYKEY:
                handleData(result, WingShop.class, mOnGetWingShopByKeyListener);
                break;
            case EVENT_GET_WINGSHOP_ADVER:
                handleData(result, Advert.class, mOnWingShopAdvertListener);
                break;
            case EVENT_GET_WINGSHOP_BYTYPE:
                handleData(result, WingShop.class, mOnWingShopByTypeListener);
                break;
            case EVENT_GET_WINGSHOP_DISCUSS:
                handleData(result, Discuss.class, mOnWingShopDiscussListener);
                break;

            // Both e-shop events reuse bean classes from the shop events above but report to their
            // own listener fields. A type reply here never reaches mOnGetFilterDataListener.
            case EVENT_GET_ESHOP_CLASSIFY:
                handleData(result, WingShopData.class, mOnGetEShopTypesListener);
                break;
            case EVENT_GET_ESHOPS:
                handleData(result, WingShop.class, mOnEShopsListener);
                break;

        }
    }

    /**
     * Sends the error code to the listener registered for the failed event. Every call sits behind
     * a null check, so if no listener is set the error is dropped silently. Nothing is decoded on
     * this path.
     */
    @Override
    protected void onError(int event, ErrorCode code) {
        switch (event) {
            case EVENT_GET_WINGSHOP_CLASSIFY:
                if (null != mOnGetFilterDataListener) {
                    mOnGetFilterDataListener.onError(code);
                }
                break;
            case EVENT_GET_WINGSHOP_LIST:
                if (null != mOnGetWingShopListListener) {
                    mOnGetWingShopListListener.onError(code);
                }
                break;
            case EVENT_GET_WINGSHOP_DETAIL:
                if (null != mOnGetWingShopDetailListener) {
                    mOnGetWingShopDetailListener.onError(code);
                }
                break;
            case EVENT_GET_WINGSHOP_BYKEY:
                if (null != mOnGetWingShopByKeyListener) {
                    mOnGetWingShopByKeyListener.onError(code);
                }
                break;
            case EVENT_GET_WINGSHOP_ADVER:
                if (null != mOnWingShopAdvertListener) {
                    mOnWingShopAdvertListener.onError(code);
                }
                break;
            case EVENT_GET_WINGSHOP_BYTYPE:
                if (null != mOnWingShopByTypeListener) {
                    mOnWingShopByTypeListener.onError(code);
                }
                break;
            case EVENT_GET_WINGSHOP_DISCUSS:
                if (null != mOnWingShopDiscussListener) {
                    mOnWingShopDiscussListener.onError(code);
                }
                break;
            case EVENT_GET_ESHOP_CLASSIFY:
                if (null != mOnGetEShopTypesListener) {
                    mOnGetEShopTypesListener.onError(code);
                }
                break;
            case EVENT_GET_ESHOPS:
                if (null != mOnEShopsListener) {
                    mOnEShopsListener.onError(code);
                }
                break;
        }
    }


    /**
     * Holds at most one listener for this request kind. A setter overwrites the previous listener
     * rather than adding to it. The field is read only when onResult or onError runs, so register
     * the listener before starting the request.
     */
    private OnDataListener<WingShopData> mOnGetFilterDataListener;

    public void setOnGetFilterDataListener(OnDataListener<WingShopData> onDataListener) {
        mOnGetFilterDataListener = onDataListener;
    }


    /**
     * Sends no parameter map at all. The WingShopData reply, with its classify, area and activ
     * lists, goes to mOnGetFilterDataListener.
     */
    public void getFilterData() {

        beginRequest(EVENT_GET_WINGSHOP_CLASSIFY, URL_GET_WINGSHOP_CLASSIFY, null);

    }


    private OnListListener<WingShop> mOnGetWingShopListListener;

    public void setOnGetWingShopListListener(OnListListener<WingShop> onListListener) {
        mOnGetWingShopListListener = onListListener;
    }


    /**
     * Integer arguments become strings with String.valueOf, so pageindex 2 and pagesize 20 are
     * sent as "2" and "20". The coordinates and typeid are passed through unchanged. The reply is
     * decoded as WingShop beans for mOnGetWingShopListListener.
     */
    public void getWingShops(int type, String longitude, String latitude, int pageindex, int pagesize,
                             String typeid) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));
        params.put("typeid", typeid);


        beginRequest(EVENT_GET_WINGSHOP_LIST, URL_GET_WINGSHOP_LIST, params);

    }

    /**
     * Unlike the list listeners, this takes a single WingShopDetail object.
     */
    private OnDataListener<WingShopDetail> mOnGetWingShopDetailListener;

    public void setOnGetWingShopDetailListener(OnDataListener<WingShopDetail> onDataListener) {
        mOnGetWingShopDetailListener = onDataListener;
    }


    /**
     * The shop id is sent under the key "id". The reply is decoded into one WingShopDetail, which
     * includes its image and event lists.
     */
    public void getWingShop(String wingShopid) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", wingShopid);


        beginRequest(EVENT_GET_WINGSHOP_DETAIL, URL_GET_WINGSHOP_DETAIL, params);

    }

    private OnListListener<WingShop> mOnGetWingShopByKeyListener;

    public void setOnGetWingShopByKeyListener(OnListListener<WingShop> onListListener) {
        mOnGetWingShopByKeyListener = onListListener;
    }

    /**
     * Sends no paging parameters, unlike getWingShops and getWingShopsByType. Matches arrive as
     * WingShop beans at mOnGetWingShopByKeyListener.
     */
    public void getWingShopByKey(String key, String longitude, String latitude) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("longitude", longitude);
        params.put("latitude", latitude);

        beginRequest(EVENT_GET_WINGSHOP_BYKEY, URL_GET_WINGSHOP_BYKEY, params);

    }


    private OnListListener<Advert> mOnWingShopAdvertListener;

    public void setOnWingShopAdvertListener(OnListListener<Advert> onListListener) {
        mOnWingShopAdvertListener = onListListener;
    }

    /**
     * Calls the traffic endpoint rather than a shop endpoint. The type string is sent as given,
     * and replies are decoded as Advert beans.
     */
    public void getWingShopAdvert(String type) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);

        beginRequest(EVENT_GET_WINGSHOP_ADVER, URL_GET_WINGSHOP_ADVER, params);

    }

    private OnListListener<WingShop> mOnWingShopByTypeListener;

    public void setOnGetWingShopByTypeListener(OnListListener<WingShop> onListListener) {
        mOnWingShopByTypeListener = onListListener;
    }


    /**
     * Like getWingShops but without the integer type argument. Its replies go to a separate
     * listener, so a list request and a by-type request can be in flight together without sharing
     * a callback.
     */
    public void getWingShopsByType(String typeid, String longitude, String latitude, int pageindex, int pagesize) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("typeid", typeid);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));


        beginRequest(EVENT_GET_WINGSHOP_BYTYPE, URL_GET_WINGSHOP_BYTYPE, params);

    }

    private OnListListener<Discuss> mOnWingShopDiscussListener;

    public void setOnGetWingShopDiscussListener(OnListListener<Discuss> onListListener) {
        mOnWingShopDiscussListener = onListListener;
    }


    /**
     * typecode is fixed at "1" on every call and callers cannot change it. The id, page index and
     * page size vary per call, and replies are decoded as Discuss beans.
     */
    public void getDiscuss(String id, int pageindex, int pagesize) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("typecode", "1");
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));

        beginRequest(EVENT_GET_WINGSHOP_DISCUSS, URL_GET_WINGSHOP_DISCUSS, params);

    }

    /**
     * Kept separate from mOnGetFilterDataListener even though both receive WingShopData, because
     * the two requests hit different endpoints.
     */
    private OnDataListener<WingShopData> mOnGetEShopTypesListener;

    public void setOnGetEShopTypesListener(OnDataListener<WingShopData> onDataListener) {
        mOnGetEShopTypesListener = onDataListener;
    }

    /**
     * 获取特色服务(入口过滤器)
     **/
    public void getEShopTypes(String classifyId){
        // classifyId is sent exactly as passed, including a null value if one is given.
        Map<String, String> params = new HashMap<String, String>();
        params.put("classifyId", classifyId);
        beginRequest(EVENT_GET_ESHOP_CLASSIFY,URL_GET_ESHOP_CLASSIFY,params);
    }

    private OnListListener<WingShop> mOnEShopsListener;

    public void setOnGetEShopsListener(OnListListener<WingShop> onListListener) {
        mOnEShopsListener = onListListener;
    }

    /**
     * 获取指定类型和位置的电子商家列表
     **/
    public void getEShops(String longitude, String latitude, int pageindex, int pagesize, String classifyId, String areaId, String activId) {
        // Sends seven parameters, with the page numbers converted as in getWingShops. classifyId,
        // areaId and activId are passed through unchanged. Replies are WingShop beans for
        // mOnEShopsListener.
        Map<String, String> params = new HashMap<String, String>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));
        params.put("classifyId", classifyId);
        params.put("areaId", areaId);
        params.put("activId", activId);
        beginRequest(EVENT_GET_ESHOPS, URL_GET_ESHOPS, params);
    }

}
