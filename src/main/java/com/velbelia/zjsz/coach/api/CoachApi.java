/*
 * Wraps a coach service's booking, order, station and passenger endpoints on top of
 * JsonHttpHelper. Each public request method builds a string-to-string parameter map and passes it
 * to beginRequest with a fixed event code and endpoint URL. When a response or failure comes back,
 * onResult or onError switches on that same event code to find the listener field for that request
 * kind. onResult passes the JSON and the bean class to handleData, and onError forwards the error
 * code. The listener fields are read only in onResult and onError, so a caller should register a
 * listener through the matching setter before issuing the request.
 */
package com.velbelia.zjsz.coach.api;

import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonHttpHelper;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.coach.bean.Coach;
import com.velbelia.zjsz.coach.bean.CoachOrder;
import com.velbelia.zjsz.coach.bean.MotorStation;
import com.velbelia.zjsz.coach.bean.Passenger;

import java.util.HashMap;
import java.util.Map;

/**
 * Each request kind needs one listener field, one event code, one URL and a case in both switches.
 * An event code with no case in onResult or onError falls out of the switch and nothing reaches
 * any listener.
 */
public class CoachApi extends JsonHttpHelper{
    /**
     * Every endpoint URL below is built by appending a path to this prefix, so changing it
     * retargets all twelve requests at once.
     */
    private static final String HOST_SITE = "http://api.coachservice.example:8089/api-v8.0.1/";

    /**
     * There is one listener slot per request kind. A later setter call replaces the earlier
     * listener. Two outstanding requests of the same kind share one event code, so both report to
     * whichever listener is set when each response arrives.
     */
    private OnListListener<Coach> mOnQueryCoachsListener;
    private OnDataListener<CoachOrder> mOnOrderCoachListener;
    private OnListListener<CoachOrder> mOnGetCoachOrdersListener;
    private OnListListener<MotorStation> mOnGetMotorStationListener;
    private OnDataListener<Boolean> mOnPaySuccessListener;
    private OnDataListener<CoachOrder> mOnBuyCoachListener;
    private OnListListener<Passenger> mOnGetPassengersListener;
    private OnDataListener<Boolean> mOnAddPassengerListener;
    private OnDataListener<Boolean> mOnModifPassengerListener;
    private OnDataListener<Boolean> mOnDeletePassengerListener;
    private OnListListener<CoachOrder> mOnQueryCoachOrdersListener;
    private OnDataListener<CoachOrder> mOnGetCoachOrderListener;

    /**
     * Event codes are offsets from 1000, so EVENT_QUERY_COACHS is 1001 and EVENT_DELETE_PASSENGER
     * is 1012. They must stay distinct because each one is a constant case label in both switches,
     * and Java rejects duplicate labels at compile time.
     */
    private static final int EVENT_COACH_API_BASE = 1000;
    private static final int EVENT_QUERY_COACHS = EVENT_COACH_API_BASE + 1;
    private static final int EVENT_ORDER_COACH = EVENT_COACH_API_BASE + 2;
    private static final int EVENT_GET_COACH_ORDERS = EVENT_COACH_API_BASE + 3;
    private static final int EVENT_GET_MOTOR_STATION = EVENT_COACH_API_BASE + 4;
    private static final int EVENT_PAY_SUCCESS = EVENT_COACH_API_BASE + 5;
    private static final int EVENT_BUY_COACHS = EVENT_COACH_API_BASE + 6;
    private static final int EVENT_GET_PASSENGERS = EVENT_COACH_API_BASE + 7;
    private static final int EVENT_ADD_PASSENGER = EVENT_COACH_API_BASE + 8;
    private static final int EVENT_MODIF_PASSENGER = EVENT_COACH_API_BASE + 9;
    private static final int EVENT_QUERY_COACH_ORDERS = EVENT_COACH_API_BASE + 10;
    private static final int EVENT_GET_COACH_ORDER = EVENT_COACH_API_BASE + 11;
    private static final int EVENT_DELETE_PASSENGER = EVENT_COACH_API_BASE + 12;

