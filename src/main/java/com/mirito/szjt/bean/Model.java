/*
 * Base for named, kind-tagged data such as Line and Station. It stores a name and a
 * ServiceCenter.Kind, and maps the numeric category codes found in JSON to station or line kinds.
 */
package com.mirito.szjt.bean;

import com.mirito.szjt.data.ServiceCenter;

import java.io.Serializable;

public class Model implements Serializable {

  private static final long serialVersionUID = 7362200502521194735L;
  private ServiceCenter.Kind category;
  /**
   * Starts as an empty string rather than null, so Station.getNameAndCode can build on it even
   * before setName is called.
   */
  private String name = "";

  /**
   * Code 50 maps to a bus kind and code 1 to a subway kind; every other code returns null.
   * parseLineCategory uses the same codes for line kinds.
   */
  public static ServiceCenter.Kind parseStationCategory(int category) {
    ServiceCenter.Kind kind = null;
    switch (category) {
      case 50:
        kind = ServiceCenter.Kind.STATION_BUS;
        break;
      case 1:
        kind = ServiceCenter.Kind.STATION_SUBWAY;
        break;
      default:
        // do nothing
        break;
    }
    return kind;
  }

  public static ServiceCenter.Kind parseLineCategory(int category) {
    ServiceCenter.Kind kind = null;
    switch (category) {
      case 50:
        kind = ServiceCenter.Kind.LINE_BUS;
        break;
      case 1:
        kind = ServiceCenter.Kind.LINE_SUBWAY;
        break;
      default:
        // do nothing
        break;
    }
    return kind;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public ServiceCenter.Kind getCategory() {
    return category;
  }

  public void setCategory(ServiceCenter.Kind category) {
    this.category = category;
  }

}
