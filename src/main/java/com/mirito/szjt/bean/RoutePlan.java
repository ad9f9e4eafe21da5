package com.mirito.szjt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个换乘方案：依次乘坐的各段线路，以及起点和终点
 */
public class RoutePlan implements Serializable {

  private static final long serialVersionUID = -3822931412250397736L;
  private List<Route> routeList;
  private Station startStation;
  private Station endStation;

  public List<Route> getRouteList() {
    return routeList;
  }

  public void setRouteList(List<Route> routeList) {
    this.routeList = routeList;
  }

  public Station getStartStation() {
    return startStation;
  }

  public void setStartStation(Station startStation) {
    this.startStation = startStation;
  }

  public Station getEndStation() {
    return endStation;
  }

  public void setEndStation(Station endStation) {
    this.endStation = endStation;
  }
}
