/*
 * Holds data about one line as two parallel sets of direction, station and distance. copy()
 * duplicates an instance, and compareTo orders instances by the number parsed from their names,
 * the same way Line and SubLine do.
 */
package com.mirito.szjt.bean;

import com.mirito.szjt.util.CommonUtils;

import java.io.Serializable;

public class LineInfo implements Serializable, Comparable<LineInfo> {

  private static final long serialVersionUID = 1L;
  private String            id;
  private String            name;
  private String            direction;
  private String            station;
  private int               distance;

  /**
   * These Second fields are a second set alongside direction, station and distance. They stay null
   * or 0 until set.
   */
  private String            directionSecond;
  private String            stationSecond;
  private int               distanceSecond;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDirection() {
    return direction;
  }

  public void setDirection(String direction) {
    this.direction = direction;
  }

  public String getStation() {
    return station;
  }

  public void setStation(String station) {
    this.station = station;
  }

  public int getDistance() {
    return distance;
  }

  public void setDistance(int distance) {
    this.distance = distance;
  }

  public String getDirectionSecond() {
    return directionSecond;
  }

  public void setDirectionSecond(String directionSecond) {
    this.directionSecond = directionSecond;
  }

  public String getStationSecond() {
    return stationSecond;
  }

  public void setStationSecond(String stationSecond) {
    this.stationSecond = stationSecond;
  }

  public int getDistanceSecond() {
    return distanceSecond;
  }

  public void setDistanceSecond(int distanceSecond) {
    this.distanceSecond = distanceSecond;
  }

  /**
   * Copies all eight fields one by one. Since every field is a String or an int, changing the copy
   * through its setters never alters the original.
   */
  public LineInfo copy() {
    LineInfo newInstance = new LineInfo();
    newInstance.id = id;
    newInstance.name = name;
    newInstance.station = station;
    newInstance.stationSecond = stationSecond;
    newInstance.direction = direction;
    newInstance.directionSecond = directionSecond;
    newInstance.distance = distance;
    newInstance.distanceSecond = distanceSecond;
    return newInstance;
  }

  @Override
  public int compareTo(LineInfo another) {
    int result = 0;
    String text1 = CommonUtils.getDigit(getName());
    String text2 = CommonUtils.getDigit(another.getName());
    try {
      int num1 = Integer.parseInt(text1);
      int num2 = Integer.parseInt(text2);
      // Example: names whose getDigit texts are "12" and "3" give 1, so 12 sorts after 3. If
      // either text is not an integer, Integer.parseInt throws and the comparison falls back to
      // String.compareTo.
      result = (num1 > num2) ? 1 : ((num1 == num2) ? 0 : -1);
    } catch (NumberFormatException e) {
      result = text1.compareTo(text2);
    }
    return result;
  }
}
