/*
 * Wraps the wing shop service's HTTP endpoints on top of the inherited JsonHttpHelper. Each
 * request method builds a string parameter map and calls beginRequest with an event id and an
 * endpoint URL, and every one of them includes channel_num. The onResult and onError callbacks
 * receive an event id. They match it against the same constants and route the outcome to the one
 * listener field that the endpoint's setter filled. Callers therefore register a listener before
 * starting a request, and each endpoint has a single listener slot shared by all of its requests.
 */
package com.velbelia.zjsz.wingshop.api;

import com.velbelia.zjsz.activ.bean.Comment;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonHttpHelper;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.wingshop.bean.BestPay;
import com.velbelia.zjsz.wingshop.bean.UnifyFilters;
import com.velbelia.zjsz.wingshop.bean.WingShop;

import java.util.HashMap;
import java.util.Map;

/**
 * 翼商城-WingApi（数据接口）
 *
 */
public class WingApi extends JsonHttpHelper {

    /**
     * Base for this class's event ids. The nineteen constants below are 1100 plus 1 through 19, so
     * they run from 1101 to 1119. A request method passes its constant to beginRequest, and the
     * same constant must appear as a case in both onResult and onError. A new endpoint would take
     * offset 20, giving 1120. Without a case in both switches, its answers fall into the default
     * branch and are dropped.
     */
    private static final int EVENT_WINGSHOP_API_BASE = 1100;
    // 翼商城API常量
    // 获取开户信息
    private static final int EVENT_GET_ACCOUNT_INFO = EVENT_WINGSHOP_API_BASE + 1;
    // 翼店员开户
    private static final int EVENT_OPEN_ACCOUNT = EVENT_WINGSHOP_API_BASE + 2;
    // 特惠商家列表
    private static final int EVENT_GET_SPECIAL_OFFER = EVENT_WINGSHOP_API_BASE + 3;
    // 特色商业列表
    private static final int EVENT_GET_FEATURE_SHOP = EVENT_WINGSHOP_API_BASE + 4;
    // 猜您喜欢列表
    private static final int EVENT_GET_LIKE_SHOP = EVENT_WINGSHOP_API_BASE + 5;
    // 收藏商家
    private static final int EVENT_COLLECT_SHOP = EVENT_WINGSHOP_API_BASE + 6;
    // 获取用户收藏列表
    private static final int EVENT_GET_COLLECT_SHOP = EVENT_WINGSHOP_API_BASE + 7;
    // 评论商家
    private static final int EVENT_EVALUATE_SHOP = EVENT_WINGSHOP_API_BASE + 8;
    // 获取商家评论列表
    private static final int EVENT_GET_SHOP_COMMENTS = EVENT_WINGSHOP_API_BASE + 9;
    // 是否收藏商家
    private static final int EVENT_IS_COLLECT_SHOP = EVENT_WINGSHOP_API_BASE + 10;
    // 取消收藏商家
    private static final int EVENT_CLEAR_COLLECT_SHOP = EVENT_WINGSHOP_API_BASE + 11;
    // 获取商圈列表
    private static final int EVENT_GET_PLACE_INFO = EVENT_WINGSHOP_API_BASE + 12;
    // 获取行业分类列表
    private static final int EVENT_GET_INDUSTRY_CATEGORY = EVENT_WINGSHOP_API_BASE + 13;
    // 获取排序列表
    private static final int EVENT_GET_SORT_INFO = EVENT_WINGSHOP_API_BASE + 14;
    // 获取筛选列表
    private static final int EVENT_GET_FILTER_INFO = EVENT_WINGSHOP_API_BASE + 15;
    // 获取商家列表
    private static final int EVENT_GET_E_SHOPS = EVENT_WINGSHOP_API_BASE + 16;
    // 获取搜索商家列表
    private static final int EVENT_GET_SEARCH_E_SHOPS = EVENT_WINGSHOP_API_BASE + 17;
    // 获取商家详情
    private static final int EVENT_GET_SHOP_DETAIL = EVENT_WINGSHOP_API_BASE + 18;
    // 获取分店商家列表
    private static final int EVENT_GET_SUBBRANCH_SHOPS = EVENT_WINGSHOP_API_BASE + 19;
    // 域名
    private static final String HOST_SITE = "http://api.shop-service.example:8089/api-v8.0.1/";
    // 获取开户信息
    private static final String URL_GET_ACCOUNT_INFO = HOST_SITE + "ws/shop/getEsurfing_Account_Info";
    // 开户
    private static final String URL_OPEN_ACCOUNT = HOST_SITE + "ws/shop/Esurfing_Add_Account";
    // 特惠商家列表
    private static final String URL_GET_SPECIAL_OFFER = HOST_SITE + "ws/shop/getSpecialOffer";
    // 特色商业列表
    private static final String URL_GET_FEATURE_SHOP = HOST_SITE + "ws/shop/getFeatureShop";
    // 猜您喜欢列表
    private static final String URL_GET_LIKE_SHOP = HOST_SITE + "ws/shop/thinkCustomList";
    // 收藏商家
    private static final String URL_COLLECT_SHOP = HOST_SITE + "ws/usermanage/addUserCollection";
    // 获取用户收藏列表
    private static final String URL_GET_COLLECT_SHOP = HOST_SITE + "ws/usermanage/getUserCollection";
    // 评论商家
    private static final String URL_EVALUATE_SHOP = HOST_SITE + "ws/common/addCommonDis";
    // 获取商家评论列表
    private static final String URL_GET_SHOP_COMMENTS = HOST_SITE + "ws/common/getCommonDis";
    // 是否收藏商家
    private static final String URL_IS_COLLECT_SHOP = HOST_SITE + "ws/usermanage/isCollectShop";
    // 取消收藏商家
    private static final String URL_CLEAR_COLLECT_SHOP = HOST_SITE + "ws/usermanage/cancelCollect";
    // 获取商圈列表
    private static final String URL_GET_PLACE_INFO = HOST_SITE + "ws/shop/getCircleInfo";
    // 获取行业分类列表
    private static final String URL_GET_INDUSTRY_CATEGORY = HOST_SITE + "ws/shop/getEsrufingClass";
    // 获取排序列表
    private static final String URL_GET_SORT_INFO = HOST_SITE + "ws/shop/getEsurfingSort";
    // 获取筛选列表
    private static final String URL_GET_FILTER_INFO = HOST_SITE + "ws/shop/getEsurfingConsume";
    // 获取商家列表
    private static final String URL_GET_E_SHOPS = HOST_SITE + "ws/shop/getEsurfing_Shop_List";
    // 获取搜索商家列表
    private static final String URL_GET_SEARCH_E_SHOPS = HOST_SITE + "ws/shop/searchEsurfing_Shop_List";
    // 获取商家详情
    private static final String URL_GET_SHOP_DETAIL = HOST_SITE + "ws/shop/getEsurfingDetailById";
    // 获取分店商家列表
    private static final String URL_GET_SUBBRANCH_SHOPS = HOST_SITE + "ws/shop/getEsurfingShopByheader";
    /**
     * One listener slot per endpoint, written only by its setter and read in onResult and onError.
     * A slot holds one listener at a time, so calling the setter again replaces the earlier one. A
     * response goes to whatever listener is stored when it arrives, not the one stored when the
     * request was sent.
     */
    private OnDataListener<BestPay> mOnGetAccountInfoListener;  //获取开户信息
    /**
     * Shares the Boolean type with the collect, evaluate, is-collected and cancel slots. Each
     * still has its own field, so answers from different endpoints do not reach each other's
     * listeners.
     */
    private OnDataListener<Boolean> mOnOpenAccountListener;  //翼店员开户
    private OnListListener<WingShop> mOnGetSpecialOfferListener;  //获取特价商家列表
    /**
     * Typed with UnifyFilters rather than WingShop, like the place, industry, sort and filter
     * slots. Because of this, onResult passes UnifyFilters.class for this event.
     */
    private OnListListener<UnifyFilters> mOnGetFeatureShopListener;  //获取特色商圈列表
    private OnListListener<WingShop> mOnGetLikeShopListener;  //获取用户喜欢的商家列表
    private OnDataListener<Boolean> mOnCollectShopListener;  //收藏商家
    private OnListListener<WingShop> mOnGetCollectShopListener;  //获取用户收藏商家列表
    private OnDataListener<Boolean> mOnEvaluateShopListener;  //评论商家
    private OnListListener<Comment> mOnGetShopCommentsListener;  //获取商家评论列表
    private OnDataListener<Boolean> mOnIsCollectShopListener;  //是否已收藏商家
    private OnDataListener<Boolean> mOnClearCollectShopListener;  //取消收藏商家
    private OnListListener<UnifyFilters> mOnGetPlaceInfoListener;  //获取商圈列表
    private OnListListener<UnifyFilters> mOnGetIndustryCategoryListener;  //获取行业分类列表
    private OnListListener<UnifyFilters> mOnGetSortInfoListener;  //获取排序列表
    private OnListListener<UnifyFilters> mOnGetFilterInfoListener;  //获取筛选列表
    /**
     * The browse list and the search list use separate slots. A browse screen and a search screen
     * can listen at the same time without receiving each other's pages.
     */
    private OnListListener<WingShop> mOnGetEShopsListener;  //获取商家列表
    private OnListListener<WingShop> mOnGetSearchShopsListener;  //获取搜索商家列表
    /**
     * The only WingShop slot declared as OnDataListener, for one shop instead of a list.
     */
    private OnDataListener<WingShop> mOnGetShopDetailListener;  //获取商家详情
    private OnListListener<WingShop> mOnGetSubbranchShopsListener;  //获取分店商家列表

