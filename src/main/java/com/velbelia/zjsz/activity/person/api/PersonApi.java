/*
 * Wraps eleven server endpoints: sign-in status and signing, gold balance and sign history, order
 * and activity lists and details, notes, and gold for sharing or commenting. Each public request
 * method builds a String parameter map and calls the inherited beginRequest with an event id and a
 * URL. The base class later calls onResult or onError with that same id. Those two methods switch
 * on the id and forward the outcome to that endpoint's listener field. Callers therefore register
 * a listener through the matching setter and then fire the request. One instance holds one
 * listener per endpoint, shared by every call to that endpoint.
 */
package com.velbelia.zjsz.activity.person.api;

import com.velbelia.zjsz.activity.person.bean.ApplyActiv;
import com.velbelia.zjsz.activity.person.bean.Gold;
import com.velbelia.zjsz.activity.person.bean.Note;
import com.velbelia.zjsz.activity.person.bean.Order;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonHttpHelper;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;

import java.util.HashMap;
import java.util.Map;

public class PersonApi extends JsonHttpHelper {
    /**
     * Event ids run from 1001 to 1011 above this base, for example EVENT_GET_GOLD is 1000 + 3 =
     * 1003. They are compile-time constants used as switch labels in onResult and onError, so they
     * must stay distinct, since duplicate labels would not compile. A new endpoint would take base
     * + 12.
     */
    private static final int EVENT_ACCOUNT_API_BASE = 1000;
    private static final int EVENT_GET_SIGN_STATUS = EVENT_ACCOUNT_API_BASE + 1;
    private static final int EVENT_SIGNIG = EVENT_ACCOUNT_API_BASE + 2;
    private static final int EVENT_GET_GOLD = EVENT_ACCOUNT_API_BASE + 3;
    private static final int EVENT_GET_SIGN_INFO = EVENT_ACCOUNT_API_BASE + 4;
    private static final int EVENT_GET_ORDER_LIST = EVENT_ACCOUNT_API_BASE + 5;
    private static final int EVENT_GET_ORDER_INFO = EVENT_ACCOUNT_API_BASE + 6;
    private static final int EVENT_GET_ACTIV_LIST = EVENT_ACCOUNT_API_BASE + 7;
    private static final int EVENT_GET_ACTIV_INFO = EVENT_ACCOUNT_API_BASE + 8;
    private static final int EVENT_GET_NOTE_INFO = EVENT_ACCOUNT_API_BASE + 9;
    private static final int EVENT_SHARE_SEED_GOLD = EVENT_ACCOUNT_API_BASE + 10;
    private static final int EVENT_REPLY_COMMENTS = EVENT_ACCOUNT_API_BASE + 11;


    /**
     * Assigned once in the static initializer and prefixed to every endpoint path, so changing it
     * moves all eleven URLs together.
     */
    private static final String HOST_SITE;
    private static final String URL_GET_SIGN_STATUS;
    private static final String URL_SIGNIN;
    private static final String URL_GET_GOLD;
    private static final String URL_GET_SIGN_INFO;
    private static final String URL_GET_ORDER_LIST;
    private static final String URL_GET_ORDER_INFO;
    private static final String URL_GET_ACTIV_LIST;
    private static final String URL_GET_ACTIV_INFO;
    private static final String URL_GET_NOTE_INFO;
    private static final String URL_SHARE_SEED_GOLD;
    private static final String URL_REPLY_COMMENTS;

