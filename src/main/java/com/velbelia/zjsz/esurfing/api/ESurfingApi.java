/*
 * Wraps a set of telecom service endpoints behind one JsonHttpHelper subclass: icons, remaining
 * flow, recommendations, phone checks, service entries, nearby halls, broadband booking, plan
 * queries, and the flow-bag catalogue, details, ordering and history. Each public query method
 * builds a string parameter map and calls beginRequest with its own event id and URL. Replies are
 * handled in onResult and onError, which switch on that same id to choose the listener field to
 * notify. A caller should register a listener with the matching setter before starting a request,
 * because the field is only read when the reply is dispatched. Each endpoint has a single listener
 * slot, so calling a setter again replaces the earlier listener for every reply handled after
 * that.
 */
package com.velbelia.zjsz.esurfing.api;

import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonHttpHelper;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.esurfing.bean.BroadBand;
import com.velbelia.zjsz.esurfing.bean.BusinessHall;
import com.velbelia.zjsz.esurfing.bean.CallService;
import com.velbelia.zjsz.esurfing.bean.ESurfingIcon;
import com.velbelia.zjsz.esurfing.bean.Flow;
import com.velbelia.zjsz.esurfing.bean.FlowBag;
import com.velbelia.zjsz.esurfing.bean.RecommendInfo;
import com.velbelia.zjsz.esurfing.bean.SetMeal;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务推荐接口
 */
public class ESurfingApi extends JsonHttpHelper {

    /**
     * Base offset for this class's event ids, so the ids here run from 1001 to 1015. For example,
     * EVENT_GET_FLOW is 1000 + 2 = 1002. Each id must be unique within this class, or two
     * endpoints would fall into the same case in onResult and onError.
     */
    private static final int EVENT_ESURFING_API_BASE = 1000;

    /**
     * Each id is used in three places: the request method that passes it to beginRequest, and the
     * matching cases in onResult and onError. Adding an endpoint means adding all three, or its
     * reply will reach no listener.
     */
    private static final int EVENT_GET_ESURFING_ICONS = EVENT_ESURFING_API_BASE + 1; // 获取“翼行天下”图标接口
    private static final int EVENT_GET_FLOW = EVENT_ESURFING_API_BASE + 2; // 获取剩余流量、流量包金额接口
    private static final int EVENT_GET_RECOMMEND_INFO = EVENT_ESURFING_API_BASE + 3; // 业务推荐接口
    private static final int EVENT_ISEPHONE = EVENT_ESURFING_API_BASE + 4; // 判断存量的移动号码
    private static final int EVENT_GET_CALL_SERVICE = EVENT_ESURFING_API_BASE + 5; // 业务办理入口
    private static final int EVENT_GET_BUSINESS_HALL = EVENT_ESURFING_API_BASE + 6; // 附近营业厅

    /**
     * Broadband ids. The type list and the booking-record query both decode into BroadBand, but
     * they report to separate listeners.
     */
    private static final int EVENT_GET_BROADBAND_TYPE = EVENT_ESURFING_API_BASE + 7; // 宽带预约类型
    private static final int EVENT_APPLY_BROADBAND = EVENT_ESURFING_API_BASE + 8; // 宽带预约申请
    private static final int EVENT_QUERY_BROAD_APPLY = EVENT_ESURFING_API_BASE + 9; // 宽带预约记录查询

    /**
     * Both plan queries decode into SetMeal and report to separate listeners, so a reply for one
     * never reaches the other's callback.
     */
    private static final int EVENT_QUERY_SETMEAL = EVENT_ESURFING_API_BASE + 10; // 当前套餐信息查询
    private static final int EVENT_QUERY_FLOW_SETMEAL = EVENT_ESURFING_API_BASE + 11; // 闪电流量包套餐订购信息查询

    /**
     * Flow-bag ids for the catalogue by tag, the detail of one bag, and placing an order, in the
     * order a user normally moves through them.
     */
    private static final int EVENT_GET_FLOWBAG_BY_TAG = EVENT_ESURFING_API_BASE + 12; // 闪电流量包套餐接口
    private static final int EVENT_GET_FLOWBAG_DETAILS = EVENT_ESURFING_API_BASE + 13; // 闪电流量包套餐详情接口
    private static final int EVENT_FLOWBAG_ORDER = EVENT_ESURFING_API_BASE + 14; // 闪电流量包套餐办理接口