    /**
     * Success path: maps the event id back to its endpoint. It then hands the result, the bean
     * class to build and that endpoint's listener to the inherited handleData. The class in each
     * case must match the listener's type parameter; for example, EVENT_GET_SHOP_COMMENTS pairs
     * Comment.class with an OnListListener<Comment>. Unlike onError, this method makes no null
     * check, so an unset listener is passed on as null.
     */
    @Override
    protected void onResult(int event, JsonResult result) {
        switch (event) {
            // Account info is the one endpoint read as BestPay.
            case EVENT_GET_ACCOUNT_INFO:
                handleData(result, BestPay.class, mOnGetAccountInfoListener);
                break;
            // Open account, collect, evaluate, is-collected and cancel all use Boolean.class. They
            // differ only in which listener receives the flag.
            case EVENT_OPEN_ACCOUNT:
                handleData(result, Boolean.class, mOnOpenAccountListener);
                break;
            case EVENT_GET_SPECIAL_OFFER:
                handleData(result, WingShop.class, mOnGetSpecialOfferListener);
                break;
            // The feature shop list is read as UnifyFilters, the same type as the filter menus
            // below, not as WingShop.
            case EVENT_GET_FEATURE_SHOP:
                handleData(result, UnifyFilters.class, mOnGetFeatureShopListener);
                break;
            case EVENT_GET_LIKE_SHOP:
                handleData(result, WingShop.class, mOnGetLikeShopListener);
                break;
            case EVENT_COLLECT_SHOP:
                handleData(result, Boolean.class, mOnCollectShopListener);
                break;
            case EVENT_GET_COLLECT_SHOP:
                handleData(result, WingShop.class, mOnGetCollectShopListener);
                break;
            case EVENT_EVALUATE_SHOP:
                handleData(result, Boolean.class, mOnEvaluateShopListener);
                break;
            case EVENT_GET_SHOP_COMMENTS:
                // Comments use the Comment bean from the activ package. It is the one result type
                // here that does not come from this module's bean package.
                handleData(result, Comment.class, mOnGetShopCommentsListener);
                break;
            case EVENT_IS_COLLECT_SHOP:
                handleData(result, Boolean.class, mOnIsCollectShopListener);
                break;
            case EVENT_CLEAR_COLLECT_SHOP:
                handleData(result, Boolean.class, mOnClearCollectShopListener);
                break;
            case EVENT_GET_PLACE_INFO:
                handleData(result, UnifyFilters.class, mOnGetPlaceInfoListener);
                break;
            case EVENT_GET_INDUSTRY_CATEGORY:
                handleData(result, UnifyFilters.class, mOnGetIndustryCategoryListener);
                break;
            case EVENT_GET_SORT_INFO:
                handleData(result, UnifyFilters.class, mOnGetSortInfoListener);
                break;
            case EVENT_GET_FILTER_INFO:
                handleData(result, UnifyFilters.class, mOnGetFilterInfoListener);
                break;
            case EVENT_GET_E_SHOPS:
                handleData(result, WingShop.class, mOnGetEShopsListener);
                break;
            case EVENT_GET_SEARCH_E_SHOPS:
                handleData(result, WingShop.class, mOnGetSearchShopsListener);
                break;
            case EVENT_GET_SHOP_DETAIL:
                // Same WingShop.class as the shop list cases, but the target here is an
                // OnDataListener for a single shop.
                handleData(result, WingShop.class, mOnGetShopDetailListener);
                break;
            case EVENT_GET_SUBBRANCH_SHOPS:
                handleData(result, WingShop.class, mOnGetSubbranchShopsListener);
                break;
            // Unknown ids, including a new constant added without a case here, are ignored with no
            // callback.
            default:
                break;
        }
    }

