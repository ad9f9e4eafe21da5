/*
 * Describes one leg of a trip: a start and end SubStation, a stop count, a category code and the
 * lines that serve it. The lines and their joined names are worked out lazily from a
 * comma-separated id string through OffLineDataCenter, then cached in fields. getNames therefore
 * depends on getLines, and the Context matters only on the first call.
 */
package com.mirito.szjt.bean;

import android.content.Context;

import com.mirito.szjt.data.OffLineDataCenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Route implements Serializable {

//	1-地铁， 	2-步行 	50-公交
  public static final int TYPE_METRO = 1;
  public static final int TYPE_WALK = 2;
  public static final int TYPE_BUS = 50;
  
  private static final long serialVersionUID = -2592417264537495522L;
  private String ids;
  private String names;
  private SubStation startStation;
  private SubStation endStation;
  private int stationNum;
  private int category;
  private List<SubLine> lines;

  public String getIds() {
    return ids;
  }

  public void setIds(String ids) {
    this.ids = ids;
  }

  /**
   * Once names or lines are cached, later calls return the cached value and ignore setIds. If ids
   * was never set, both stay null. Example: lines named A and B give "A/B".
   */
  public String getNames(Context mContext) {
    if (names != null) {
      return names;
    }
    StringBuilder sb = new StringBuilder();
    if (getLines(mContext) != null) {
      int count = getLines(mContext).size();
      for (int j = 0; j < count; j++) {
        if (getLines(mContext).get(j) != null) {
          sb.append(getLines(mContext).get(j).getName());
          if (j != count - 1) {// 最后一个不加
            sb.append("/");
          }
        }
      }
      setNames(sb.toString());
    }
    return names;
  }

  public void setNames(String names) {
    this.names = names;
  }

  public SubStation getStartStation() {
    return startStation;
  }

  public void setStartStation(SubStation startStation) {
    this.startStation = startStation;
  }

  public SubStation getEndStation() {
    return endStation;
  }

  public void setEndStation(SubStation endStation) {
    this.endStation = endStation;
  }

  public int getStationNum() {
    return stationNum;
  }

  public void setStationNum(int stationNum) {
    this.stationNum = stationNum;
  }

  public int getCategory() {
    return category;
  }

  public void setCategory(int category) {
    this.category = category;
  }

  public List<SubLine> getLines(Context mContext) {
    if (lines != null) {
      return lines;
    }
    if (ids != null) {
      // Each comma-separated piece is looked up on its own, and any id with no match is dropped.
      String[] idArray = ids.split(",");
      List<SubLine> lines = new ArrayList<SubLine>();
      if (idArray != null) {
        for (int i = 0; i < idArray.length; i++) {
          String id = idArray[i];
          SubLine sub = OffLineDataCenter.findLineById(id, mContext);
          if (sub != null) {
            lines.add(sub);
          }
        }
      }
      if (lines != null) {
        // Sorting uses SubLine.compareTo, so the lines follow the numbers in their names rather
        // than the order of the ids.
        Collections.sort(lines);
      }
      setLines(lines);
    }
    // This is the field, because the local list is out of scope here. It was just set by setLines,
    // or is still null when ids is null.
    return lines;
  }

  public void setLines(List<SubLine> lines) {
    this.lines = lines;
  }
}