    /**
     * Order-history replies decode into FlowBag items, the same type the catalogue uses.
     */
    private static final int EVENT_QUERY_ORDER_HISTORY = EVENT_ESURFING_API_BASE + 15; // 闪电流量包套餐历史办理记录接口

    /**
     * Every endpoint URL below is built by appending its path to this base, so changing the host
     * or API version here moves all fifteen endpoints at once.
     */
    private static final String HOST_SITE = "http://api.teleservice.example:8089/api-v8.0.1/";
    private static final String URL_GET_ESURFING_ICONS = HOST_SITE + "/ws/teleservice/getESurfingIcons";
    private static final String URL_GET_FLOW = HOST_SITE + "/ws/teleservice/getESurfingFlow";
    private static final String URL_GET_RECOMMEND_INFO = HOST_SITE + "/ws/teleservice/getRecommendInfo";
    private static final String URL_ISEPHONE = HOST_SITE + "/ws/teleservice/isEPhone";
    private static final String URL_GET_CALL_SERVICE = HOST_SITE + "/ws/teleservice/getCallService";
    private static final String URL_GET_BUSINESS_HALL = HOST_SITE + "/ws/teleservice/queryBusinessHall";
    private static final String URL_GET_BROADBAND_TYPE = HOST_SITE + "/ws/teleservice/getBroadBandType";
    private static final String URL_APPLY_BROADBAND = HOST_SITE + "/ws/teleservice/applyBroadBand";
    private static final String URL_QUERY_BROAD_APPLY = HOST_SITE + "/ws/teleservice/queryBroadApply";
    private static final String URL_QUERY_SETMEAL = HOST_SITE + "/ws/teleservice/querySetMeal";
    private static final String URL_QUERY_FLOW_SETMEAL = HOST_SITE + "/ws/teleservice/queryFlowSetMeal";
    private static final String URL_GET_FLOWBAG_BY_TAG = HOST_SITE + "/ws/teleservice/getFlowBagByTag";
    private static final String URL_GET_FLOWBAG_DETAILS = HOST_SITE + "/ws/teleservice/getFlowBagDetails";
    private static final String URL_FLOWBAG_ORDER = HOST_SITE + "/ws/teleservice/flowBagOrder";
    private static final String URL_QUERY_ORDER_HISTORY = HOST_SITE + "/ws/teleservice/queryOrderHistory";

    /**
     * One listener slot per endpoint. List listeners receive a collection of beans, and data
     * listeners receive one value. Every slot starts as null until its setter is called.
     */
    private OnListListener<ESurfingIcon> mOnGetESurfingIconsListener;
    private OnDataListener<Flow> mOnGetFlowListener;
    private OnDataListener<RecommendInfo> mOnGetRecommendInfoListener;
    private OnDataListener<Boolean> mOnIsEPhoneListener;
    private OnListListener<CallService> mOnGetCallServiceListener;
    private OnListListener<BusinessHall> mOnGetBusinessHallListener;
    private OnListListener<BroadBand> mOnGetBroadBandTypeListener;
    private OnDataListener<Boolean> mOnApplyBroadBandListener;
    private OnListListener<BroadBand> mOnQueryBroadApplyListener;
    private OnListListener<SetMeal> mOnQuerySetMealListener;
    private OnListListener<SetMeal> mOnQueryFlowSetMealListener;
    private OnListListener<FlowBag> mOnGetFlowBagByTagListener;
    private OnDataListener<FlowBag> mOnGetFlowBagDetailsListener;
    private OnDataListener<Boolean> mOnFlowBagOrderListener;
    private OnListListener<FlowBag> mOnQueryOrderHistoryListener;