    /**
     * Failure path mirroring onResult: forwards the ErrorCode to the listener registered for the
     * failing event. Each case checks for null first, so a request started before its setter was
     * called fails quietly instead of throwing.
     */
    @Override
    protected void onError(int event, ErrorCode code) {
        switch (event) {
            case EVENT_GET_ACCOUNT_INFO:
                // Null means nothing is listening for account info, and the error is discarded.
                if (mOnGetAccountInfoListener != null) {
                    mOnGetAccountInfoListener.onError(code);
                }
                break;
            case EVENT_OPEN_ACCOUNT:
                if (mOnOpenAccountListener != null) {
                    mOnOpenAccountListener.onError(code);
                }
                break;
            case EVENT_GET_SPECIAL_OFFER:
                if (mOnGetSpecialOfferListener != null) {
                    mOnGetSpecialOfferListener.onError(code);
                }
                break;
            case EVENT_GET_FEATURE_SHOP:
                if (mOnGetFeatureShopListener != null) {
                    mOnGetFeatureShopListener.onError(code);
                }
                break;
            case EVENT_GET_LIKE_SHOP:
                if (mOnGetLikeShopListener != null) {
                    mOnGetLikeShopListener.onError(code);
                }
                break;
            case EVENT_COLLECT_SHOP:
                if (mOnCollectShopListener != null) {
                    mOnCollectShopListener.onError(code);
                }
                break;
            case EVENT_GET_COLLECT_SHOP:
                if (mOnGetCollectShopListener != null) {
                    mOnGetCollectShopListener.onError(code);
                }
                break;
            case EVENT_EVALUATE_SHOP:
                if (mOnEvaluateShopListener != null) {
                    mOnEvaluateShopListener.onError(code);
                }
                break;
            case EVENT_GET_SHOP_COMMENTS:
                if (mOnGetShopCommentsListener != null) {
                    mOnGetShopCommentsListener.onError(code);
                }
                break;
            case EVENT_IS_COLLECT_SHOP:
                if (mOnIsCollectShopListener != null) {
                    mOnIsCollectShopListener.onError(code);
                }
                break;
            case EVENT_CLEAR_COLLECT_SHOP:
                if (mOnClearCollectShopListener != null) {
                    mOnClearCollectShopListener.onError(code);
                }
                break;
            case EVENT_GET_PLACE_INFO:
                if (mOnGetPlaceInfoListener != null) {
                    mOnGetPlaceInfoListener.onError(code);
                }
                break;
            case EVENT_GET_INDUSTRY_CATEGORY:
                if (mOnGetIndustryCategoryListener != null) {
                    mOnGetIndustryCategoryListener.onError(code);
                }
                break;
            case EVENT_GET_SORT_INFO:
                if (mOnGetSortInfoListener != null) {
                    mOnGetSortInfoListener.onError(code);
                }
                break;
            case EVENT_GET_FILTER_INFO:
                if (mOnGetFilterInfoListener != null) {
                    mOnGetFilterInfoListener.onError(code);
                }
                break;
            case EVENT_GET_E_SHOPS:
                if (mOnGetEShopsListener != null) {
                    mOnGetEShopsListener.onError(code);
                }
                break;
            case EVENT_GET_SEARCH_E_SHOPS:
                if (mOnGetSearchShopsListener != null) {
                    mOnGetSearchShopsListener.onError(code);
                }
                break;
            case EVENT_GET_SHOP_DETAIL:
                if (mOnGetShopDetailListener != null) {
                    mOnGetShopDetailListener.onError(code);
                }
                break;
            case EVENT_GET_SUBBRANCH_SHOPS:
                if (mOnGetSubbranchShopsListener != null) {
                    mOnGetSubbranchShopsListener.onError(code);
                }
                break;
            // Errors for ids not listed here produce no callback, as in onResult.
            default:
                break;
        }
    }