    static {
        HOST_SITE = "http://api.backend.example:8089/api-v8.0.1/";
        URL_GET_SIGN_STATUS = HOST_SITE + "ws/usermanage/getSignStatus";
        URL_SIGNIN = HOST_SITE + "ws/usermanage/getSignIn";
        URL_GET_GOLD = HOST_SITE + "ws/usermanage/getGold";
        URL_GET_SIGN_INFO = HOST_SITE + "ws/usermanage/getSignInfo";
        URL_GET_ORDER_LIST = HOST_SITE + "ws/usermanage/getOrderList";
        URL_GET_ORDER_INFO = HOST_SITE + "ws/usermanage/getOrderInfo";
        URL_GET_ACTIV_LIST = HOST_SITE + "ws/usermanage/getActivList";
        URL_GET_ACTIV_INFO = HOST_SITE + "ws/usermanage/getActivInfo";
        // The note endpoint's path ends in getNote, although its constant and event are named
        // NOTE_INFO.
        URL_GET_NOTE_INFO = HOST_SITE + "ws/usermanage/getNote";
        URL_SHARE_SEED_GOLD = HOST_SITE + "ws/usermanage/seedGold";
        URL_REPLY_COMMENTS = HOST_SITE + "ws/usermanage/replyComments";
    }

    /**
     * Each setter replaces one of these fields, and each field is read only when its endpoint's
     * response or error arrives. A listener swapped while a request is still in flight therefore
     * receives that request's outcome.
     */
    private OnDataListener<Boolean> mOnGetSignStatusListener;
    private OnDataListener<Boolean> mOnSigningListener;
    private OnDataListener<Boolean> mOnShareSeedGoldListener;
    private OnDataListener<Boolean> mOnReplyCommentsListener;
    private OnDataListener<Gold> mOnGetGoldListener;
    private OnListListener<Gold> mOnGetSignInfoListener;
    private OnListListener<Order> mOnGetOrderListListener;
    private OnDataListener<Order> mOnGetOrderInfoListener;
    private OnListListener<ApplyActiv> mOnGetActivListListener;
    private OnDataListener<ApplyActiv> mOnGetActivInfoListener;
    private OnDataListener<Note> mOnGetNoteListener;

    /**
     * Called by the base class with the id that was given to beginRequest. Each case hands the
     * JSON result, the bean class to decode into and the endpoint's listener to the inherited
     * handleData.
     */
    @Override
    protected void onResult(int event, JsonResult result) {
        switch (event) {
            case EVENT_GET_SIGN_STATUS:
                // Sign status, signing, seed gold and reply comments all decode as Boolean, so
                // these four listeners are typed OnDataListener<Boolean>.
                handleData(result, Boolean.class, mOnGetSignStatusListener);
                break;
            case EVENT_SIGNIG:
                handleData(result, Boolean.class, mOnSigningListener);
                break;
            case EVENT_GET_GOLD:
                handleData(result, Gold.class, mOnGetGoldListener);
                break;
            case EVENT_GET_SIGN_INFO:
                // Uses the same Gold class as getGold, but the result goes to an OnListListener,
                // so this endpoint's records reach a list-typed listener.
                handleData(result, Gold.class, mOnGetSignInfoListener);
                break;
            case EVENT_GET_ORDER_LIST:
                handleData(result, Order.class, mOnGetOrderListListener);
                break;
            case EVENT_GET_ORDER_INFO:
                handleData(result, Order.class, mOnGetOrderInfoListener);
                break;
            case EVENT_GET_ACTIV_LIST:
                handleData(result, ApplyActiv.class, mOnGetActivListListener);
                break;
            case EVENT_GET_ACTIV_INFO:
                handleData(result, ApplyActiv.class, mOnGetActivInfoListener);
                break;
            case EVENT_GET_NOTE_INFO:
                handleData(result, Note.class, mOnGetNoteListener);
                break;
            case EVENT_SHARE_SEED_GOLD:
                handleData(result, Boolean.class, mOnShareSeedGoldListener);
                break;
            case EVENT_REPLY_COMMENTS:
                handleData(result, Boolean.class, mOnReplyCommentsListener);
                break;
            // Ids outside 1001 to 1011 match no case, so such a response is dropped without
            // notice.
            default:
                break;
        }
    }