    /**
     * Successful replies are routed here by event id. The bean class and the listener field
     * together decide how the JSON is decoded and who receives it.
     */
    @Override
    protected void onResult(int event, JsonResult result) {
        // There is no default case, so a reply whose event id matches none of the constants below
        // is silently dropped.
        switch (event) {
            // The listener field is read at dispatch time, not at request time, so a setter call
            // made while a request is in flight changes who receives its result.
            case EVENT_GET_ESURFING_ICONS:
                handleData(result, ESurfingIcon.class, mOnGetESurfingIconsListener);
                break;
            case EVENT_GET_FLOW:
                handleData(result, Flow.class, mOnGetFlowListener);
                break;
            case EVENT_GET_RECOMMEND_INFO:
                handleData(result, RecommendInfo.class, mOnGetRecommendInfoListener);
                break;
            // Yes/no endpoints decode the reply as Boolean. The same applies to broadband booking
            // and flow-bag ordering below.
            case EVENT_ISEPHONE:
                handleData(result, Boolean.class, mOnIsEPhoneListener);
                break;
            case EVENT_GET_CALL_SERVICE:
                handleData(result, CallService.class, mOnGetCallServiceListener);
                break;
            case EVENT_GET_BUSINESS_HALL:
                handleData(result, BusinessHall.class, mOnGetBusinessHallListener);
                break;
            case EVENT_GET_BROADBAND_TYPE:
                handleData(result, BroadBand.class, mOnGetBroadBandTypeListener);
                break;
            case EVENT_APPLY_BROADBAND:
                handleData(result, Boolean.class, mOnApplyBroadBandListener);
                break;
            case EVENT_QUERY_BROAD_APPLY:
                handleData(result, BroadBand.class, mOnQueryBroadApplyListener);
                break;
            case EVENT_QUERY_SETMEAL:
                handleData(result, SetMeal.class, mOnQuerySetMealListener);
                break;
            case EVENT_QUERY_FLOW_SETMEAL:
                handleData(result, SetMeal.class, mOnQueryFlowSetMealListener);
                break;
            case EVENT_GET_FLOWBAG_BY_TAG:
                handleData(result, FlowBag.class, mOnGetFlowBagByTagListener);
                break;
            case EVENT_GET_FLOWBAG_DETAILS:
                handleData(result, FlowBag.class, mOnGetFlowBagDetailsListener);
                break;
            case EVENT_FLOWBAG_ORDER:
                handleData(result, Boolean.class, mOnFlowBagOrderListener);
                break;
            case EVENT_QUERY_ORDER_HISTORY:
                handleData(result, FlowBag.class, mOnQueryOrderHistoryListener);
                break;
        }
    }

    /**
     * Failure counterpart of onResult. It uses the same event-to-listener mapping, and each case
     * checks for null so an unregistered endpoint simply ignores the error.
     */
    @Override
    protected void onError(int event, ErrorCode errorCode) {
        // 失败回调
        switch (event) {
            // Each case forwards the ErrorCode unchanged. The case list must stay in step with
            // onResult, or errors for a new endpoint would be dropped.
            case EVENT_GET_ESURFING_ICONS:
                if (mOnGetESurfingIconsListener != null) {
                    mOnGetESurfingIconsListener.onError(errorCode);
                }
                break;
            case EVENT_GET_FLOW:
                if (mOnGetFlowListener != null) {
                    mOnGetFlowListener.onError(errorCode);
                }
                break;
            case EVENT_GET_RECOMMEND_INFO:
                if (mOnGetRecommendInfoListener != null) {
                    mOnGetRecommendInfoListener.onError(errorCode);
                }
                break;
            case EVENT_ISEPHONE:
                if (mOnIsEPhoneListener != null) {
                    mOnIsEPhoneListener.onError(errorCode);
                }
                break;
            case EVENT_GET_CALL_SERVICE:
                if (mOnGetCallServiceListener != null) {
                    mOnGetCallServiceListener.onError(errorCode);
                }
                break;
            case EVENT_GET_BUSINESS_HALL:
                if (mOnGetBusinessHallListener != null) {
                    mOnGetBusinessHallListener.onError(errorCode);
                }
                break;
            case EVENT_GET_BROADBAND_TYPE:
                if (mOnGetBroadBandTypeListener != null) {
                    mOnGetBroadBandTypeListener.onError(errorCode);
                }
                break;
            case EVENT_APPLY_BROADBAND:
                if (mOnApplyBroadBandListener != null) {
                    mOnApplyBroadBandListener.onError(errorCode);
                }
                break;
            case EVENT_QUERY_BROAD_APPLY:
                if (mOnQueryBroadApplyListener != null) {
                    mOnQueryBroadApplyListener.onError(errorCode);
                }
                break;
            case EVENT_QUERY_SETMEAL:
                if (mOnQuerySetMealListener != null) {
                    mOnQuerySetMealListener.onError(errorCode);
                }
                break;
            case EVENT_QUERY_FLOW_SETMEAL:
                if (mOnQueryFlowSetMealListener != null) {
                    mOnQueryFlowSetMealListener.onError(errorCode);
                }
                break;
            case EVENT_GET_FLOWBAG_BY_TAG:
                if (mOnGetFlowBagByTagListener != null) {
                    mOnGetFlowBagByTagListener.onError(errorCode);
                }
                break;
            case EVENT_GET_FLOWBAG_DETAILS:
                if (mOnGetFlowBagDetailsListener != null) {
                    mOnGetFlowBagDetailsListener.onError(errorCode);
                }
                break;
            case EVENT_FLOWBAG_ORDER:
                if (mOnFlowBagOrderListener != null) {
                    mOnFlowBagOrderListener.onError(errorCode);
                }
                break;
            case EVENT_QUERY_ORDER_HISTORY:
                if (mOnQueryOrderHistoryListener != null) {
                    mOnQueryOrderHistoryListener.onError(errorCode);
                }
                break;
        }
    }