    /**
     * The busorder paths serve searching, booking, payment status and passengers, and the
     * usermanage paths serve order lists and order detail.
     */
    private static final String URL_QUERY_COACHS = HOST_SITE + "/ws/busorder/queryCoachs";
    private static final String URL_ORDER_COACH = HOST_SITE + "/ws/busorder/orderCoachs";
    private static final String URL_GET_COACH_ORDERS = HOST_SITE + "/ws/usermanage/getCoachOrders";
    private static final String URL_GET_MOTOR_STATION = HOST_SITE + "/ws/busorder/getMotorStations";
    private static final String URL_PAY_SUCCESS = HOST_SITE + "/ws/busorder/isPaySuccess";
    private static final String URL_BUY_COACHS = HOST_SITE + "/ws/busorder/buyCoachs";
    private static final String URL_GET_PASSENGERS = HOST_SITE + "/ws/busorder/getPassengers";
    private static final String URL_ADD_PASSENGER = HOST_SITE + "/ws/busorder/addPassenger";
    private static final String URL_MODIF_PASSENGER = HOST_SITE + "/ws/busorder/modifPassenger";
    private static final String URL_DELETE_PASSENGER = HOST_SITE + "/ws/busorder/deletePassenger";
    private static final String URL_QUERY_COACH_ORDERS = HOST_SITE + "/ws/usermanage/queryCoachOrders";
    private static final String URL_GET_COACH_ORDER = HOST_SITE + "/ws/usermanage/getCoachOrderdetail";

    @Override
    protected void onResult(int eventCode, JsonResult jsonResult) {
        // The class passed to handleData matches each listener's generic type. For example,
        // EVENT_QUERY_COACHS pairs Coach with an OnListListener<Coach>, and EVENT_PAY_SUCCESS
        // pairs Boolean with an OnDataListener<Boolean>. Keeping the two in step matters when
        // adding or editing a case.
        switch (eventCode) {
            case EVENT_QUERY_COACHS:
                handleData(jsonResult, Coach.class, mOnQueryCoachsListener);
                break;
            case EVENT_ORDER_COACH:
                handleData(jsonResult, CoachOrder.class, mOnOrderCoachListener);
                break;
            case EVENT_GET_COACH_ORDERS:
                handleData(jsonResult, CoachOrder.class, mOnGetCoachOrdersListener);
                break;
            case EVENT_GET_MOTOR_STATION:
                handleData(jsonResult, MotorStation.class, mOnGetMotorStationListener);
                break;
            case EVENT_PAY_SUCCESS:
                handleData(jsonResult, Boolean.class, mOnPaySuccessListener);
                break;
            case EVENT_BUY_COACHS:
                handleData(jsonResult, CoachOrder.class, mOnBuyCoachListener);
                break;
            case EVENT_GET_PASSENGERS:
                handleData(jsonResult, Passenger.class, mOnGetPassengersListener);
                break;
            case EVENT_ADD_PASSENGER:
                handleData(jsonResult, Boolean.class, mOnAddPassengerListener);
                break;
            case EVENT_MODIF_PASSENGER:
                handleData(jsonResult, Boolean.class, mOnModifPassengerListener);
                break;
            case EVENT_QUERY_COACH_ORDERS:
                handleData(jsonResult, CoachOrder.class, mOnQueryCoachOrdersListener);
                break;
            case EVENT_GET_COACH_ORDER:
                handleData(jsonResult, CoachOrder.class, mOnGetCoachOrderListener);
                break;
            case EVENT_DELETE_PASSENGER:
                handleData(jsonResult, Boolean.class, mOnDeletePassengerListener);
                break;

        }
    }

