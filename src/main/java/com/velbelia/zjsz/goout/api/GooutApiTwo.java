/*
 * Wraps six traffic queries against one server. Each public get method puts its arguments into a
 * string map and calls the inherited beginRequest with its own event code and URL. Responses come
 * back through onResult or onError. Both switch on that event code and hand the result, with the
 * matching bean class, to the listener registered for that query. Each query has one listener
 * field, so its setter should be called before the request. Concurrent requests of one kind all
 * report to the same listener.
 */
package com.velbelia.zjsz.goout.api;

import com.velbelia.zjsz.basemodule.api.ApiConfig;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonHttpHelper;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.goout.bean.BusAbb;
import com.velbelia.zjsz.goout.bean.FocusShow;
import com.velbelia.zjsz.goout.bean.RailWay;
import com.velbelia.zjsz.goout.bean.Subway;
import com.velbelia.zjsz.goout.bean.SubwayStation;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述： 出行需要用到的接口
 */
public class GooutApiTwo extends JsonHttpHelper {
	/**
	 * Event codes are this base plus 1 to 6, giving 2001 to 2006. Each code ties a request to its
	 * branch in onResult and onError.
	 */
	private static final int EVENT_ACCOUNT_API_BASE = 2000;

	/** 描述： 服务器地址 */
	private static final String HOST_SITE = "http://" + ApiConfig.host("203.0.113.10") + ":8089/";

	/** 描述： 根据经纬度查询站点 */
	private static final int EVENT_GET_TRAINSITSTATION_BY_LONGLAT = EVENT_ACCOUNT_API_BASE + 1;
	/**
	 * Every URL is HOST_SITE followed by a path under api/ws/traffic.
	 */
	private static final String URL_GET_TRAINSITSTATION_BY_LONGLAT = HOST_SITE
			+ "api/ws/traffic/getRailWaysByLongLat";

	/** 描述： 站点查询 */
	private static final int EVENT_GET_STATIONS_BY_STATION = EVENT_ACCOUNT_API_BASE + 2;
	private static final String URL_GET_STATIONS_BY_STATION = HOST_SITE
			+ "api/ws/traffic/getRailWaysByRailway";

	/** 描述： 公交查询 */
	private static final int EVENT_GET_LINE_BY_LINE = EVENT_ACCOUNT_API_BASE + 3;
	private static final String URL_GET_LINE_BY_LINE = HOST_SITE
			+ "api/ws/traffic/getBusAbbsByBusAbb";

	/** 描述： 焦点信息查询 */
	private static final int EVENT_GET_FOCUS_INFO = EVENT_ACCOUNT_API_BASE + 4;
	private static final String URL_GET_FOCUS_INFO = HOST_SITE
			+ "api/ws/traffic/getFocusShowByFocusJson";
	/** 描述： 出发找车位置附近的地铁 */
	private static final int EVENT_GET_NEARSUBWAY = EVENT_ACCOUNT_API_BASE + 5;
	private static final String URL_GET_NEARSUBWAY = HOST_SITE
			+ "api/ws/traffic/getNearSubStation";

	/** 描述： 得到相反一个方向的地铁 */
	private static final int EVENT_GET_ANOTHERSUBWAY = EVENT_ACCOUNT_API_BASE + 6;
	private static final String URL_GET_ANOTHERSUBWAY = HOST_SITE
			+ "api/ws/traffic/getReverseSubWay";

	/**
	 * 描述：根据经纬度查询站点
	 */
	private OnListListener<RailWay> mOnGetRailWaysByLongLatListener;

	/**
	 * 描述： 站点查询
	 */
	private OnListListener<RailWay> mOnGetRailWaysByRailwayListener;

	/**
	 * 描述： 公交查询
	 */
	private OnListListener<BusAbb> mOnGetBusAbbsByBusAbbListener;

	/**
	 * 描述： 焦点信息查询
	 */
	private OnListListener<FocusShow> mOnGetFocusShowByFocusJsonListener;

	/**
	 * 描述： 出发地找车位置附近的地铁
	 */
	private OnDataListener<SubwayStation> mOnGetNearSubStationListener;

