/*
 * Builds stations from a JSON object keyed by station name; each value holds an English name, a
 * category code and an INFO array with one entry per sub-station. Every SubStation copies the
 * station's name, English name and kind, then adds its own id, position, coordinates and code.
 * getNameAndCode, which toString also uses, joins the name with each sub-station code.
 */
package com.mirito.szjt.bean;

import com.mirito.szjt.data.ServiceCenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Station extends Model {

  private static final long serialVersionUID = -4014644868135029174L;
  private String ename = "";
  private List<SubStation> subStationList;

  public static List<Station> getList(JSONObject object) throws JSONException {
    List<Station> lists = new ArrayList<Station>();
    for (Iterator<String> it = object.keys(); it.hasNext();) {
      Station station = new Station();
      String key = it.next();
      station.setName(key);// 名字
      // Each value must be an object containing an INFO array, or getJSONObject or getJSONArray
      // throws JSONException and nothing is returned.
      JSONObject info = object.getJSONObject(key);
      String ename = info.optString("EName");
      station.setEname(ename);
      int category = info.optInt("CATEGORY");
      // A CATEGORY of 1 or 50 gives a subway or bus kind. Any other value gives null, including a
      // missing key, which optInt reads as 0.
      ServiceCenter.Kind kind = parseStationCategory(category);
      station.setCategory(kind);

      JSONArray array = info.getJSONArray("INFO");
      List<SubStation> subs = new ArrayList<SubStation>();
      for (int i = 0; i < array.length(); i++) {
        SubStation subStation = new SubStation();
        JSONObject secondObj = array.getJSONObject(i);
        subStation.setId(secondObj.optString("ID"));// id
        subStation.setName(key);
        subStation.setEname(ename);
        subStation.setCategory(kind);
        subStation.setPosition(secondObj.optString("Position"));// 位置
        // Missing coordinates become NaN through optDouble.
        subStation.setLat(secondObj.optDouble("lat"));
        subStation.setLon(secondObj.optDouble("lon"));
        subStation.setCode(secondObj.optString("Code"));
        subs.add(subStation);
      }
      station.setSubStationList(subs);
      lists.add(station);
    }
    return lists;
  }

  public String getEname() {
    return ename;
  }

  public void setEname(String ename) {
    this.ename = ename;
  }

  public List<SubStation> getSubStationList() {
    return subStationList;
  }

  public void setSubStationList(List<SubStation> subStationList) {
    this.subStationList = subStationList;
  }

  /**
   * Example: a name "A" with sub-station codes "x" and "y" gives "A-x-y". Without a sub-station
   * list, the name alone is returned.
   */
  public String getNameAndCode() {
    StringBuilder sb = new StringBuilder(getName());
    if (subStationList != null) {
      for (SubStation sta : subStationList) {
        sb.append("-").append(sta.getCode());
      }
    }
    return sb.toString();
  }
  
  @Override
  public String toString() {
    return getNameAndCode();
  }
}