    /**
     * 获取开户信息
     *
     * @param listener
     */
    public void setOnGetAccountInfoListener(OnDataListener<BestPay> listener) {
        // Replaces any earlier listener. Call it before getAccountInfo, because the answer is
        // routed to whatever is stored here when it comes back. Storing null makes onError skip
        // this endpoint.
        mOnGetAccountInfoListener = listener;
    }

    /**
     * 获取开户信息
     *
     * @param phone
     */
    public void getAccountInfo(String phone, String channel_num) {
        // A new map per call keeps one request's parameters out of the next. HashMap keeps no key
        // order and accepts null values, which are handed to beginRequest as they are.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("channel_num", channel_num);
        // Starts the request tagged EVENT_GET_ACCOUNT_INFO. The answer arrives later through
        // onResult or onError, not as a return value.
        beginRequest(EVENT_GET_ACCOUNT_INFO, URL_GET_ACCOUNT_INFO, params);
    }

    /**
     * 翼店员开户
     *
     * @param listener
     */
    public void setOnOpenAccountListener(OnDataListener<Boolean> listener) {
        // Same replace-on-set rule as the other setters. The Boolean from openAccount arrives
        // here.
        mOnOpenAccountListener = listener;
    }

    /**
     * 翼店员开户
     *
     * @param name
     * @param phone
     * @param code
     */
    public void openAccount(String name, String phone,
                            String code, String channel_num) {
        // Key names must match what the open-account endpoint reads. The verification code travels
        // as a plain string next to the name and phone.
        Map<String, String> params = new HashMap<>();
        // 添加用户名
        params.put("name", name);
        // 添加用户手机
        params.put("phone", phone);
        // 验证码
        params.put("code", code);
        params.put("channel_num", channel_num);
        // Tagged EVENT_OPEN_ACCOUNT. Both its success and error callbacks go to
        // mOnOpenAccountListener.
        beginRequest(EVENT_OPEN_ACCOUNT, URL_OPEN_ACCOUNT, params);
    }