	/** 描述： 得到相反一个方向的地铁 */
	private OnDataListener<Subway> mOnGetAnotherSubwayListener;

	/**
	 * The listener field is read when the response arrives, not when the request starts. A
	 * listener replaced in between therefore receives the result. An event code not listed here is
	 * ignored.
	 */
	@Override
	protected void onResult(int event, JsonResult result) {
		// 响应结果
		switch (event) {
		// Both rail way queries decode to RailWay but report to separate listeners, so a location
		// search and a station search never share a listener.
		case EVENT_GET_TRAINSITSTATION_BY_LONGLAT:// 位置 查询站点位置
			handleData(result, RailWay.class, mOnGetRailWaysByLongLatListener);
			break;
		case EVENT_GET_STATIONS_BY_STATION:// 站点查询
			handleData(result, RailWay.class, mOnGetRailWaysByRailwayListener);
			break;
		case EVENT_GET_LINE_BY_LINE:// 公交车查询
			handleData(result, BusAbb.class, mOnGetBusAbbsByBusAbbListener);
			break;
		case EVENT_GET_FOCUS_INFO:// 焦点信息查询
			handleData(result, FocusShow.class,
					mOnGetFocusShowByFocusJsonListener);
			break;
		case EVENT_GET_NEARSUBWAY:// 附近地铁站点
			handleData(result, SubwayStation.class,
					mOnGetNearSubStationListener);
			break;
		case EVENT_GET_ANOTHERSUBWAY:// 相反方向地铁
			handleData(result, Subway.class, mOnGetAnotherSubwayListener);
			break;
		}
	}

	/**
	 * Each branch checks its own listener for null, so an error for a query with no listener set
	 * is dropped.
	 */
	@Override
	protected void onError(int event, ErrorCode errorCode) {
		// 分发
		switch (event) {
		case EVENT_GET_TRAINSITSTATION_BY_LONGLAT:// 位置 查询站点位置
			if (mOnGetRailWaysByLongLatListener != null) {
				mOnGetRailWaysByLongLatListener.onError(errorCode);
			}
			break;
		case EVENT_GET_STATIONS_BY_STATION:// 站点查询
			if (mOnGetRailWaysByRailwayListener != null) {
				mOnGetRailWaysByRailwayListener.onError(errorCode);
			}
			break;
		case EVENT_GET_LINE_BY_LINE:// 公交车查询
			if (mOnGetBusAbbsByBusAbbListener != null) {
				mOnGetBusAbbsByBusAbbListener.onError(errorCode);
			}
			break;
		case EVENT_GET_FOCUS_INFO:// 焦点信息查询
			if (mOnGetFocusShowByFocusJsonListener != null) {
				mOnGetFocusShowByFocusJsonListener.onError(errorCode);
			}
			break;
		case EVENT_GET_NEARSUBWAY:// 附近地铁站点
			if (mOnGetNearSubStationListener != null) {
				mOnGetNearSubStationListener.onError(errorCode);
			}
			break;
		case EVENT_GET_ANOTHERSUBWAY:// 相反方向地铁
			if (mOnGetAnotherSubwayListener != null) {
				mOnGetAnotherSubwayListener.onError(errorCode);
			}
			break;
		}
	}

	/**
	 * 描述：根据经纬度查询站点
	 */
	public void setOnGetRailWaysByLongLatListener(
			OnListListener<RailWay> onGetRailWaysByLongLatListener) {
		// Only one listener is kept, and a later call replaces the earlier one.
		mOnGetRailWaysByLongLatListener = onGetRailWaysByLongLatListener;
	}

	/**
	 * 描述：根据经纬度查询站点 longitude 经度 latitude 纬度
	 */
	public void getRailWaysByLongLat(String longitude, String latitude) {
		// A new map is built for each call, so parameters from an earlier request never carry
		// over.
		Map<String, String> params = new HashMap<String, String>();// 创建参数
		params.put("longitude", longitude);// 经度
		params.put("latitude", latitude);// 纬度
		// 网络请求
		beginRequest(EVENT_GET_TRAINSITSTATION_BY_LONGLAT,
				URL_GET_TRAINSITSTATION_BY_LONGLAT, params);
	}

