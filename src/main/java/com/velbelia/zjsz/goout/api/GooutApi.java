/*
 * Sends travel and traffic queries to a web service and routes each reply to a listener the caller
 * has registered. Each networked get method packs its arguments into a string map and starts a
 * request through the inherited beginRequest with its own event number. Other get methods build a
 * fixed list in memory and hand it straight to their listener. Replies come back through onResult
 * and onError, which switch on that same event number to pick the listener field filled earlier by
 * the matching setter. Each request kind holds just one listener, so overlapping calls of one kind
 * all report to the same object.
 */
package com.velbelia.zjsz.goout.api;

import com.velbelia.zjsz.basemodule.api.ApiConfig;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonHttpHelper;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.bean.Advert;
import com.velbelia.zjsz.basemodule.bean.CollectEnum;
import com.velbelia.zjsz.basemodule.bean.MapPoint;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.goout.bean.BikeCardPlace;
import com.velbelia.zjsz.goout.bean.BikeStops;
import com.velbelia.zjsz.goout.bean.BusAbb;
import com.velbelia.zjsz.goout.bean.BusAbbDetail;
import com.velbelia.zjsz.goout.bean.Collect;
import com.velbelia.zjsz.goout.bean.LineInfo;
import com.velbelia.zjsz.goout.bean.LineInfoStep;
import com.velbelia.zjsz.goout.bean.ParkingInfo;
import com.velbelia.zjsz.goout.bean.PeccancyCar;
import com.velbelia.zjsz.goout.bean.PeccancyLicence;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.velbelia.zjsz.goout.bean.RailWayDetail;
import com.velbelia.zjsz.goout.bean.RoadInfo;
import com.velbelia.zjsz.goout.bean.Subway;
import com.velbelia.zjsz.goout.bean.SubwayExit;
import com.velbelia.zjsz.goout.bean.SubwayStation;
import com.velbelia.zjsz.goout.bean.SubwayStationDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出行服务相关API类。<br/>
 * 类名：GooutApi<br/>
 * 功能：出行服务相关API<br/>
 * <p/>
 * API 接口：<br/>
 * {@link #addCollect(String, CollectEnum, String, String, String)}<br/>
 * {@link #delCollectInfo(String, String, String)}<br/>
 * {@link #getBikeCardPlaces()}<br/>
 * {@link #getBikePoints(String, String)}<br/>
 * {@link #getBusAbbById(String, String)}<br/>
 * {@link #getBusByKey(String)}<br/>
 * {@link #getBusByRailWayID(String)}<br/>
 * {@link #getBusChangeLine(String, String, String)}<br/>
 * {@link #getBusCollectByUser(String)}<br/>
 * {@link #getChangeDetails(String)}<br/>
 * {@link #getNearPOIs(String, String)}<br/>
 * {@link #getParkingInfos(String, String)}<br/>
 * {@link #getPeccancyCars(String, String)}<br/>
 * {@link #getPOIs(String)}<br/>
 * {@link #getRailWayById(String, String)}<br/>
 * {@link #getRailWayByBus(String)}<br/>
 * {@link #getRailWayCollectByUser(String)}<br/>
 * {@link #getRailWaysByKey(String, String, String, String)}<br/>
 * {@link #getRoadInfos(int, String, String)}<br/>
 * {@link #getSubLineInfo(String)}<br/>
 * {@link #getSubStationDetail(String)}<br/>
 * {@link #getSubways()}<br/>
 * {@link #getSubwayExits(String)}<br/>
 * {@link #setOnAddCollectListener(com.velbelia.zjsz.basemodule.listener.OnDataListener)}<br/>
 * {@link #setOnDelCollectInfoListener(com.velbelia.zjsz.basemodule.listener.OnDataListener)}<br/>
 * {@link #setOnGetBikeCardPlacesListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetBikePointsListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetBusAbbByIdListener(com.velbelia.zjsz.basemodule.listener.OnDataListener)}<br/>
 * {@link #setOngetBusByKeyListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetBusByRailWayIdListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetBusChangeLineListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOngetBusCollectByUserListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetChangeDetailsListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetNearPOIsListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetParkingInfosListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetPeccancyCarsListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetPOIsListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetPointAdvertListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetPointByLongLatListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetRailWayByBusListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetRailWayByIdListener(com.velbelia.zjsz.basemodule.listener.OnDataListener)}<br/>
 * {@link #setOnGetRailWayCollectByUserListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetRoadInfosListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetSubLineInfoListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetSubStationDetailListener(com.velbelia.zjsz.basemodule.listener.OnDataListener)}<br/>
 * {@link #setOnGetSubwayExitsListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * {@link #setOnGetSubwaysListener(com.velbelia.zjsz.basemodule.listener.OnListListener)}<br/>
 * <p/>
 * Listener 回调：<br/>
 * {@link com.velbelia.zjsz.basemodule.listener.OnListListener}<br/>
 * {@link com.velbelia.zjsz.basemodule.listener.OnDataListener}<br/>
 */
public class GooutApi extends JsonHttpHelper {

    /**
     * 服务器地址
     */
    private static final String HOST_SITE = "http://" + ApiConfig.host("203.0.113.1") + ":8089/";

    /**
     * API EVENT 初始值
     */
    private static final int EVENT_ACCOUNT_API_BASE = 1000;
    /**
     * API URL 设定<br/>
     * 1.获取出行服务轮播广告
     */
    private static final String URL_GET_GOOUTADVERT = HOST_SITE;
    /**
     * Event numbers are the base 1000 plus the endpoint's index, so this one is 1001 and the last,
     * for nearby points, is 1026. onResult and onError pick a listener only by this number, so
     * every request kind needs a distinct value.
     */
    private static final int EVENT_GET_GOOUTADVERT = EVENT_ACCOUNT_API_BASE + 1;// 获取出行服务轮播广告

    /**
     * 2.文字搜索——铁路和公交站点
     */
    private static final String URL_GET_TRAINSITSTATION_BY_KEY = HOST_SITE + "api/ws/traffic/getRailWaysByKey";
    /**
     * Sent by getRailWaysByKey; its reply is decoded as RailWay items for the list listener
     * registered through setGetRailWaysByKeyListener.
     */
    private static final int EVENT_GET_TRAINSITSTATION_BY_KEY = EVENT_ACCOUNT_API_BASE + 2;// 文字搜索——铁路和公交站点

    /**
     * 3.获取收藏的铁路站点信息
     */
    private static final String URL_GET_TRAINSITSTATION_COLLOCT = HOST_SITE + "api/ws/traffic/getRailWayCollectByUser";
    private static final int EVENT_GET_TRAINSITSTATION_COLLOCT = EVENT_ACCOUNT_API_BASE + 3;// 获取收藏的铁路站点信息

    /**
     * 4.铁路站点信息详细数据
     */
    private static final String URL_GET_TRAINSITSTATION_DETAIL = HOST_SITE + "api/ws/traffic/getRailWayByID";
    /**
     * Event 1004 answers with one RailWayDetail rather than a list, which is why its listener is
     * an OnDataListener.
     */
    private static final int EVENT_GET_TRAINSITSTATION_DETAIL = EVENT_ACCOUNT_API_BASE + 4;// 铁路站点信息详细数据

    /**
     * 5.公交线路信息
     */
    private static final String URL_GET_BUSABB_DETAIL = HOST_SITE + "api/ws/traffic/getBusAbbByID";
    private static final int EVENT_GET_BUSABB_DETAIL = EVENT_ACCOUNT_API_BASE + 5;// 公交线路信息

    /**
     * 6.根据铁路站点ID获取公交数据
     */
    private static final String URL_GET_BUSABB_BY_STATIONID = HOST_SITE + "api/ws/traffic/getBusByRailWayCode";
    /**
     * getBusByRailWayID calls this path, sending the station value under the capitalised StandCode
     * key, and the reply is decoded as BusAbb items.
     */
    private static final int EVENT_GET_BUSABB_BY_STATIONID = EVENT_ACCOUNT_API_BASE + 6;// 根据铁路站点ID获取公交数据

    /**
     * 7.获取收藏的公交站点信息
     */
    private static final String URL_GET_BUSABB_COLLOCT = HOST_SITE + "api/ws/traffic/getBusCollectByUser";
    private static final int EVENT_GET_BUSABB_COLLOCT = EVENT_ACCOUNT_API_BASE + 7;// 获取收藏的公交站点信息

    /**
     * 8.文字搜索——铁路和公交站点
     */
    private static final String URL_GET_BUSABB_BY_KEY = HOST_SITE + "api/ws/traffic/getBusByKey";
    /**
     * Event 1008 carries bus results only: getBusByKey decodes the reply into BusAbb items, while
     * rail-station keyword search goes through event 1002.
     */
    private static final int EVENT_GET_BUSABB_BY_KEY = EVENT_ACCOUNT_API_BASE + 8;// 文字搜索——铁路和公交站点

    /**
     * 9.公交转铁路站点
     */
    private static final String URL_GET_TRAINSITSTATION_BY_BUSABB = HOST_SITE + "api/ws/traffic/getRailWayByBus";
    private static final int EVENT_GET_TRAINSITSTATION_BY_BUSABB = EVENT_ACCOUNT_API_BASE + 9;// 公交转铁路站点

    /**
     * 10.公交换乘线路查询
     */
    private static final String URL_GET_CHANGELINE = HOST_SITE + "api/ws/traffic/getBusChangeLine";
    /**
     * getBusChangeLine uses event 1010 and its reply becomes LineInfo items; the step-by-step view
     * of one plan comes from getChangeDetails, which answers without the server.
     */
    private static final int EVENT_GET_CHANGELINE = EVENT_ACCOUNT_API_BASE + 10;// 公交换乘线路查询

    /**
     * 11.换乘路线详细查询
     */
    private static final String URL_GET_CHANGELINE_DETAIL = HOST_SITE;
    private static final int EVENT_GET_CHANGELINE_DETAIL = EVENT_ACCOUNT_API_BASE + 11;// 换乘路线详细查询

    /**
     * 12.列出所有地铁线
     */
    private static final String URL_GET_SUBWAY = HOST_SITE + "api/ws/traffic/getAllSubways";
    /**
     * Event 1012 replies are decoded as Subway items for the list listener set through
     * setOnGetSubwaysListener.
     */
    private static final int EVENT_GET_SUBWAY = EVENT_ACCOUNT_API_BASE + 12;// 列出所有地铁线

    /**
     * 13.根据地铁线获取站点列表
     */
    private static final String URL_GET_SUBWAY_DETAIL = HOST_SITE + "api/ws/traffic/getStationsBySubWayID";
    /**
     * Event 1013 returns SubwayStation items for one line, chosen by the id that getSubLineInfo
     * sends.
     */
    private static final int EVENT_GET_SUBWAY_DETAIL = EVENT_ACCOUNT_API_BASE + 13;// 根据地铁线获取站点列表

    /**
     * 14.地铁站点详细信息
     */
    private static final String URL_GET_SUBWAYSTATION_DETAIL = HOST_SITE + "api/ws/traffic/getSubwayStationDetail";
    private static final int EVENT_GET_SUBWAYSTATION_DETAIL = EVENT_ACCOUNT_API_BASE + 14;// 地铁站点详细信息

    /**
     * 15.获取所有地铁站点出口信息
     */
    private static final String URL_GET_SUBWAYEXITS = HOST_SITE + "api/ws/traffic/getAllSubwaysExit";
    private static final int EVENT_GET_SUBWAYEXITS = EVENT_ACCOUNT_API_BASE + 15;// 获取所有地铁站点出口信息

    /**
     * 16.查询最近的公共自行车站点
     */
    private static final String URL_GET_BIKEPOINTS = HOST_SITE + "api/ws/traffic/getNearStops";
    /**
     * getBikePoints sends event 1016 with latitude and longitude keys; its reply becomes BikeStops
     * items.
     */
    private static final int EVENT_GET_BIKEPOINTS = EVENT_ACCOUNT_API_BASE + 16;// 查询最近的公共自行车站点

    /**
     * 17.公共自行车联网点
     */
    private static final String URL_GET_BIKECARDPLACES = HOST_SITE;
    private static final int EVENT_GET_BIKECARDPLACES = EVENT_ACCOUNT_API_BASE + 17;// 公共自行车联网点

    /**
     * 18.添加收藏公交和公交站
     */
    private static final String URL_ADD_COLLECT = HOST_SITE + "api/ws/traffic/addCollectInfo";
    /**
     * Events 1018 and 1019 both decode the reply as a Boolean and hand it to an OnDataListener,
     * one for adding favourites and one for removing them.
     */
    private static final int EVENT_ADD_COLLECT = EVENT_ACCOUNT_API_BASE + 18;// 添加收藏公交和公交站

    /**
     * 19.取消收藏公交和公交站
     */
    private static final String URL_DELETE_COLLECT = HOST_SITE + "api/ws/traffic/delCollectInfo";
    private static final int EVENT_DELETE_COLLECT = EVENT_ACCOUNT_API_BASE + 19;// 取消收藏公交和公交站

    /**
     * 20.道路诱导
     */
    private static final String URL_GET_ROADCONDITIONS_TEXT = HOST_SITE + "api/ws/traffic/getRoadInfo";
    /**
     * Road guidance has three paths but only one event, 1020, so all three reply into the same
     * RoadInfo listener; getRoadInfos picks the path from its type argument.
     */
    private static final String URL_GET_ROADCONDITIONS_SUPER = HOST_SITE + "api/ws/traffic/getSpeedRoadInfo";
    private static final String URL_GET_ROADCONDITIONS_CLOSE = HOST_SITE + "api/ws/traffic/getCloseRoadInfo";
    /**
     * Because the three road paths share this number, a caller that starts two types at once
     * cannot tell from the callback which reply belongs to which type.
     */
    private static final int EVENT_GET_ROADCONDITIONS = EVENT_ACCOUNT_API_BASE + 20;// 道路诱导

    /**
     * 21.停车场
     */
    private static final String URL_GET_PARKINGS = HOST_SITE + "api/ws/traffic/getNearCarParks";
    /**
     * getParkingInfos sends event 1021 with the same longitude and latitude keys as the road and
     * nearby-point requests; the reply becomes ParkingInfo items.
     */
    private static final int EVENT_GET_PARKINGS = EVENT_ACCOUNT_API_BASE + 21;// 停车场

    /**
     * 22.依据经纬度匹配查询
     */
    private static final String URL_GET_POINTS_BYLONGLAT = HOST_SITE;
    private static final int EVENT_GET_POINTS_BY_LONGLAT = EVENT_ACCOUNT_API_BASE + 22;// 依据经纬度匹配查询

    /**
     * 23.依据车牌号等信息查询车檄
     */
    private static final String URL_GET_PECCANCYCARS = HOST_SITE + "api/ws/traffic/getViolationInfosByCarNo";
    /**
     * getPeccancyCars sends event 1023 and its reply becomes PeccancyCar items.
     */
    private static final int EVENT_GET_PECCANCYCARS = EVENT_ACCOUNT_API_BASE + 23;// 依据车牌号等信息查询车檄

    /**
     * 24.依据驾驶证号等查询车檄
     */
    private static final String URL_GET_PECCANCYLICENCES = HOST_SITE;
    private static final int EVENT_GET_PECCANCYCLICENCES = EVENT_ACCOUNT_API_BASE + 24;// 依据驾驶证号等查询车檄

    /**
     * 25.按名称搜索匹配周边
     */
    private static final String URL_GET_POINTS_BY_KEY = HOST_SITE + "api/ws/traffic/getPOIs";
    /**
     * Events 1025 and 1026 both return PoiPoint items but use separate listener fields, so a
     * keyword search and a nearby search can be shown in different places.
     */
    private static final int EVENT_GET_POINTS_BY_KEY = EVENT_ACCOUNT_API_BASE + 25;// 按名称搜索匹配周边

    /**
     * 26.查询周边
     */
    private static final String URL_GET_POINTS_BY_LONGANDLAT = HOST_SITE + "api/ws/traffic/getNearPOIs";
    private static final int EVENT_GET_POINTS_BY_LONGANDLAT = EVENT_ACCOUNT_API_BASE + 26;// 查询周边

    /**
     * Listener 设置
     */
    private OnListListener<Advert> mOnGetPointAdvertListener;
    /**
     * Each field below holds the one callback for a single request kind. Calling its setter again
     * replaces the previous callback, and every later reply of that kind goes to whichever object
     * was set last.
     */
    private OnListListener<RailWay> mOnGetRailWaysByKeyListener;
    private OnListListener<Collect> mOnGetRailWayCollectByUserListener;
    private OnDataListener<RailWayDetail> mOnGetRailWayByIdListener;
    private OnDataListener<BusAbbDetail> mOnGetBusAbbByIdListener;
    private OnListListener<BusAbb> mOnGetBusByRailWayIdListener;
    private OnListListener<Collect> mOnGetBusCollectByUserListener;
    private OnListListener<BusAbb> mOnGetBusByKeyListener;
    private OnListListener<RailWay> mOnGetRailWayByBusListener;
    private OnListListener<LineInfo> mOnGetBusChangeLineListener;
    private OnListListener<LineInfoStep> mOnGetChangeDetailsListener;
    private OnListListener<Subway> mOnGetSubwaysListener;
    private OnListListener<SubwayStation> mOnGetSubLineInfoListener;
    private OnDataListener<SubwayStationDetail> mOnGetSubStationDetailListener;
    private OnListListener<SubwayExit> mOnGetSubwayExitsListener;
    private OnListListener<BikeStops> mOnGetBikePointsListener;
    private OnListListener<BikeCardPlace> mOnGetBikeCardPlacesListener;
    /**
     * Favourite add and delete replies are decoded as Boolean and delivered through
     * OnDataListener, unlike the list-returning requests.
     */
    private OnDataListener<Boolean> mOnAddCollectListener;
    private OnDataListener<Boolean> mOnDelCollectInfoListener;
    private OnListListener<RoadInfo> mOnGetRoadInfosListener;
    private OnListListener<ParkingInfo> mOnGetParkingInfosListener;
    private OnListListener<MapPoint> mOnGetPointByLongLatListener;
    private OnListListener<PeccancyCar> mOnGetPeccancyCarsListener;
    private OnListListener<PeccancyLicence> mOnGetPeccancyLicencesListener;
    private OnListListener<PoiPoint> mOnGetPOIsListener;
    private OnListListener<PoiPoint> mOnGetNearPOIsListener;

    @Override
    protected void onError(int event, ErrorCode error) {
        // Listeners are null-checked before the error is passed on, so a failed request whose
        // listener was never set is dropped without a callback.
        switch (event) {
            // Events 1001, 1011, 1017, 1022 and 1024 have no branch that calls a listener here;
            // their get methods fill the listener directly from memory and never start a request.
            case EVENT_GET_GOOUTADVERT:// 广告信息
                break;
            case EVENT_GET_TRAINSITSTATION_BY_KEY:// 文字搜索——铁路和公交站点
                if (mOnGetRailWaysByKeyListener != null) {
                    mOnGetRailWaysByKeyListener.onError(error);
                }
                break;
            case EVENT_GET_TRAINSITSTATION_COLLOCT:// 获取收藏的铁路站点信息
                if (mOnGetRailWayCollectByUserListener != null) {
                    mOnGetRailWayCollectByUserListener.onError(error);
                }
                break;
            case EVENT_GET_TRAINSITSTATION_DETAIL:// 铁路站点信息详细数据
                if (mOnGetRailWayByIdListener != null) {
                    mOnGetRailWayByIdListener.onError(error);
                }
                break;
            case EVENT_GET_BUSABB_DETAIL:// 公交线路信息
                if (mOnGetBusAbbByIdListener != null) {
                    mOnGetBusAbbByIdListener.onError(error);
                }
                break;
            case EVENT_GET_BUSABB_BY_STATIONID:// 根据铁路站点ID获取公交数据
                if (mOnGetBusByRailWayIdListener != null) {
                    mOnGetBusByRailWayIdListener.onError(error);
                }
                break;
            case EVENT_GET_BUSABB_COLLOCT:// 获取收藏的公交站点信息
                if (mOnGetBusCollectByUserListener != null) {
                    mOnGetBusCollectByUserListener.onError(error);
                }
                break;
            case EVENT_GET_BUSABB_BY_KEY:// 文字搜索——铁路和公交站点
                if (mOnGetBusByKeyListener != null) {
                    mOnGetBusByKeyListener.onError(error);
                }
                break;
            case EVENT_GET_TRAINSITSTATION_BY_BUSABB:// 公交转铁路站点
                if (mOnGetRailWayByBusListener != null) {
                    mOnGetRailWayByBusListener.onError(error);
                }
                break;
            case EVENT_GET_CHANGELINE:// 公交换乘线路查询
                if (mOnGetBusChangeLineListener != null) {
                    mOnGetBusChangeLineListener.onError(error);
                }
                break;
            // As with the advert case, this class never starts a request with event 1011, because
            // getChangeDetails builds its steps locally.
            case EVENT_GET_CHANGELINE_DETAIL:// 换乘路线详细查询
                break;
            case EVENT_GET_SUBWAY:// 列出所有地铁线
                if (mOnGetSubwaysListener != null) {
                    mOnGetSubwaysListener.onError(error);
                }
                break;
            case EVENT_GET_SUBWAY_DETAIL:// 根据地铁线获取站点列表
                if (mOnGetSubLineInfoListener != null) {
                    mOnGetSubLineInfoListener.onError(error);
                }
                break;
            case EVENT_GET_SUBWAYSTATION_DETAIL:// 地铁站点详细信息
                if (mOnGetSubStationDetailListener != null) {
                    mOnGetSubStationDetailListener.onError(error);
                }
                break;
            case EVENT_GET_SUBWAYEXITS:// 获取所有地铁站点出口信息
                if (mOnGetSubwayExitsListener != null) {
                    mOnGetSubwayExitsListener.onError(error);
                }
                break;
            case EVENT_GET_BIKEPOINTS:// 查询最近的公共自行车站点
                if (mOnGetBikePointsListener != null) {
                    mOnGetBikePointsListener.onError(error);
                }
                break;
            case EVENT_GET_BIKECARDPLACES:// 公共自行车联网点
                break;
            case EVENT_ADD_COLLECT:// 添加收藏公交和公交站
                if (mOnAddCollectListener != null) {
                    mOnAddCollectListener.onError(error);
                }
                break;
            case EVENT_DELETE_COLLECT:// 取消收藏公交和公交站
                if (mOnDelCollectInfoListener != null) {
                    mOnDelCollectInfoListener.onError(error);
                }
                break;
            // One branch covers all three road path types, since they share event 1020.
            case EVENT_GET_ROADCONDITIONS:// 道路诱导
                if (mOnGetRoadInfosListener != null) {
                    mOnGetRoadInfosListener.onError(error);
                }
                break;
            case EVENT_GET_PARKINGS:// 停车场
                if (mOnGetParkingInfosListener != null) {
                    mOnGetParkingInfosListener.onError(error);
                }
                break;
            case EVENT_GET_POINTS_BY_LONGLAT:// 依据经纬度匹配查询
                break;
            case EVENT_GET_PECCANCYCARS:// 依据车牌号等信息查询车檄
                if (mOnGetPeccancyCarsListener != null) {
                    mOnGetPeccancyCarsListener.onError(error);
                }
                break;
            case EVENT_GET_PECCANCYCLICENCES:// 依据驾驶证号等查询车檄
                break;
            case EVENT_GET_POINTS_BY_KEY:// 按名称搜索匹配周边
                if (mOnGetPOIsListener != null) {
                    mOnGetPOIsListener.onError(error);
                }
                break;
            case EVENT_GET_POINTS_BY_LONGANDLAT:// 查询周边
                if (mOnGetNearPOIsListener != null) {
                    mOnGetNearPOIsListener.onError(error);
                }
                break;
            // Unknown event numbers are ignored, so a new request kind needs its own case here and
            // in onResult, or its replies reach no listener.
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResult(int event, JsonResult json) {
        // Each case passes the reply, the bean class matching its listener's type parameter, and
        // the listener to the inherited handleData. For example, event 1004 pairs
        // RailWayDetail.class with the OnDataListener<RailWayDetail> field, while event 1002 pairs
        // RailWay.class with a list listener.
        switch (event) {
            case EVENT_GET_GOOUTADVERT:// 广告信息
                break;
            case EVENT_GET_TRAINSITSTATION_BY_KEY:// 文字搜索——铁路和公交站点
                handleData(json, RailWay.class,
                        mOnGetRailWaysByKeyListener);
                break;
            case EVENT_GET_TRAINSITSTATION_COLLOCT:// 获取收藏的铁路站点信息
                handleData(json, Collect.class,
                        mOnGetRailWayCollectByUserListener);
                break;
            case EVENT_GET_TRAINSITSTATION_DETAIL:// 铁路站点信息详细数据
                handleData(json, RailWayDetail.class,
                        mOnGetRailWayByIdListener);
                break;
            case EVENT_GET_BUSABB_DETAIL:// 公交线路信息
                handleData(json, BusAbbDetail.class,
                        mOnGetBusAbbByIdListener);
                break;
            case EVENT_GET_BUSABB_BY_STATIONID:// 根据铁路站点ID获取公交数据
                handleData(json, BusAbb.class,
                        mOnGetBusByRailWayIdListener);
                break;
            case EVENT_GET_BUSABB_COLLOCT:// 获取收藏的公交站点信息
                handleData(json, Collect.class,
                        mOnGetBusCollectByUserListener);
                break;
            case EVENT_GET_BUSABB_BY_KEY:// 文字搜索——铁路和公交站点
                handleData(json, BusAbb.class,
                        mOnGetBusByKeyListener);
                break;
            case EVENT_GET_TRAINSITSTATION_BY_BUSABB:// 公交转铁路站点
                handleData(json, RailWay.class,
                        mOnGetRailWayByBusListener);
                break;
            case EVENT_GET_CHANGELINE:// 公交换乘线路查询
                handleData(json, LineInfo.class,
                        mOnGetBusChangeLineListener);
                break;
            // No reply with event 1011 arises from this class's own calls, since getChangeDetails
            // answers from memory.
            case EVENT_GET_CHANGELINE_DETAIL:// 换乘路线详细查询
                break;
            case EVENT_GET_SUBWAY:// 列出所有地铁线
                handleData(json, Subway.class,
                        mOnGetSubwaysListener);
                break;
            case EVENT_GET_SUBWAY_DETAIL:// 根据地铁线获取站点列表
                handleData(json, SubwayStation.class,
                        mOnGetSubLineInfoListener);
                break;
            case EVENT_GET_SUBWAYSTATION_DETAIL:// 地铁站点详细信息
                handleData(json, SubwayStationDetail.class,
                        mOnGetSubStationDetailListener);
                break;
            case EVENT_GET_SUBWAYEXITS:// 获取所有地铁站点出口信息
                handleData(json, SubwayExit.class,
                        mOnGetSubwayExitsListener);
                break;
            case EVENT_GET_BIKEPOINTS:// 查询最近的公共自行车站点
                handleData(json, BikeStops.class,
                        mOnGetBikePointsListener);
                break;
            case EVENT_GET_BIKECARDPLACES:// 公共自行车联网点
                break;
            case EVENT_ADD_COLLECT:// 添加收藏公交和公交站
                // Add and delete use the same Boolean bean class but different listeners, so the
                // caller can tell which favourite operation finished.
                handleData(json, Boolean.class,
                        mOnAddCollectListener);
                break;
            case EVENT_DELETE_COLLECT:// 取消收藏公交和公交站
                handleData(json, Boolean.class,
                        mOnDelCollectInfoListener);
                break;
            case EVENT_GET_ROADCONDITIONS:// 道路诱导
                // All three road types end here, so the RoadInfo list listener receives text,
                // expressway and closed-road data alike.
                handleData(json, RoadInfo.class,
                        mOnGetRoadInfosListener);
                break;
            case EVENT_GET_PARKINGS:// 停车场
                handleData(json, ParkingInfo.class,
                        mOnGetParkingInfosListener);
                break;
            case EVENT_GET_POINTS_BY_LONGLAT:// 依据经纬度匹配查询
                break;
            case EVENT_GET_PECCANCYCARS:// 依据车牌号等信息查询车檄
                handleData(json, PeccancyCar.class,
                        mOnGetPeccancyCarsListener);
                break;
            case EVENT_GET_PECCANCYCLICENCES:// 依据驾驶证号等查询车檄
                break;
            case EVENT_GET_POINTS_BY_KEY:// 按名称搜索匹配周边
                // Both point searches decode into PoiPoint; only the event number decides whether
                // the keyword listener or the nearby listener receives the list.
                handleData(json, PoiPoint.class,
                        mOnGetPOIsListener);
                break;
            case EVENT_GET_POINTS_BY_LONGANDLAT:// 查询周边
                handleData(json, PoiPoint.class,
                        mOnGetNearPOIsListener);
                break;
            default:
                break;
        }
    }

    /**
     * @see #getPoitAdvert(String)
     */
    public void setOnGetPointAdvertListener(OnListListener<Advert> listener) {
        // Stored for getPoitAdvert, which calls this listener directly and so needs it set
        // beforehand.
        this.mOnGetPointAdvertListener = listener;
    }

    /**
     * 1.获取出行服务轮播广告（返回固定的示例数据）<br/>
     */
    public void getPoitAdvert(String type) {
        // Builds a one-item list in memory and reports it synchronously, before this method
        // returns, without using the server.
        List<Advert> list = new ArrayList<Advert>();
        Advert advert = new Advert();
        advert.id = "0000";
        advert.type = 1;
        advert.imgUrl = "http://ads.example/Upload/SellerAD/2014-4/18/b3bd46df-3be6-479d-96dd-19b9639db16f.gif";
        advert.imgInto = "广告介绍";
        list.add(advert);
        // Delivered with true, the list, 0 and an empty string, the same arguments every in-memory
        // method in this class passes to onList.
        mOnGetPointAdvertListener.onList(true, list, 0, "");
    }

    /**
     * @see #getRailWaysByKey(String, String, String, String)
     */
    public void setGetRailWaysByKeyListener(OnListListener<RailWay> listener) {
        // Fills the listener that onResult and onError use for event 1002.
        this.mOnGetRailWaysByKeyListener = listener;
    }

    /**
     * Sends all four arguments as form values under lower-case keys, with key for the search word
     * and mixcode for mixCode, and reports through the listener set by
     * setGetRailWaysByKeyListener.
     */
    public void getRailWaysByKey(String appkey, String appcode, String keyWord,
                                 String mixCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appkey", appkey);
        params.put("appcode", appcode);
        params.put("key", keyWord);
        params.put("mixcode", mixCode);
        this.beginRequest(EVENT_GET_TRAINSITSTATION_BY_KEY,
                URL_GET_TRAINSITSTATION_BY_KEY, params);
    }


    /**
     * @see #getRailWayCollectByUser(String)
     */
    public void setOnGetRailWayCollectByUserListener(OnListListener<Collect> listener) {
        this.mOnGetRailWayCollectByUserListener = listener;
    }

    /**
     * 3.获取收藏的铁路站点信息<br/>
     *
     * @param token 用户凭证<br/>
     */
    public void getRailWayCollectByUser(String token) {
        Map<String, String> params = new HashMap<String, String>();
        // The token is the only value sent, so the request carries no other selector for the
        // favourites to return.
        params.put("token", token);
        this.beginRequest(EVENT_GET_TRAINSITSTATION_COLLOCT, URL_GET_TRAINSITSTATION_COLLOCT, params);
    }

    /**
     * @see #getRailWayById(String, String)
     */
    public void setOnGetRailWayByIdListener(OnDataListener<RailWayDetail> listener) {
        this.mOnGetRailWayByIdListener = listener;
    }

    /**
     * 4.铁路站点信息详细数据<br/>
     *
     * @param token     用户凭证<br/>
     * @param standCode 铁路站点ID<br/>
     */
    public void getRailWayById(String token, String standCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // The station code goes under the lower-case standcode key, whereas getBusByRailWayID
        // sends its code as StandCode; keep each key as written, since the two requests use
        // different casing.
        params.put("standcode", standCode);
        this.beginRequest(EVENT_GET_TRAINSITSTATION_DETAIL, URL_GET_TRAINSITSTATION_DETAIL, params);
    }


    /**
     * @see #getBusAbbById(String, String)
     */
    public void setOnGetBusAbbByIdListener(OnDataListener<BusAbbDetail> listener) {
        this.mOnGetBusAbbByIdListener = listener;
    }

    /**
     * 5.公交线路信息<br/>
     *
     * @param token    用户凭证<br/>
     * @param lineGuid 公交线路ID<br/>
     */
    public void getBusAbbById(String token, String lineGuid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // lineguid is lower case here, while getRailWayByBus sends its line id as LineGuid.
        params.put("lineguid", lineGuid);
        this.beginRequest(EVENT_GET_BUSABB_DETAIL, URL_GET_BUSABB_DETAIL, params);
    }


    /**
     * @see #getBusByRailWayID(String)
     */
    public void setOnGetBusByRailWayIdListener(OnListListener<BusAbb> listener) {
        this.mOnGetBusByRailWayIdListener = listener;
    }

    /**
     * 6.根据铁路站点ID获取公交数据<br/>
     *
     * @param standCode 铁路站点ID<br/>
     */
    public void getBusByRailWayID(String standCode) {
        Map<String, String> params = new HashMap<String, String>();
        // No token is sent for this lookup, unlike the detail requests 1004 and 1005.
        params.put("StandCode", standCode);
        this.beginRequest(EVENT_GET_BUSABB_BY_STATIONID, URL_GET_BUSABB_BY_STATIONID, params);
    }


    /**
     * @see #getBusCollectByUser(String)
     */
    public void setOngetBusCollectByUserListener(OnListListener<Collect> listener) {
        this.mOnGetBusCollectByUserListener = listener;
    }

    /**
     * 7.获取收藏的公交站点信息<br/>
     *
     * @param token 用户凭证<br/>
     */
    public void getBusCollectByUser(String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        this.beginRequest(EVENT_GET_BUSABB_COLLOCT, URL_GET_BUSABB_COLLOCT, params);
    }


    /**
     * @see #getBusByKey(String)
     */
    public void setOngetBusByKeyListener(OnListListener<BusAbb> listener) {
        this.mOnGetBusByKeyListener = listener;
    }

    /**
     * 8.文字搜索——铁路和公交站点<br/>
     *
     * @param key 搜索关键字<br/>
     */
    public void getBusByKey(String key) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        this.beginRequest(EVENT_GET_BUSABB_BY_KEY, URL_GET_BUSABB_BY_KEY, params);
    }

    /**
     * @see #getRailWayByBus(String)
     */
    public void setOnGetRailWayByBusListener(OnListListener<RailWay> listener) {
        this.mOnGetRailWayByBusListener = listener;
    }

    /**
     * 9.公交转铁路站点<br/>
     *
     * @param lineguid 公交线路ID<br/>
     */
    public void getRailWayByBus(String lineguid) {
        Map<String, String> params = new HashMap<String, String>();
        // The reply to event 1009 is decoded as RailWay items, the same bean as the keyword
        // search, but it goes into its own listener.
        params.put("LineGuid", lineguid);
        this.beginRequest(EVENT_GET_TRAINSITSTATION_BY_BUSABB, URL_GET_TRAINSITSTATION_BY_BUSABB, params);
    }

    /**
     * @see #getBusChangeLine(String, String, String)
     */
    public void setOnGetBusChangeLineListener(OnListListener<LineInfo> listener) {
        this.mOnGetBusChangeLineListener = listener;
    }

    /**
     * 10.公交换乘线路查询<br/>
     *
     * @param fromId       起始站点ID<br/>
     * @param toId         目的站点ID<br/>
     * @param schemeType   换乘类型<br/>
     */
    public void getBusChangeLine(String fromId, String toId, String schemeType) {
        // Key names mix cases: fromid and toid in lower case and schemeType in camel case, each
        // sent exactly as written.
        Map<String, String> params = new HashMap<String, String>();
        params.put("fromid", fromId);
        params.put("toid", toId);
        params.put("schemeType", schemeType);
        this.beginRequest(EVENT_GET_CHANGELINE, URL_GET_CHANGELINE, params);
    }

    /**
     * @see #getChangeDetails(String)
     */
    public void setOnGetChangeDetailsListener(OnListListener<LineInfoStep> listener) {
        this.mOnGetChangeDetailsListener = listener;
    }

    /**
     * 11.换乘路线详细查询（返回固定的示例数据）<br/>
     *
     * @param changeLineId 换乘线路ID<br/>
     */
    public void getChangeDetails(String changeLineId) {
        // Builds five LineInfoStep objects in memory and hands them to the listener synchronously;
        // the first four have type 1 and only the last has type 2.
        List<LineInfoStep> list = new ArrayList<LineInfoStep>();
        LineInfoStep step = new LineInfoStep();
        step.describ = "星海街南";
        step.type = 1;

        LineInfoStep step2 = new LineInfoStep();
        step2.describ = "步行408米，到问政学院";
        step2.type = 1;

        LineInfoStep step3 = new LineInfoStep();
        step3.describ = "乘坐505路经过40站到木渎人民医院下车";
        step3.type = 1;

        LineInfoStep step4 = new LineInfoStep();
        step4.describ = "步行160米到目的地";
        step4.type = 1;

        LineInfoStep step5 = new LineInfoStep();
        step5.describ = "苏大北校区";
        step5.type = 2;

        // List order follows these add calls, so the route reads from the first step to the last.
        list.add(step);
        list.add(step2);
        list.add(step3);
        list.add(step4);
        list.add(step5);
        // Called directly, so setOnGetChangeDetailsListener must run before this method.
        mOnGetChangeDetailsListener.onList(true, list, 0, "");
    }

    /**
     * @see #getSubways()
     */
    public void setOnGetSubwaysListener(OnListListener<Subway> listener) {
        this.mOnGetSubwaysListener = listener;
    }

    /**
     * 12.列出所有地铁线<br/>
     *
     */
    public void getSubways() {
        // Uses the beginRequest form without a map, since this request sends no values.
        this.beginRequest(EVENT_GET_SUBWAY, URL_GET_SUBWAY);
    }

    /**
     * @see #getSubLineInfo(String)
     */
    public void setOnGetSubLineInfoListener(OnListListener<SubwayStation> listener) {
        this.mOnGetSubLineInfoListener = listener;
    }

    /**
     * 13.根据地铁线获取站点列表<br/>
     *
     * @param subLineId 地铁线ID<br/>
     */
    public void getSubLineInfo(String subLineId) {
        Map<String, String> params = new HashMap<String, String>();
        // The line id is sent under the generic id key; the path alone tells this request apart
        // from the station detail and exit requests that use the same key.
        params.put("id", subLineId);
        this.beginRequest(EVENT_GET_SUBWAY_DETAIL, URL_GET_SUBWAY_DETAIL, params);
    }

    /**
     * @see #getSubStationDetail(String)
     */
    public void setOnGetSubStationDetailListener(OnDataListener<SubwayStationDetail> listener) {
        this.mOnGetSubStationDetailListener = listener;
    }

    /**
     * 14.地铁站点详细信息<br/>
     *
     * @param stationId 地铁站点id<br/>
     */
    public void getSubStationDetail(String stationId) {
        // Returns one SubwayStationDetail to an OnDataListener, not a list.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", stationId);
        this.beginRequest(EVENT_GET_SUBWAYSTATION_DETAIL, URL_GET_SUBWAYSTATION_DETAIL, params);
    }

    /**
     * @see #getSubwayExits(String)
     */
    public void setOnGetSubwayExitsListener(OnListListener<SubwayExit> listener) {
        this.mOnGetSubwayExitsListener = listener;
    }

    /**
     * 15.获取所有地铁站点出口信息<br/>
     *
     * @param stationId 地铁站点id<br/>
     */
    public void getSubwayExits(String stationId) {
        Map<String, String> params = new HashMap<String, String>();
        // The same kind of station id that getSubStationDetail uses is sent here, but to the exits
        // path with event 1015, so the reply becomes SubwayExit items.
        params.put("id", stationId);
        this.beginRequest(EVENT_GET_SUBWAYEXITS, URL_GET_SUBWAYEXITS, params);
    }

    /**
     * @see #getBikePoints(String, String)
     */
    public void setOnGetBikePointsListener(OnListListener<BikeStops> listener) {
        this.mOnGetBikePointsListener = listener;
    }

    /**
     * 16.查询最近的公共自行车站点<br/>
     *
     * @param latitude  纬度<br/>
     * @param longitude 经度<br/>
     */
    public void getBikePoints(String latitude, String longitude) {
        // Unlike getParkingInfos and getNearPOIs, this method takes latitude first and longitude
        // second, so callers must watch the argument order; the map keys still name each value
        // correctly.
        Map<String, String> params = new HashMap<String, String>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        this.beginRequest(EVENT_GET_BIKEPOINTS, URL_GET_BIKEPOINTS, params);
    }

    /**
     * @see #getBikeCardPlaces()
     */
    public void setOnGetBikeCardPlacesListener(OnListListener<BikeCardPlace> listener) {
        this.mOnGetBikeCardPlacesListener = listener;
    }

    /**
     * 17.公共自行车联网点（返回固定的示例数据）<br/>
     */
    public void getBikeCardPlaces() {
        // Fills the list from memory and reports it synchronously to the listener, without the
        // server.
        List<BikeCardPlace> list = new ArrayList<BikeCardPlace>();
        BikeCardPlace place = new BikeCardPlace();
        place.id = "hfsjdfksdjf1";
        place.name = "新城邻里中心办卡点";
        place.tiem = "9:00-18:00";
        place.address = "现代大道新城邻里中心";
        // The same BikeCardPlace instance is added six times, so the list has six entries that all
        // point to one object, and a change to one entry shows in all six.
        list.add(place);
        list.add(place);
        list.add(place);
        list.add(place);
        list.add(place);
        list.add(place);
        // Called directly, so the listener must be set first.
        mOnGetBikeCardPlacesListener.onList(true, list, 0, "");
    }

    /**
     * @see #addCollect(String, CollectEnum, String, String, String)
     */
    public void setOnAddCollectListener(OnDataListener<Boolean> listener) {
        this.mOnAddCollectListener = listener;
    }

    /**
     * 18.添加收藏公交和公交站<br/>
     *
     * @param token     用户凭证<br/>
     * @param dateType  收藏类型<br/>
     * @param dataId    需收藏的站点id<br/>
     * @param dataTitle 需收藏的站点的名称。<br/>
     * @param dataSn    站点对应的标识。<br/>
     */
    public void addCollect(String token, CollectEnum dateType, String dataId, String dataTitle, String dataSn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // String.valueOf turns the CollectEnum constant into its toString text, which is sent as
        // datatype.
        params.put("datatype", String.valueOf(dateType));
        params.put("dataid", dataId);
        params.put("datatitle", dataTitle);
        params.put("datasn", dataSn);
        this.beginRequest(EVENT_ADD_COLLECT, URL_ADD_COLLECT, params);
    }

    /**
     * @see #delCollectInfo(String, String, String)
     */
    public void setOnDelCollectInfoListener(OnDataListener<Boolean> listener) {
        this.mOnDelCollectInfoListener = listener;
    }

    /**
     * 19.取消收藏公交和公交站<br/>
     *
     * @param token    用户凭证<br/>
     * @param ids      需要取消收藏的ID<br/>
     * @param datatype 收藏类型<br/>
     */
    public void delCollectInfo(String token, String ids, String datatype) {
        // All three values go in as given; datatype here is a plain String, whereas addCollect
        // derives it from a CollectEnum, so the caller must supply the matching text itself.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("ids", ids);
        params.put("datatype", datatype);
        this.beginRequest(EVENT_DELETE_COLLECT, URL_DELETE_COLLECT, params);
    }

    /**
     * @see #getRoadInfos(int, String, String)
     */
    public void setOnGetRoadInfosListener(OnListListener<RoadInfo> listener) {
        this.mOnGetRoadInfosListener = listener;
    }

    /**
     * 20.道路诱导<br/>
     *
     * @param type      1：文字路况，2：快速路，3：封闭道路；其他值不发请求<br/>
     * @param longitude 经度<br/>
     * @param latitude  纬度<br/>
     */
    public void getRoadInfos(int type, String longitude, String latitude) {
        // Coordinates are packed before the type is checked, so the same map serves every path.
        Map<String, String> params = new HashMap<String, String>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // Type 1 picks the text road-condition path, 2 the expressway path and 3 the closed-road
        // path, all with event 1020. For example, getRoadInfos(2, lng, lat) sends to
        // getSpeedRoadInfo, while any other type, such as 0 or 4, starts no request and calls no
        // listener.
        if (type == 1) {
            this.beginRequest(EVENT_GET_ROADCONDITIONS,
                    URL_GET_ROADCONDITIONS_TEXT, params);
        } else if (type == 2) {
            this.beginRequest(EVENT_GET_ROADCONDITIONS,
                    URL_GET_ROADCONDITIONS_SUPER, params);
        } else if (type == 3) {
            this.beginRequest(EVENT_GET_ROADCONDITIONS,
                    URL_GET_ROADCONDITIONS_CLOSE, params);
        }
    }

    /**
     * @see #getParkingInfos(String, String)
     */
    public void setOnGetParkingInfosListener(OnListListener<ParkingInfo> listener) {
        this.mOnGetParkingInfosListener = listener;
    }

    /**
     * 21.停车场<br/>
     *
     * @param longitude 经度<br/>
     * @param latitude  纬度<br/>
     */
    public void getParkingInfos(String longitude, String latitude) {
        // Takes longitude first, the reverse of getBikePoints, and returns nearby parking under
        // event 1021.
        Map<String, String> params = new HashMap<String, String>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        this.beginRequest(EVENT_GET_PARKINGS, URL_GET_PARKINGS, params);
    }

    /**
     * @see #getPointByLongLat(String, String)
     */
    public void setOnGetPointByLongLatListener(OnListListener<MapPoint> listener) {
        this.mOnGetPointByLongLatListener = listener;
    }

    /**
     * 22.依据经纬度匹配查询（返回固定的示例数据）<br/>
     *
     * @param longitude 经度<br/>
     * @param latitude  纬度<br/>
     */
    public void getPointByLongLat(String longitude, String latitude) {
        // Builds four entries from memory and reports them synchronously; latitude and longitude
        // are set to empty strings, not coordinates.
        List<MapPoint> list = new ArrayList<MapPoint>();
        MapPoint point = new MapPoint();
        point.id = "sddfjisdjfiosd1";
        point.name = "号码百事通";
        point.distance = "130米";
        point.address = "星海街250号";
        point.latitude = "";
        point.longitude = "";
        // One MapPoint instance fills all four slots, so an edit to one entry changes every entry.
        list.add(point);
        list.add(point);
        list.add(point);
        list.add(point);
        // Needs setOnGetPointByLongLatListener to have run, since the listener is called directly.
        mOnGetPointByLongLatListener.onList(true, list, 0, "");
    }

    /**
     * @see #getPeccancyCars(String, String)
     */
    public void setOnGetPeccancyCarsListener(OnListListener<PeccancyCar> listener) {
        this.mOnGetPeccancyCarsListener = listener;
    }

    /**
     * 23.依据车牌号等信息查询车檄<br/>
     *
     * @param carCode   车牌号码<br/>
     * @param frameCode 车架号码<br/>
     */
    public void getPeccancyCars(String carCode, String frameCode) {
        Map<String, String> params = new HashMap<String, String>();
        // The plate goes under carno and the frame number under classno; these keys, not the
        // parameter names, are what the request carries.
        params.put("carno", carCode);
        params.put("classno", frameCode);
        this.beginRequest(EVENT_GET_PECCANCYCARS, URL_GET_PECCANCYCARS, params);
    }

    /**
     * @see #getPeccancyLicences(String, String)
     */
    public void setOnGetPeccancyLicencesListener(OnListListener<PeccancyLicence> listener) {
        this.mOnGetPeccancyLicencesListener = listener;
    }

    /**
     * 24.依据驾驶证号等查询车檄（返回固定的示例数据）<br/>
     *
     * @param licenceCode 证照号码<br/>
     * @param fileCode    档案编号<br/>
     */
    public void getPeccancyLicences(String licenceCode, String fileCode) {
        // Builds the list from memory and reports it synchronously without contacting the server.
        List<PeccancyLicence> list = new ArrayList<PeccancyLicence>();
        PeccancyLicence car = new PeccancyLicence();
        car.id = "dffdjfksdjfksdj1";
        car.no = "368446328347823";
        car.address = "星海路-苏慕路";
        car.money = "200";
        car.isPay = true;

        // The same PeccancyLicence object is added six times, so all six entries share its fields,
        // including isPay set to true.
        list.add(car);
        list.add(car);
        list.add(car);
        list.add(car);
        list.add(car);
        list.add(car);
        // The listener must be set first, as it is called directly.
        mOnGetPeccancyLicencesListener.onList(true, list, 0, "");
    }

    /**
     * @see #getPOIs(String)
     */
    public void setOnGetPOIsListener(OnListListener<PoiPoint> listener) {
        this.mOnGetPOIsListener = listener;
    }

    /**
     * 25.按名称搜索匹配周边<br/>
     *
     * @param key 搜索关键字<br/>
     */
    public void getPOIs(String key) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the search word under key, the same key name getBusByKey uses, but to the POI path
        // with event 1025.
        params.put("key", key);
        this.beginRequest(EVENT_GET_POINTS_BY_KEY, URL_GET_POINTS_BY_KEY, params);
    }

    /**
     * @see #getNearPOIs(String, String)
     */
    public void setOnGetNearPOIsListener(OnListListener<PoiPoint> listener) {
        this.mOnGetNearPOIsListener = listener;
    }

    /**
     * 26.查询周边<br/>
     *
     * @param longitude 经度<br/>
     * @param latitude  纬度<br/>
     */
    public void getNearPOIs(String longitude, String latitude) {
        // The reply for event 1026 goes to the nearby listener, not the keyword one, even though
        // both carry PoiPoint items.
        Map<String, String> params = new HashMap<String, String>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        this.beginRequest(EVENT_GET_POINTS_BY_LONGANDLAT, URL_GET_POINTS_BY_LONGANDLAT, params);
    }

}