    /**
     * 获取“翼行天下”图标接口
     */
    public void setOnESurfingIconsListener(OnListListener<ESurfingIcon> listener) {
        // Replaces any previously registered icon listener. Passing null stops error callbacks for
        // this endpoint.
        this.mOnGetESurfingIconsListener = listener;
    }
    /**
     * Sends the icon argument as the single request parameter "icon". The reply arrives later
     * through onResult as a list for the icons listener.
     */
    public void getESurfingIcons(String icon) {
        Map<String, String> params = new HashMap<>();
        params.put("icon", icon);
        beginRequest(EVENT_GET_ESURFING_ICONS, URL_GET_ESURFING_ICONS, params);
    }

    /**
     * 获取剩余流量、流量包金额接口
     */
    public void setOnGetFlowListener(OnDataListener<Flow> listener) {
        this.mOnGetFlowListener = listener;
    }
    /**
     * Queries remaining flow for one phone number. The reply decodes into a single Flow for the
     * flow listener.
     */
    public void getFlow(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        beginRequest(EVENT_GET_FLOW, URL_GET_FLOW, params);
    }

    /**
     * 业务推荐接口
     */
    public void setOnGetRecommendInfoListener(OnDataListener<RecommendInfo> listener) {
        this.mOnGetRecommendInfoListener = listener;
    }
    /**
     * Sends both phone and flow as parameters. The reply decodes into one RecommendInfo, not a
     * list.
     */
    public void getRecommendInfo(String phone, String flow) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("flow", flow);
        beginRequest(EVENT_GET_RECOMMEND_INFO, URL_GET_RECOMMEND_INFO, params);
    }

    /**
     * 判断存量的移动号码
     */
    public void setOnIsEPhoneListener(OnDataListener<Boolean> listener) {
        this.mOnIsEPhoneListener = listener;
    }
    /**
     * The answer reaches mOnIsEPhoneListener as a Boolean, or as an ErrorCode on failure.
     */
    public void isEPhone(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        beginRequest(EVENT_ISEPHONE, URL_ISEPHONE, params);
    }

    /**
     * 业务办理入口
     */
    public void setOnGetCallServiceListener(OnListListener<CallService> listener) {
        this.mOnGetCallServiceListener = listener;
    }
    /**
     * Parameter key is "phone". The reply is a list of CallService entries.
     */
    public void getCallService(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        beginRequest(EVENT_GET_CALL_SERVICE, URL_GET_CALL_SERVICE, params);
    }

    /**
     * 附近营业厅
     */
    public void setOnGetBusinessHallListener(OnListListener<BusinessHall> listener) {
        this.mOnGetBusinessHallListener = listener;
    }
    /**
     * Coordinates are passed as strings exactly as given, with no parsing or range check before
     * the request is sent.
     */
    public void getBusinessHall(String longitude, String latitude) {
        Map<String, String> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        beginRequest(EVENT_GET_BUSINESS_HALL, URL_GET_BUSINESS_HALL, params);
    }

    /**
     * 宽带预约类型
     */
    public void setOnGetBroadBandTypeListener(OnListListener<BroadBand> listener) {
        this.mOnGetBroadBandTypeListener = listener;
    }
    /**
     * The only request here with no parameter map, so it uses the two-argument beginRequest
     * overload.
     */
    public void getBroadBandType() {
        beginRequest(EVENT_GET_BROADBAND_TYPE, URL_GET_BROADBAND_TYPE);
    }

    /**
     * 宽带预约申请
     */
    public void setOnApplyBroadBandListener(OnDataListener<Boolean> listener) {
        this.mOnApplyBroadBandListener = listener;
    }
    /**
     * Sends all five booking fields as separate parameters. Success or failure of the booking
     * comes back as a Boolean to the apply-broadband listener.
     */
    public void applyBroadBand(String typeId, String applyName, String applyCode, String applyPhone, String applyAddress) {
        Map<String, String> params = new HashMap<>();
        params.put("typeId", typeId);
        params.put("applyName", applyName);
        params.put("applyCode", applyCode);
        params.put("applyPhone", applyPhone);
        params.put("applyAddress", applyAddress);
        beginRequest(EVENT_APPLY_BROADBAND, URL_APPLY_BROADBAND, params);
    }

    /**
     * 宽带预约记录查询
     */
    public void setOnQueryBroadApplyListener(OnListListener<BroadBand> listener) {
        this.mOnQueryBroadApplyListener = listener;
    }
    /**
     * Looks up booking records by phone. The records share the BroadBand type with the type list
     * but arrive at their own listener.
     */
    public void queryBroadApply(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        beginRequest(EVENT_QUERY_BROAD_APPLY, URL_QUERY_BROAD_APPLY, params);
    }

    /**
     * 当前套餐信息查询
     */
    public void setOnQuerySetMealListener(OnListListener<SetMeal> list) {
        // The parameter is named list but holds the listener. It replaces the previous
        // current-plan listener.
        this.mOnQuerySetMealListener = list;
    }
    /**
     * Current plan for one phone. The reply decodes into a list of SetMeal items.
     */
    public void querySetMeal(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        beginRequest(EVENT_QUERY_SETMEAL, URL_QUERY_SETMEAL, params);
    }

    /**
     * 闪电流量包套餐订购信息查询
     */
    public void setOnQueryFlowSetMealListener(OnListListener<SetMeal> list) {
        this.mOnQueryFlowSetMealListener = list;
    }
    /**
     * Same parameter and bean type as querySetMeal, but a different URL and event id, so the two
     * replies never mix.
     */
    public void queryFlowSetMeal(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        beginRequest(EVENT_QUERY_FLOW_SETMEAL, URL_QUERY_FLOW_SETMEAL, params);
    }

    /**
     * 闪电流量包套餐接口
     */
    public void setOnGetFlowBagByTagListener(OnListListener<FlowBag> listener) {
        this.mOnGetFlowBagByTagListener = listener;
    }
    /**
     * The tag narrows which flow bags are returned for this phone. The result list goes to the
     * by-tag listener.
     */
    public void getFlowBagByTag(String phone, String tag) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("tag", tag);
        beginRequest(EVENT_GET_FLOWBAG_BY_TAG, URL_GET_FLOWBAG_BY_TAG, params);
    }

    /**
     * 闪电流量包套餐详情接口
     */
    public void setOnGetFlowBagDetailsListener(OnDataListener<FlowBag> listener) {
        this.mOnGetFlowBagDetailsListener = listener;
    }
    /**
     * The id is usually one taken from a FlowBag in the by-tag list. The reply is a single
     * FlowBag.
     */
    public void getFlowBagDetails(String flowbagId) {
        Map<String, String> params = new HashMap<>();
        params.put("flowbagId", flowbagId);
        beginRequest(EVENT_GET_FLOWBAG_DETAILS, URL_GET_FLOWBAG_DETAILS, params);
    }

    /**
     * 闪电流量包套餐办理接口
     */
    public void setOnFlowBagOrderListener(OnDataListener<Boolean> listener) {
        this.mOnFlowBagOrderListener = listener;
    }
    /**
     * Places an order for one flow bag on one phone. The outcome is reported as a Boolean to the
     * order listener.
     */
    public void flowBagOrder(String phone, String flowbagId) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("flowbagId", flowbagId);
        beginRequest(EVENT_FLOWBAG_ORDER, URL_FLOWBAG_ORDER, params);
    }

    /**
     * 闪电流量包套餐历史办理记录接口
     */
    public void setOnQueryOrderHistoryListener(OnListListener<FlowBag> listener) {
        this.mOnQueryOrderHistoryListener = listener;
    }
    /**
     * Past flow-bag orders for a phone, delivered as a FlowBag list to the history listener.
     */
    public void queryOrderHistory(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        beginRequest(EVENT_QUERY_ORDER_HISTORY, URL_QUERY_ORDER_HISTORY, params);
    }
}
