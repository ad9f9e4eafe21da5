/*
 * Wraps six gold-related HTTP endpoints on top of JsonHttpHelper. Each endpoint has a request
 * method that builds a string parameter map and calls beginRequest with its own event id and URL,
 * plus a setter for one listener. The helper reports back through onResult or onError with that
 * event id. Both methods switch on the id to route the reply to the matching listener, and
 * onResult also passes handleData the class to parse into. Each instance holds one listener per
 * endpoint, and setting it again replaces the previous one.
 */
package com.velbelia.zjsz.activity.person.api;

import com.velbelia.zjsz.activity.person.bean.Award;
import com.velbelia.zjsz.activity.person.bean.ExchangeStore;
import com.velbelia.zjsz.activity.person.bean.Store;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonHttpHelper;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 金币相关API接口
 */
public class GoldApi extends JsonHttpHelper {
    /**
     * Endpoints use base+1 through base+6, that is 2001 to 2006; the ids must stay distinct for
     * the switches to route correctly.
     */
    private static final int EVENT_ACCOUNT_API_BASE = 2000;
    /**
     * Common prefix that each endpoint path is appended to.
     */
    private static final String HOST_SITE = "http://api.zjsz.example:8089/api-v8.0.1/";

    @Override
    protected void onResult(int event, JsonResult result) {
        // Parse types per event are String, Store, Store, Boolean, ExchangeStore and Award; any
        // event id not listed is ignored.
        switch (event) {
            case EVENT_GET_DRAW_RESULT:
                handleData(result, String.class, mOnGetDrawResultListener);
                break;
            case EVENT_GET_STORE_LIST:
                handleData(result, Store.class, mOnGetStoreListListener);
                break;
            case EVENT_GET_STORE_DETAILS:
                handleData(result, Store.class, mOnGetStoreDetailsListener);
                break;
            case EVENT_EXCHANGE_STORE:
                handleData(result, Boolean.class, mOnExchangeStoreListener);
                break;
            case EVENT_GET_EXCHANGE_STORES:
                handleData(result, ExchangeStore.class, mOnGetExchangeStoresListener);
                break;
            case EVENT_GET_AWARDS:
                handleData(result, Award.class, mOnGetAwardsListener);
                break;
        }
    }

    @Override
    protected void onError(int event, ErrorCode error) {
        // Each case checks for a null listener first, so an error for an endpoint with no listener
        // registered is dropped.
        switch (event) {
            case EVENT_GET_DRAW_RESULT:
                if (mOnGetDrawResultListener != null) {
                    mOnGetDrawResultListener.onError(error);
                }
                break;
            case EVENT_GET_STORE_LIST:
                if (mOnGetStoreListListener != null) {
                    mOnGetStoreListListener.onError(error);
                }
                break;
            case EVENT_GET_STORE_DETAILS:
                if (mOnGetStoreDetailsListener != null) {
                    mOnGetStoreDetailsListener.onError(error);
                }
                break;
            case EVENT_EXCHANGE_STORE:
                if (mOnExchangeStoreListener != null) {
                    mOnExchangeStoreListener.onError(error);
                }
                break;
            case EVENT_GET_EXCHANGE_STORES:
                if (mOnGetExchangeStoresListener != null) {
                    mOnGetExchangeStoresListener.onError(error);
                }
                break;
            case EVENT_GET_AWARDS:
                if (mOnGetAwardsListener != null) {
                    mOnGetAwardsListener.onError(error);
                }
                break;
        }
    }

    /**
     * One field per endpoint; the latest setter call wins.
     */
    private OnDataListener<String> mOnGetDrawResultListener;

    private static final int EVENT_GET_DRAW_RESULT = EVENT_ACCOUNT_API_BASE + 1;

    /**
     * Resolves to HOST_SITE followed by "ws/goldlottery/getDrawResult".
     */
    private static final String URL_GET_DRAW_RESULT = HOST_SITE
            + "ws/goldlottery/getDrawResult";

    /** 中奖结果 */
    public void getDrawResult(String tableid, String token) {
        // All parameters are sent as strings under fixed keys.
        Map<String, String> params = new HashMap<String, String>();
        params.put("tableid", tableid);
        params.put("token", token);
        beginRequest(EVENT_GET_DRAW_RESULT, URL_GET_DRAW_RESULT, params);
    }