	/**
	 * 描述： 站点查询
	 */
	public void setOnGetRailWaysByRailwayListener(
			OnListListener<RailWay> onGetRailWaysByRailwayListener) {
		mOnGetRailWaysByRailwayListener = onGetRailWaysByRailwayListener;
	}

	/**
	 * 描述：站点查询 railwayCode 站点编号
	 */
	public void getRailWaysByRailway(String railwayCode) {
		Map<String, String> params = new HashMap<String, String>();// 创建参数
		// The code is sent under the key railwayNo, not under the argument's name.
		params.put("railwayNo", railwayCode);// 站点编号
		// 网络请求
		beginRequest(EVENT_GET_STATIONS_BY_STATION,
				URL_GET_STATIONS_BY_STATION, params);
	}

	/**
	 * 描述： 公交查询
	 */
	public void setOnGetBusAbbsByBusAbbListener(
			OnListListener<BusAbb> onGetBusAbbsByBusAbbListener) {
		mOnGetBusAbbsByBusAbbListener = onGetBusAbbsByBusAbbListener;
	}

	/**
	 * 描述：公交查询 busAbbId 公交ID
	 */
	public void getBusAbbsByBusAbb(String busAbbId) {
		Map<String, String> params = new HashMap<String, String>();// 创建参数
		// Map keys are matched exactly, so busAbbID keeps its capitalisation even though the
		// argument is busAbbId.
		params.put("busAbbID", busAbbId);// 公交ID
		// 网络请求
		beginRequest(EVENT_GET_LINE_BY_LINE, URL_GET_LINE_BY_LINE, params);
	}

	/**
	 * 描述：焦点信息查询
	 */
	public void setOnGetFocusShowByFocusJsonListener(
			OnListListener<FocusShow> onGetFocusShowByFocusJsonListener) {
		mOnGetFocusShowByFocusJsonListener = onGetFocusShowByFocusJsonListener;
	}

	/**
	 * 描述：焦点信息查询
	 */
	public void getFocusShowByFocusJson(String focusJson) {
		Map<String, String> params = new HashMap<String, String>();// 创建参数
		// The focus data travels as one string parameter, so the caller passes it already
		// serialised.
		params.put("focusJson", focusJson);// 焦点JSON
		// 网络请求
		beginRequest(EVENT_GET_FOCUS_INFO, URL_GET_FOCUS_INFO, params);
	}

	/**
	 * 描述：出发地找车位置附近的地铁
	 */
	public void setOnGetNearSubStationListener(
			OnDataListener<SubwayStation> onGetNearSubStationListener) {
		mOnGetNearSubStationListener = onGetNearSubStationListener;
	}

	/**
	 * 描述：出发地找车位置附近的地铁 longitude 经度 latitude 纬度
	 */
	public void getNearSubStation(String longitude, String latitude) {
		Map<String, String> params = new HashMap<String, String>();// 创建参数
		// This request sends longitude under the key longtitude, while getRailWaysByLongLat uses
		// longitude. Keep each key as written when editing either method.
		params.put("longtitude", longitude);// 经度
		params.put("latitude", latitude);// 纬度
		// 网络请求
		beginRequest(EVENT_GET_NEARSUBWAY, URL_GET_NEARSUBWAY, params);
	}

	/**
	 * 描述：得到相反一个方向的地铁
	 */
	public void setOnGetAnotherSubwayListener(
			OnDataListener<Subway> onGetAnotherSubwayListener) {
		mOnGetAnotherSubwayListener = onGetAnotherSubwayListener;
	}

	/**
	 * 描述：得到相反一个方向的地铁
	 */
	public void getAnotherSubway(String subwayId) {
		Map<String, String> params = new HashMap<String, String>();// 创建参数
		params.put("subID", subwayId);// 地铁ID
		// The response is decoded as a single Subway and reported to mOnGetAnotherSubwayListener.
		beginRequest(EVENT_GET_ANOTHERSUBWAY, URL_GET_ANOTHERSUBWAY, params);
	}
}