    /**
     * Mirrors onResult's routing for failures: the ErrorCode goes to the same endpoint's listener,
     * and the call is skipped when that listener is null.
     */
    @Override
    protected void onError(int event, ErrorCode code) {
        switch (event) {
            case EVENT_GET_SIGN_STATUS:
                if (mOnGetSignStatusListener != null) {
                    mOnGetSignStatusListener.onError(code);
                }
                break;
            case EVENT_SIGNIG:
                if (mOnSigningListener != null) {
                    mOnSigningListener.onError(code);
                }
                break;
            case EVENT_GET_GOLD:
                if (mOnGetGoldListener != null) {
                    mOnGetGoldListener.onError(code);
                }
                break;
            case EVENT_GET_SIGN_INFO:
                if (mOnGetSignInfoListener != null) {
                    mOnGetSignInfoListener.onError(code);
                }
                break;
            case EVENT_GET_ORDER_LIST:
                if (mOnGetOrderListListener != null) {
                    mOnGetOrderListListener.onError(code);
                }
                break;
            case EVENT_GET_ORDER_INFO:
                if (mOnGetOrderInfoListener != null) {
                    mOnGetOrderInfoListener.onError(code);
                }
                break;
            case EVENT_GET_ACTIV_LIST:
                if (mOnGetActivListListener != null) {
                    mOnGetActivListListener.onError(code);
                }
                break;
            case EVENT_GET_ACTIV_INFO:
                if (mOnGetActivInfoListener != null) {
                    mOnGetActivInfoListener.onError(code);
                }
                break;
            case EVENT_GET_NOTE_INFO:
                if (mOnGetNoteListener != null) {
                    mOnGetNoteListener.onError(code);
                }
                break;
            case EVENT_SHARE_SEED_GOLD:
                if (mOnShareSeedGoldListener != null) {
                    mOnShareSeedGoldListener.onError(code);
                }
                break;
            case EVENT_REPLY_COMMENTS:
                if (mOnReplyCommentsListener != null) {
                    mOnReplyCommentsListener.onError(code);
                }
                break;
            default:
                break;
        }
    }

    //<editor-fold desc="获取 签到状态">
    public void setOnGetSignStatusListener(OnDataListener<Boolean> listener) {
        this.mOnGetSignStatusListener = listener;
    }

    /**
     * Sends only the token. The reply reaches mOnGetSignStatusListener as a Boolean, so register
     * it with setOnGetSignStatusListener before the response can arrive.
     */
    public void getSignStatus(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        beginRequest(EVENT_GET_SIGN_STATUS, URL_GET_SIGN_STATUS, params);
    }
    //</editor-fold>

    //<editor-fold desc="签到">
    public void setOnSigningListener(OnDataListener<Boolean> listener) {
        this.mOnSigningListener = listener;
    }

    /**
     * Pairs EVENT_SIGNIG with URL_SIGNIN and sends only the token. The outcome goes to the signing
     * listener, not the status listener, so a screen that watches both needs both setters.
     */
    public void signing(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        beginRequest(EVENT_SIGNIG, URL_SIGNIN, params);
    }
    //</editor-fold>

    //<editor-fold desc="獲取金币數量">
    public void setOnGetGoldListener(OnDataListener<Gold> listener) {
        this.mOnGetGoldListener = listener;
    }

    public void getGold(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        beginRequest(EVENT_GET_GOLD, URL_GET_GOLD, params);
    }
    //</editor-fold>

    //<editor-fold desc="獲取金币签到信息">
    public void setOnGetSignInfoListener(OnListListener<Gold> listener) {
        this.mOnGetSignInfoListener = listener;
    }

