package com.mirito.szjt.bean;

/**
 * 线路的首末班时间和首末站
 */
public class LineTime {

  private String firstTime;
  private String lastTime;
  private String firstStationName;
  private String lastStationName;
  private String firstStationId;
  private String lastStationId;

  public String getFirstTime() {
    return firstTime;
  }

  public void setFirstTime(String firstTime) {
    this.firstTime = firstTime;
  }

  public String getLastTime() {
    return lastTime;
  }

  public void setLastTime(String lastTime) {
    this.lastTime = lastTime;
  }

  public String getFirstStationName() {
    return firstStationName;
  }

  public void setFirstStationName(String firstStationName) {
    this.firstStationName = firstStationName;
  }

  public String getLastStationName() {
    return lastStationName;
  }

  public void setLastStationName(String lastStationName) {
    this.lastStationName = lastStationName;
  }

  public void setFirstStationId(String firstStationId) {
    this.firstStationId = firstStationId;
  }

  public void setLastStationId(String lastStationId) {
    this.lastStationId = lastStationId;
  }
}
