/*
 * Holds one direction of a line: its id, category code, direction and name, plus a favourite id
 * and time, train and station fields that are filled in elsewhere. fromInfo builds one from a
 * LineInfo, and getNameForSubway shortens names that start with 轨道. compareTo sorts by the number
 * parsed from the name, which Route relies on when it orders its lines.
 */
package com.mirito.szjt.bean;

import com.mirito.szjt.util.CommonUtils;

import java.io.Serializable;

/**
 * 子线路
 */
public class SubLine implements Serializable, Comparable<SubLine> {

  private static final long serialVersionUID = 1410566764143562171L;
  private String id;
  /**
   * Kept as a String; Line.getList stores the numeric JSON Category here, such as "50", not a
   * ServiceCenter.Kind.
   */
  private String category;
  private String direction;
  private String name;
  private String favId;
  private String inTime;
  private String directionType;
  private boolean isTomorrow;
  private String inTimeSecond;
  private int inTrainId;
  private int inStationId;
  private int inTrainIdSecond;
  
  /**
   * Copies only id, name and direction; every other field keeps its default of null, 0 or false. A
   * null info gives null.
   */
  public static SubLine fromInfo(LineInfo info) {
    if (info == null) {
      return null;
    }

    SubLine line = new SubLine();
    line.setId(info.getId());
    line.setName(info.getName());
    line.setDirection(info.getDirection());

    return line;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getDirection() {
    return direction;
  }

  public void setDirection(String direction) {
    this.direction = direction;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getFavId() {
    return favId;
  }

  public void setFavId(String favId) {
    this.favId = favId;
  }

  @Override
  public String toString() {
    return name;
  }

  public String getInTime() {
    return inTime;
  }

  public void setInTime(String inTime) {
    this.inTime = inTime;
  }

  public String getDirectionType() {
    return directionType;
  }

  public void setDirectionType(String directionType) {
    this.directionType = directionType;
  }

  public String getInTimeSecond() {
    return inTimeSecond;
  }

  public void setInTimeSecond(String inTimeSecond) {
    this.inTimeSecond = inTimeSecond;
  }

  public boolean isTomorrow() {
    return isTomorrow;
  }

  public void setTomorrow(boolean isTomorrow) {
    this.isTomorrow = isTomorrow;
  }

  public int getInTrainId() {
    return inTrainId;
  }

  public void setInTrainId(int inTrainId) {
    this.inTrainId = inTrainId;
  }

  public int getInStationId() {
    return inStationId;
  }

  public void setInStationId(int inStationId) {
    this.inStationId = inStationId;
  }

  public int getInTrainIdSecond() {
    return inTrainIdSecond;
  }

  public void setInTrainIdSecond(int inTrainIdSecond) {
    this.inTrainIdSecond = inTrainIdSecond;
  }

  public String getNameForSubway() {
    // Names that are null or that do not start with 轨道 come back unchanged.
    if (name == null || !name.startsWith("轨道")) {
      return name;
    }
    String temp = name.replace("轨道交通", "");
    // A trailing 站 is cut off unless the remaining text is one character long or ends with 车站. For
    // example, a remainder of "X站" becomes "X", while "X车站" stays as it is.
    if (temp.length() > 1 && !temp.endsWith("车站") && temp.endsWith("站")) {
      temp = temp.substring(0, temp.length() - 1);
    }
    return temp;
  }
  
  @Override
  public int compareTo(SubLine another) {
    int result = 0;
    String text1 = CommonUtils.getDigit(getName());
    String text2 = CommonUtils.getDigit(another.getName());
    try {
      int num1 = Integer.parseInt(text1);
      int num2 = Integer.parseInt(text2);
      // This is the same ordering as Line and LineInfo use: numeric when both texts parse as ints,
      // string order otherwise.
      result = (num1 > num2) ? 1 : ((num1 == num2) ? 0 : -1);
    } catch (NumberFormatException e) {
      result = text1.compareTo(text2);
    }
    return result;
  }
}