    /**
     * Paging values are sent as decimal text, so pageindex 2 and pagesize 20 become "2" and "20".
     * No range check is done here, so zero or negative values reach beginRequest unchanged.
     */
    public void getSignInfo(String token, int pageindex, int pagesize) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));
        beginRequest(EVENT_GET_SIGN_INFO, URL_GET_SIGN_INFO, params);
    }
    //</editor-fold>

    //<editor-fold desc="獲取預訂信息列表">
    public void setOnGetOrderListListener(OnListListener<Order> listener) {
        this.mOnGetOrderListListener = listener;
    }

    /**
     * Uses the same token-plus-paging parameters as getSignInfo, answered to the order list
     * listener with Order items.
     */
    public void getOrderList(String token, int pageindex, int pagesize) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));
        beginRequest(EVENT_GET_ORDER_LIST, URL_GET_ORDER_LIST, params);
    }
    //</editor-fold>

    //<editor-fold desc="獲取预订信息">
    public void setOnGetOrderInfoListener(OnDataListener<Order> listener) {
        this.mOnGetOrderInfoListener = listener;
    }

    /**
     * Unlike the list calls this sends no token, only orderid. HashMap accepts a null value, so a
     * null orderid is put into the map as is.
     */
    public void getOrderInfo(String orderid) {
        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderid);
        beginRequest(EVENT_GET_ORDER_INFO, URL_GET_ORDER_INFO, params);
    }
    //</editor-fold>

    //<editor-fold desc="获取参与活动信息">
    public void setOnGetActivListListener(OnListListener<ApplyActiv> listener) {
        this.mOnGetActivListListener = listener;
    }

    /**
     * Paged like getOrderList; the items decode as ApplyActiv and go to the activity list
     * listener.
     */
    public void getActivList(String token, int pageindex, int pagesize) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));
        beginRequest(EVENT_GET_ACTIV_LIST, URL_GET_ACTIV_LIST, params);
    }
    //</editor-fold>

    //<editor-fold desc="获取活动报名信息">
    public void setOnGetActivInfoListener(OnDataListener<ApplyActiv> listener) {
        this.mOnGetActivInfoListener = listener;
    }

    /**
     * Looks a registration up by esid and usertel rather than by token, and both are sent exactly
     * as given.
     */
    public void getActivInfo(String esid, String usertel) {
        Map<String, String> params = new HashMap<>();
        params.put("esid", esid);
        params.put("usertel", usertel);
        beginRequest(EVENT_GET_ACTIV_INFO, URL_GET_ACTIV_INFO, params);
    }
    //</editor-fold>

    //<editor-fold desc="获取领取兑换码详情">
    public void setOnGetNoteListener(OnDataListener<Note> listener) {
        this.mOnGetNoteListener = listener;
    }

    /**
     * Keyed only by tel; the reply decodes into a single Note.
     */
    public void getNote(String tel) {
        Map<String, String> params = new HashMap<>();
        params.put("tel", tel);
        beginRequest(EVENT_GET_NOTE_INFO, URL_GET_NOTE_INFO, params);
    }
    //</editor-fold>

    //<editor-fold desc="分享获取金豆">
    public void setOnShareSeedGoldListener(OnDataListener<Boolean> listener) {
        this.mOnShareSeedGoldListener = listener;
    }

    /**
     * gold is the only int parameter and is converted with String.valueOf, so 50 is sent as "50".
     * type and id pass through unchanged.
     */
    public void seedGold(String token, String type, String id, int gold) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("type", type);
        params.put("id", id);
        params.put("gold", String.valueOf(gold));
        beginRequest(EVENT_SHARE_SEED_GOLD, URL_SHARE_SEED_GOLD, params);
    }
    //</editor-fold>

    //<editor-fold desc="留评获取金豆">
    public void setOnReplyCommentsListener(OnDataListener<Boolean> listener) {
        this.mOnReplyCommentsListener = listener;
    }

    /**
     * Takes no token, only phone. score is already a String, so its format is whatever the caller
     * supplies.
     */
    public void replyComments(String phone, String type, String shopId, String content, String score) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        params.put("shopId", shopId);
        params.put("content", content);
        params.put("score", score);
        beginRequest(EVENT_REPLY_COMMENTS, URL_REPLY_COMMENTS, params);
    }
    //</editor-fold>
}