    public void setOnGetDrawResultListener(OnDataListener<String> listener) {
        mOnGetDrawResultListener = listener;
    }

    /**
     * A list listener, although it shares the Store parse class with the single-item details
     * listener.
     */
    private OnListListener<Store> mOnGetStoreListListener;

    private static final int EVENT_GET_STORE_LIST = EVENT_ACCOUNT_API_BASE + 2;

    private static final String URL_GET_STORE_LIST = HOST_SITE
            + "ws/goldshop/getStoreList";

    /** 商品列表 */
    public void getStoreList(int pageindex, int pagesize) {
        Map<String, String> params = new HashMap<String, String>();
        // Paging values go out as decimal strings, so page 1 of size 20 sends "1" and "20"; this
        // is the only endpoint here that sends no token.
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));
        beginRequest(EVENT_GET_STORE_LIST, URL_GET_STORE_LIST, params);
    }

    public void setOnGetStoreListListener(OnListListener<Store> listener) {
        mOnGetStoreListListener = listener;
    }

    private OnDataListener<Store> mOnGetStoreDetailsListener;

    private static final int EVENT_GET_STORE_DETAILS = EVENT_ACCOUNT_API_BASE + 3;

    private static final String URL_GET_STORE_DETAILS = HOST_SITE
            + "ws/goldshop/getStoreDetails";

    /** 商品详情 */
    public void getStoreDetails(String storeId, String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // Keys are "token" and "storeId"; the map order does not matter.
        params.put("storeId", storeId);
        beginRequest(EVENT_GET_STORE_DETAILS, URL_GET_STORE_DETAILS, params);
    }

    public void setOnGetStoreDetailsListener(OnDataListener<Store> listener) {
        mOnGetStoreDetailsListener = listener;
    }

    private OnDataListener<Boolean> mOnExchangeStoreListener;

    /**
     * Event 2004, the id the exchange reply is routed by.
     */
    private static final int EVENT_EXCHANGE_STORE = EVENT_ACCOUNT_API_BASE + 4;

    private static final String URL_EXCHANGE_STORE = HOST_SITE
            + "ws/goldshop/exchangeStore";

    /** 兑换 */
    public void exchangeStore(String token, String storeId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // Same keys as the details request; only the event id and URL differ.
        params.put("storeId", storeId);
        beginRequest(EVENT_EXCHANGE_STORE, URL_EXCHANGE_STORE, params);
    }

    public void setOnExchangeStoreListener(OnDataListener<Boolean> listener) {
        mOnExchangeStoreListener = listener;
    }

    private OnListListener<ExchangeStore> mOnGetExchangeStoresListener;

    private static final int EVENT_GET_EXCHANGE_STORES = EVENT_ACCOUNT_API_BASE + 5;

    private static final String URL_GET_EXCHANGE_STORES = HOST_SITE
            + "ws/usermanage/getExchangeStores";

    /** 兑换记录 */
    public void getExchangeStores(String token, int pageindex, int pagesize) {
        // Same paging scheme as getStoreList, with the token added.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));
        beginRequest(EVENT_GET_EXCHANGE_STORES, URL_GET_EXCHANGE_STORES, params);
    }

    public void setOnGetExchangeStoresListener(OnListListener<ExchangeStore> listener) {
        mOnGetExchangeStoresListener = listener;
    }

    private OnListListener<Award> mOnGetAwardsListener;

    /**
     * Event 2006 is the last id used; a new endpoint would take base+7 to avoid clashing in the
     * switches.
     */
    private static final int EVENT_GET_AWARDS = EVENT_ACCOUNT_API_BASE + 6;

    private static final String URL_GET_AWARDS = HOST_SITE
            + "ws/usermanage/getAwards";

    /** 获取中奖记录 */
    public void getAwards(String token, int pageindex, int pagesize) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));
        beginRequest(EVENT_GET_AWARDS, URL_GET_AWARDS, params);
    }

    public void setOnGetAwardsListener(OnListListener<Award> listener) {
        mOnGetAwardsListener = listener;
    }

}