    @Override
    protected void onError(int eventCode, ErrorCode errorCode) {
        // Mirrors the routing in onResult, but each case first checks its listener for null. An
        // error for a request whose listener was never set is dropped without an exception.
        switch (eventCode) {
            case EVENT_QUERY_COACHS:
                if (mOnQueryCoachsListener != null) {
                    mOnQueryCoachsListener.onError(errorCode);
                }
                break;
            case EVENT_ORDER_COACH:
                if (mOnOrderCoachListener != null) {
                    mOnOrderCoachListener.onError(errorCode);
                }
                break;
            case EVENT_GET_COACH_ORDERS:
                if (mOnGetCoachOrdersListener != null) {
                    mOnGetCoachOrdersListener.onError(errorCode);
                }
                break;
            case EVENT_GET_MOTOR_STATION:
                if (mOnGetMotorStationListener != null) {
                    mOnGetMotorStationListener.onError(errorCode);
                }
                break;
            case EVENT_PAY_SUCCESS:
                if (mOnPaySuccessListener != null) {
                    mOnPaySuccessListener.onError(errorCode);
                }
                break;
            case EVENT_BUY_COACHS:
                if (mOnBuyCoachListener != null) {
                    mOnBuyCoachListener.onError(errorCode);
                }
                break;
            case EVENT_GET_PASSENGERS:
                if (mOnGetPassengersListener != null) {
                    mOnGetPassengersListener.onError(errorCode);
                }
                break;
            case EVENT_ADD_PASSENGER:
                if (mOnAddPassengerListener != null) {
                    mOnAddPassengerListener.onError(errorCode);
                }
                break;
            case EVENT_MODIF_PASSENGER:
                if (mOnModifPassengerListener != null) {
                    mOnModifPassengerListener.onError(errorCode);
                }
                break;
            case EVENT_QUERY_COACH_ORDERS:
                if (mOnQueryCoachOrdersListener != null) {
                    mOnQueryCoachOrdersListener.onError(errorCode);
                }
                break;
            case EVENT_GET_COACH_ORDER:
                if (mOnGetCoachOrderListener != null) {
                    mOnGetCoachOrderListener.onError(errorCode);
                }
                break;
            case EVENT_DELETE_PASSENGER:
                if (mOnDeletePassengerListener != null) {
                    mOnDeletePassengerListener.onError(errorCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 班车记录查询结果
     */
    public void setOnQueryCoachsListener(OnListListener<Coach> onQueryCoachsListener) {
        // Passing null here makes onError skip errors for coach queries; it does not cancel a
        // request already started.
        mOnQueryCoachsListener = onQueryCoachsListener;
    }

    /**
     * 查询班车记录
     */
    public void queryCoachs(String stationCode, String areaCode, String endName, String startTime, int pageindex, int pagesize) {
        // The keys become the parameter names handed to beginRequest for this endpoint, so
        // renaming one changes what the request carries.
        Map<String, String> params = new HashMap<>();
        params.put("stationCode", stationCode);
        params.put("areaCode", areaCode);
        params.put("endName", endName);
        params.put("startTime", startTime);
        // The map holds only strings, so the paging ints are turned into decimal text; pageindex 2
        // and pagesize 20 become "2" and "20".
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));
        // Nothing is returned here. The outcome reaches mOnQueryCoachsListener later through
        // onResult or onError under event code 1001.
        beginRequest(EVENT_QUERY_COACHS, URL_QUERY_COACHS, params);
    }

    /**
     * 预定班车结果
     */
    public void setOnOrderCoachListener(OnDataListener<CoachOrder> onOrderCoachListener) {
        mOnOrderCoachListener = onOrderCoachListener;
    }

    /**
     * 预定班车
     */
    public void orderCoachs(String loginTel, String startTime, String endCity, String coach, int number, String userName, String userCode, String phone, String referrerTel) {
        Map<String, String> params = new HashMap<>();
        params.put("loginTel", loginTel);
        params.put("startTime", startTime);
        params.put("endCity", endCity);
        params.put("coach", coach);
        // number is the only non-string argument and is sent as its decimal text, so 3 becomes
        // "3".
        params.put("number", String.valueOf(number));
        params.put("userName", userName);
        params.put("userCode", userCode);
        params.put("phone", phone);
        // HashMap accepts null values, so a null referrerTel is still put under its key; how it is
        // sent is left to beginRequest.
        params.put("referrerTel", referrerTel);
        // The response is parsed as a single CoachOrder and delivered to mOnOrderCoachListener.
        beginRequest(EVENT_ORDER_COACH, URL_ORDER_COACH, params);
    }

    public void setOnGetCoachOrdersListener(OnListListener<CoachOrder> onGetCoachOrdersListener) {
        mOnGetCoachOrdersListener = onGetCoachOrdersListener;
    }

    public void getCoachOrders(String phone, int pageindex, int pagesize) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));
        // The result is parsed as a list of CoachOrder beans and routed to
        // mOnGetCoachOrdersListener.
        beginRequest(EVENT_GET_COACH_ORDERS, URL_GET_COACH_ORDERS, params);
    }

    public void setOnGetMotorStationListener(OnListListener<MotorStation> onGetMotorStationListener) {
        mOnGetMotorStationListener = onGetMotorStationListener;
    }

    public void getMotorStation(int pageindex, int pagesize) {
        Map<String, String> params = new HashMap<>();
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));
        // Only paging values are sent, with no filter, so each call fetches one page of the full
        // station list.
        beginRequest(EVENT_GET_MOTOR_STATION, URL_GET_MOTOR_STATION, params);
    }

    public void setOnPaySuccessListener(OnDataListener<Boolean> onPaySuccessListener) {
        mOnPaySuccessListener = onPaySuccessListener;
    }

    public void paySuccess(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // The answer is parsed as a Boolean for mOnPaySuccessListener. orderId is also the key
        // getCoachOrder sends.
        beginRequest(EVENT_PAY_SUCCESS, URL_PAY_SUCCESS, params);
    }

    public void setOnBuyCoachListener(OnDataListener<CoachOrder> onBuyCoachListener) {
        mOnBuyCoachListener = onBuyCoachListener;
    }

    /**
     * The signature takes user before coach while the puts list coach first. Map order has no
     * effect, but positional callers must follow the signature. Unlike orderCoachs, no seat number
     * is sent.
     */
    public void buyCoachs(String loginTel, String startTime,String endCity,String user,String coach,String referrerTel) {
        Map<String, String> params = new HashMap<>();
        params.put("loginTel", loginTel);
        params.put("startTime", startTime);
        params.put("endCity", endCity);
        params.put("coach", coach);
        params.put("user", user);
        params.put("referrerTel", referrerTel);
        // The response is parsed as a single CoachOrder and goes to mOnBuyCoachListener, not to
        // the orderCoachs listener.
        beginRequest(EVENT_BUY_COACHS, URL_BUY_COACHS, params);
    }

    public void setOnGetPassengersListener(OnListListener<Passenger> onGetPassengersListener) {
        mOnGetPassengersListener = onGetPassengersListener;
    }

    public void getPassengers(String loginTel) {
        Map<String, String> params = new HashMap<>();
        params.put("loginTel", loginTel);
        // Passengers are fetched per loginTel and arrive as a list of Passenger beans.
        beginRequest(EVENT_GET_PASSENGERS, URL_GET_PASSENGERS, params);
    }

    public void setOnAddPassengerListener(OnDataListener<Boolean> onAddPassengerListener) {
        mOnAddPassengerListener = onAddPassengerListener;
    }

    public void addPassenger(String loginTel, String passenger) {
        Map<String, String> params = new HashMap<>();
        params.put("loginTel", loginTel);
        // Only the add call pairs loginTel with the passenger string; modifPassenger and
        // deletePassenger send the passenger string alone.
        params.put("passenger", passenger);
        beginRequest(EVENT_ADD_PASSENGER, URL_ADD_PASSENGER, params);
    }

    public void setOnModifPassengerListener(OnDataListener<Boolean> onModifPassengerListener) {
        mOnModifPassengerListener = onModifPassengerListener;
    }

    public void modifPassenger(String passenger) {
        Map<String, String> params = new HashMap<>();
        params.put("passenger", passenger);
        // Modify and delete send the same single key and differ only in URL and event code. Their
        // results are told apart solely by EVENT_MODIF_PASSENGER versus EVENT_DELETE_PASSENGER.
        beginRequest(EVENT_MODIF_PASSENGER, URL_MODIF_PASSENGER, params);
    }

    public void setOnDeletePassengerListener(OnDataListener<Boolean> onDeletePassengerListener) {
        mOnDeletePassengerListener = onDeletePassengerListener;
    }

    public void deletePassenger(String passenger) {
        Map<String, String> params = new HashMap<>();
        params.put("passenger", passenger);
        // The Boolean result goes to mOnDeletePassengerListener under event code 1012.
        beginRequest(EVENT_DELETE_PASSENGER, URL_DELETE_PASSENGER, params);
    }

    public void setOnQueryCoachOrdersListener(OnListListener<CoachOrder> onQueryCoachOrdersListener) {
        mOnQueryCoachOrdersListener = onQueryCoachOrdersListener;
    }

    public void queryCoachOrders(String phone, int pageindex, int pagesize) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));
        // These parameters match getCoachOrders exactly, but the URL and event code differ.
        // Results land in mOnQueryCoachOrdersListener, and the two listeners never see each
        // other's responses.
        beginRequest(EVENT_QUERY_COACH_ORDERS, URL_QUERY_COACH_ORDERS, params);
    }

    /**
     * 班车订单详情结果
     */
    public void setOnGetCoachOrderListener(OnDataListener<CoachOrder> onGetCoachOrderListener) {
        mOnGetCoachOrderListener = onGetCoachOrderListener;
    }

    /**
     * 获取班车订单详情
     */
    public void getCoachOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // Unlike the list-typed getCoachOrders and queryCoachOrders, the detail response is parsed
        // as a single CoachOrder for an OnDataListener.
        beginRequest(EVENT_GET_COACH_ORDER, URL_GET_COACH_ORDER, params);
    }
}