    /**
     * 获取特价商家列表
     *
     * @param listener
     */
    public void setOnGetSpecialOfferListener(OnListListener<WingShop> listener) {
        // A later call replaces this listener, so two screens that both load special offers cannot
        // both receive them.
        mOnGetSpecialOfferListener = listener;
    }

    /**
     * 获取特价商家列表
     */
    public void getSpecialOffer(String channel_num) {
        Map<String, String> params = new HashMap<>();
        // Only channel_num is sent, with no paging or location, so the whole list comes back in
        // one response.
        params.put("channel_num", channel_num);
        beginRequest(EVENT_GET_SPECIAL_OFFER, URL_GET_SPECIAL_OFFER, params);
    }

    /**
     * 设置获取特色商圈列表
     *
     * @param listener
     */
    public void setOnGetFeatureShopListener(OnListListener<UnifyFilters> listener) {
        // Receives UnifyFilters items, not WingShop, despite the shop wording.
        mOnGetFeatureShopListener = listener;
    }

    /**
     * 获取特色商圈列表
     */
    public void getFeatureShop(String channel_num) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_num", channel_num);
        // Tagged EVENT_GET_FEATURE_SHOP, which onResult reads as UnifyFilters.class.
        beginRequest(EVENT_GET_FEATURE_SHOP, URL_GET_FEATURE_SHOP, params);
    }

    /**
     * 获取用户喜欢的商家列表
     *
     * @param listener
     */
    public void setOnGetLikeShopListener(OnListListener<WingShop> listener) {
        // Listener for the liked shop list. It is separate from the collection list slot.
        mOnGetLikeShopListener = listener;
    }

    /**
     * 获取用户喜欢的商家列表
     */
    public void getLikeShop(String channel_num) {
        Map<String, String> params = new HashMap<>();
        // No phone number is sent here, only channel_num, so the request does not identify a user
        // by phone.
        params.put("channel_num", channel_num);
        beginRequest(EVENT_GET_LIKE_SHOP, URL_GET_LIKE_SHOP, params);
    }

    /**
     * 收藏商家
     *
     * @param listener
     */
    public void setOnCollectShopListener(OnDataListener<Boolean> listener) {
        // Gets the Boolean answer from collectShop. Its errors go to this listener too, and are
        // dropped if it is null.
        mOnCollectShopListener = listener;
    }

    /**
     * 收藏商家
     *
     * @param phone    用户手机
     * @param wingShop 商家信息
     * @param typeid   收藏类型
     */
    public void collectShop(String phone, String wingShop, String typeid, String channel_num) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The shop is sent under the key wingShop here and in evaluateShop. isCollectShop and
        // clearCollectShop send shopId instead. Each endpoint expects its own key, so the two keys
        // cannot be swapped.
        params.put("wingShop", wingShop);
        // typeid is also sent under this key by getCollectShop, isCollectShop and
        // clearCollectShop.
        params.put("typeid", typeid);
        params.put("channel_num", channel_num);
        beginRequest(EVENT_COLLECT_SHOP, URL_COLLECT_SHOP, params);
    }

    /**
     * 获取用户收藏列表
     *
     * @param listener
     */
    public void setOnGetCollectShopListener(OnListListener<WingShop> listener) {
        // Listener for the user's collection list, which arrives as WingShop items.
        mOnGetCollectShopListener = listener;
    }

    /**
     * 获取用户收藏列表
     *
     * @param phone  用户手机
     * @param typeid 收藏类型
     */
    public void getCollectShop(String phone, String typeid, String channel_num) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The list is keyed by phone and typeid. A different typeid with the same phone is a
        // separate request with its own parameter values.
        params.put("typeid", typeid);
        params.put("channel_num", channel_num);
        beginRequest(EVENT_GET_COLLECT_SHOP, URL_GET_COLLECT_SHOP, params);
    }

    /**
     * 评论商家
     *
     * @param listener
     */
    public void setOnEvaluateShopListener(OnDataListener<Boolean> listener) {
        // Gets the Boolean from evaluateShop. The comment list itself is loaded separately through
        // getShopComments.
        mOnEvaluateShopListener = listener;
    }

    /**
     * 评论商家
     *
     * @param phone    用户手机
     * @param wingShop 商家信息
     * @param comment  评论内容
     */
    public void evaluateShop(String phone, String wingShop, String comment, String channel_num) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("wingShop", wingShop);
        // The comment text is sent as given, with no length or emptiness check in this method.
        params.put("comment", comment);
        params.put("channel_num", channel_num);
        beginRequest(EVENT_EVALUATE_SHOP, URL_EVALUATE_SHOP, params);
    }

    /**
     * 获取商家评论列表
     *
     * @param listener
     */
    public void setOnGetShopCommentsListener(OnListListener<Comment> listener) {
        // Receives Comment items one page at a time, as requested by getShopComments.
        mOnGetShopCommentsListener = listener;
    }

    /**
     * 获取商家评论列表
     *
     * @param shopId    商家id
     * @param pageindex 页索引
     * @param pagesize  页大小
     */
    public void getShopComments(String shopId, int pageindex, int pagesize, String channel_num) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        // Page numbers are ints converted to decimal strings; for example, pageindex 2 and
        // pagesize 20 go out as "2" and "20". Nothing checks the range, so zero or negative values
        // are sent unchanged.
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));
        params.put("channel_num", channel_num);
        beginRequest(EVENT_GET_SHOP_COMMENTS, URL_GET_SHOP_COMMENTS, params);
    }

    /**
     * 是否收藏商家
     *
     * @param listener
     */
    public void setOnIsCollectShopListener(OnDataListener<Boolean> listener) {
        // Gets the is-collected Boolean. It is independent of the collect and cancel slots, so one
        // screen can register all three.
        mOnIsCollectShopListener = listener;
    }

    /**
     * 是否收藏商家
     *
     * @param phone  用户手机
     * @param shopId 商家id
     * @param typeid 收藏类型
     */
    public void isCollectShop(String phone, String shopId, String typeid, String channel_num) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Like clearCollectShop, this sends shopId, not the wingShop key used by collectShop.
        params.put("shopId", shopId);
        params.put("typeid", typeid);
        params.put("channel_num", channel_num);
        beginRequest(EVENT_IS_COLLECT_SHOP, URL_IS_COLLECT_SHOP, params);
    }

    /**
     * 取消收藏商家
     *
     * @param listener
     */
    public void setOnClearCollectShopListener(OnDataListener<Boolean> listener) {
        // Gets the Boolean from clearCollectShop. It is not shared with the collect listener.
        mOnClearCollectShopListener = listener;
    }

    /**
     * 取消收藏商家
     *
     * @param phone  用户手机
     * @param shopId 商家id
     * @param typeid 收藏类型
     */
    public void clearCollectShop(String phone, String shopId, String typeid, String channel_num) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("shopId", shopId);
        params.put("typeid", typeid);
        params.put("channel_num", channel_num);
        // Tagged EVENT_CLEAR_COLLECT_SHOP. The parameter keys are identical to isCollectShop; only
        // the URL and event differ.
        beginRequest(EVENT_CLEAR_COLLECT_SHOP, URL_CLEAR_COLLECT_SHOP, params);
    }

    /**
     * 获取商圈列表
     *
     * @param listener
     */
    public void setOnGetPlaceInfoListener(OnListListener<UnifyFilters> listener) {
        // Listener for the place list. It and the industry, sort and filter lists each arrive as
        // UnifyFilters.
        mOnGetPlaceInfoListener = listener;
    }

    /**
     * 获取商圈列表
     */
    public void getPlaceInfo(String channel_num) {
        Map<String, String> params = new HashMap<>();
        // Place, industry, sort and filter are four separate requests with their own events. Their
        // answers may arrive in any order, and each fills only its own listener.
        params.put("channel_num", channel_num);
        beginRequest(EVENT_GET_PLACE_INFO, URL_GET_PLACE_INFO, params);
    }

    /**
     * 获取行业分类列表
     *
     * @param listener
     */
    public void setOnGetIndustryCategoryListener(OnListListener<UnifyFilters> listener) {
        // Listener for industry categories. It replaces any earlier one.
        mOnGetIndustryCategoryListener = listener;
    }

    /**
     * 获取行业分类列表
     */
    public void getIndustryCategory(String channel_num) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_num", channel_num);
        // Tagged EVENT_GET_INDUSTRY_CATEGORY and read as UnifyFilters.class.
        beginRequest(EVENT_GET_INDUSTRY_CATEGORY, URL_GET_INDUSTRY_CATEGORY, params);
    }

    /**
     * 获取排序列表
     *
     * @param listener
     */
    public void setOnGetSortInfoListener(OnListListener<UnifyFilters> listener) {
        // Listener for sort options. It is read only when EVENT_GET_SORT_INFO comes back.
        mOnGetSortInfoListener = listener;
    }

    /**
     * 获取排序列表
     */
    public void getSortInfo(String channel_num) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_num", channel_num);
        // Sends only channel_num.
        beginRequest(EVENT_GET_SORT_INFO, URL_GET_SORT_INFO, params);
    }

    /**
     * 获取筛选列表
     *
     * @param listener
     */
    public void setOnGetFilterInfoListener(OnListListener<UnifyFilters> listener) {
        // Listener for filter options, fed by EVENT_GET_FILTER_INFO.
        mOnGetFilterInfoListener = listener;
    }

    /**
     * 获取筛选列表
     */
    public void getFilterInfo(String channel_num) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_num", channel_num);
        // The URL for this event is read from URL_GET_FILTER_INFO.
        beginRequest(EVENT_GET_FILTER_INFO, URL_GET_FILTER_INFO, params);
    }

    /**
     * 获取商家列表
     *
     * @param listener
     */
    public void setOnGetEShopsListener(OnListListener<WingShop> listener) {
        // Receives each page of the browse list. Appending a page to the one before or replacing
        // it is up to the listener.
        mOnGetEShopsListener = listener;
    }

    /**
     * 获取商家列表
     *
     * @param placeId   商圈
     * @param industryId 行业分类
     * @param sortId    排序
     * @param filterId  筛选
     * @param longitude 经度
     * @param latitude  纬度
     * @param pageindex 页索引
     * @param pagesize  页大小
     * @param typeNo    平台编号
     */
    public void getEShops(String placeId, String industryId, String sortId,
                          String filterId, String longitude, String latitude, int pageindex, int pagesize,
                          String typeNo, String channel_num) {
        Map<String, String> params = new HashMap<>();
        // The four ids are sent under placeId, industryId, sortId and filterId, the keys that
        // getSearchShops also uses.
        params.put("placeId", placeId);
        params.put("industryId", industryId);
        params.put("sortId", sortId);
        params.put("filterId", filterId);
        // Longitude and latitude are strings sent without parsing or validation.
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // Same int-to-string paging as getShopComments; for example, pageindex 1 becomes "1".
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));
        // typeNo is sent only by getEShops. getSearchShops builds an otherwise similar map without
        // it but adds shopName.
        params.put("typeNo", typeNo);
        params.put("channel_num", channel_num);
        beginRequest(EVENT_GET_E_SHOPS, URL_GET_E_SHOPS, params);
    }

    /**
     * 获取搜索商家列表
     *
     * @param listener
     */
    public void setOnGetSearchShopsListener(OnListListener<WingShop> listener) {
        // Receives search result pages. This slot is not shared with the browse list.
        mOnGetSearchShopsListener = listener;
    }

    /**
     * 获取搜索商家列表
     *
     * @param shopName  商家名称
     * @param placeId   商圈
     * @param industryId 行业分类
     * @param sortId    排序
     * @param filterId  筛选
     * @param longitude 经度
     * @param latitude  纬度
     * @param pageindex 页索引
     * @param pagesize  页大小
     */
    public void getSearchShops(String shopName, String placeId, String industryId, String sortId,
                               String filterId, String longitude, String latitude, int pageindex, int pagesize,
                               String channel_num) {
        Map<String, String> params = new HashMap<>();
        // shopName is the only search-specific key. The rest repeat the browse filters, location
        // and paging.
        params.put("shopName", shopName);
        params.put("placeId", placeId);
        params.put("industryId", industryId);
        params.put("sortId", sortId);
        params.put("filterId", filterId);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));
        params.put("channel_num", channel_num);
        // Tagged EVENT_GET_SEARCH_E_SHOPS, so results never reach mOnGetEShopsListener.
        beginRequest(EVENT_GET_SEARCH_E_SHOPS, URL_GET_SEARCH_E_SHOPS, params);
    }

    /**
     * 获取商家详情
     *
     * @param listener
     */
    public void setOnGetShopDetailListener(OnDataListener<WingShop> listener) {
        // Gets one WingShop through OnDataListener, unlike every other WingShop slot.
        mOnGetShopDetailListener = listener;
    }

    /**
     * 获取商家详情
     *
     * @param shopId 商家id
     */
    public void getShopDetail(String shopId, String channel_num) {
        Map<String, String> params = new HashMap<>();
        // Sent under the key shopId, the same key used by getShopComments, isCollectShop and
        // clearCollectShop.
        params.put("shopId", shopId);
        params.put("channel_num", channel_num);
        // Tagged EVENT_GET_SHOP_DETAIL. onResult reads it with WingShop.class for this single-shop
        // listener.
        beginRequest(EVENT_GET_SHOP_DETAIL, URL_GET_SHOP_DETAIL, params);
    }

    /**
     * 获取分店商家列表
     *
     * @param listener
     */
    public void setOnGetSubbranchShopsListener(OnListListener<WingShop> listener) {
        // Listener for branch shops, which arrive as a WingShop list.
        mOnGetSubbranchShopsListener = listener;
    }

    /**
     * 获取分店商家列表
     *
     * @param totalName 总店名称
     * @param longitude 经度
     * @param latitude  纬度
     */
    public void getSubbranchShops(String totalName, String longitude, String latitude, String channel_num) {
        Map<String, String> params = new HashMap<>();
        // Branches are looked up by totalName, a name string, not by shopId. Coordinates are sent
        // alongside as plain strings.
        params.put("totalName", totalName);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("channel_num", channel_num);
        // No paging parameters are sent, so each call asks for the whole branch list at once.
        beginRequest(EVENT_GET_SUBBRANCH_SHOPS, URL_GET_SUBBRANCH_SHOPS, params);
    }
}
