package com.mirito.szjt.bean;

import java.io.Serializable;

/**
 * 线路上的一个站点：名称、编号、站台编码和到站、离站时间
 */
public class StationInfo implements Serializable {

  private static final long serialVersionUID = 5093274406372612281L;
  private String name;
  private String id;
  private String code;
  private String inTime;
  private String outTime;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getInTime() {
    return inTime;
  }

  public void setInTime(String inTime) {
    this.inTime = inTime;
  }

  public String getOutTime() {
    return outTime;
  }

  public void setOutTime(String outTime) {
    this.outTime = outTime;
  }
}
