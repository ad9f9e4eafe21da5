package com.mirito.szjt.data;

/**
 * 苏州行数据服务：线路、站点、实时信息和换乘方案
 */
public class ServiceCenter {

  /** 线路和站点的种类 */
  public enum Kind {
    LINE_BUS, LINE_SUBWAY, STATION_BUS, STATION_SUBWAY
  }
}
