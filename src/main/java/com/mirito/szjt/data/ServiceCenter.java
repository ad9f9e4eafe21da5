package com.mirito.szjt.data;

import android.content.Context;

import com.hualong.framework.LibApplication;
import com.hualong.framework.kit.PreferenceKit;
import com.hualong.framework.log.Logger;
import com.hualong.framework.net.HttpKit;
import com.mirito.szjt.bean.Line;
import com.mirito.szjt.bean.LineInfo;
import com.mirito.szjt.bean.LineLatAndLon;
import com.mirito.szjt.bean.LineTime;
import com.mirito.szjt.bean.RoutePlan;
import com.mirito.szjt.bean.Station;
import com.mirito.szjt.bean.StationInfo;
import com.mirito.szjt.bean.SubLine;
import com.mirito.szjt.bean.SubStation;
import com.mirito.szjt.xml.PullXmlCenter;
import com.mirito.szjt.xml.XmlParse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

/**
 * 苏州行数据服务（NBS）：线路、站点、实时信息和换乘方案。各方法失败时返回 null 或抛出异常。
 */
public class ServiceCenter {

  private static final String TAG = ServiceCenter.class.getSimpleName();
  private static final String NBS = "http://data2.example:8080/szxing/nbs/";

  /** 线路和站点的种类 */
  public enum Kind {
    LINE_BUS, LINE_SUBWAY, STATION_BUS, STATION_SUBWAY
  }

  /** 换乘查询的起终点：关键字或站点英文名列表 */
  public enum StationKind {
    KEYWORD, STATION
  }

  private static String url(String method, String... params) throws Exception {
    StringBuilder sb = new StringBuilder(NBS).append(method);
    for (int i = 0; i + 1 < params.length; i += 2) {
      sb.append(i == 0 ? "?" : "&").append(params[i]).append("=")
          .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
    }
    return sb.toString();
  }

  private static InputStream get(String url) throws Exception {
    return new ByteArrayInputStream(HttpKit.getStringResponse(url).getBytes("UTF-8"));
  }

  /** 本机在 NBS 上的用户标识，首次使用时生成并保存 */
  private static String user() {
    Context context = LibApplication.getInstance();
    String user = PreferenceKit.getString(context, "nbs_user", null);
    if (user == null) {
      user = UUID.randomUUID().toString();
      PreferenceKit.putString(context, "nbs_user", user);
    }
    return user;
  }

  public static List<RoutePlan> getTransferPlans(String start, StationKind sk, String end, StationKind ek,
      Context context) throws Exception {
    return PullXmlCenter.parseTransferPlans(get(url("GetTransferPlans", "start", start, "startKind", sk.name(),
        "end", end, "endKind", ek.name())), context);
  }

  public static List<Line> getFavoriteLines(String lessThan, int count) throws Exception {
    List<SubLine> subs = PullXmlCenter.parseFavoriteLines(get(url("GetFavoriteLines", "user", user(),
        "lessThan", lessThan, "count", String.valueOf(count))));
    Map<String, Line> lines = new LinkedHashMap<String, Line>();
    for (SubLine sub : subs) {
      Line line = lines.get(sub.getName());
      if (line == null) {
        line = new Line();
        line.setName(sub.getName());
        line.setSubLines(new ArrayList<SubLine>());
        lines.put(sub.getName(), line);
      }
      line.getSubLines().add(sub);
    }
    return new ArrayList<Line>(lines.values());
  }

  public static List<Station> getFavoriteStations(String lessThan, int count) throws Exception {
    List<SubStation> subs = PullXmlCenter.parseFavoriteStations(get(url("GetFavoriteStations", "user", user(),
        "lessThan", lessThan, "count", String.valueOf(count))));
    Map<String, Station> stations = new LinkedHashMap<String, Station>();
    for (SubStation sub : subs) {
      Station station = stations.get(sub.getName());
      if (station == null) {
        station = new Station();
        station.setName(sub.getName());
        station.setSubStationList(new ArrayList<SubStation>());
        stations.put(sub.getName(), station);
      }
      station.getSubStationList().add(sub);
    }
    return new ArrayList<Station>(stations.values());
  }

  /** 线路各站（按顺序），失败时为 null */
  public static List<StationInfo> getLineInfo(String lineId) {
    try {
      return PullXmlCenter.parseStationInfos(get(url("GetLineInfo", "lineId", lineId)));
    } catch (Exception e) {
      Logger.e(TAG, "getLineInfo " + lineId, e);
      return null;
    }
  }

  /** 线路各站的实时到站信息，与 getLineInfo 同序 */
  public static List<StationInfo> getLineRTInfo(String lineId) throws Exception {
    return PullXmlCenter.parseStationInfos(get(url("GetLineRTInfo", "lineId", lineId)));
  }

  public static LineTime getLineTimeInfo(String lineId) throws Exception {
    return XmlParse.parseLineTimeByUrl(url("GetLineTime", "lineId", lineId));
  }

  public static List<LineLatAndLon> getLineLatAndLonList(String lineId) throws Exception {
    return LineLatAndLon.fromJsonArray(new JSONArray(HttpKit.getStringResponse(url("GetLineTrack", "lineId", lineId))));
  }

  /** 经过某站台的线路 */
  public static List<LineInfo> getStationInfo(String subStationId) throws Exception {
    return PullXmlCenter.parseLineInfos(get(url("GetStationInfo", "stationId", subStationId)));
  }

  /** 经过某站台的线路及其实时车辆距离 */
  public static List<LineInfo> getStationRTInfo(String subStationId) throws Exception {
    return PullXmlCenter.parseLineInfos(get(url("GetStationRTInfo", "stationId", subStationId)));
  }
}
