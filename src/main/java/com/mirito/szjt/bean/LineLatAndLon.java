/*
 * Reads latitude/longitude pairs from JSON, either a single object or an array of them, into
 * serializable point objects.
 */
package com.mirito.szjt.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineLatAndLon implements Serializable {
  private static final long serialVersionUID = 9010321334618871579L;

  private double lat;
  private double lon;

  public double getLat() {
    return lat;
  }

  public void setLat(double lat) {
    this.lat = lat;
  }

  public double getLon() {
    return lon;
  }

  public void setLon(double lon) {
    this.lon = lon;
  }
  
  public static LineLatAndLon fromJsonObject( JSONObject obj){
    LineLatAndLon line = new LineLatAndLon();
    
    // optDouble returns NaN when a key is missing or not a number, so a point can hold NaN instead
    // of failing.
    line.lat = obj.optDouble("lat");
    line.lon = obj.optDouble("lon");
    
    return line;
  }
  
  public static List<LineLatAndLon> fromJsonArray( JSONArray array) throws JSONException {
    
    List<LineLatAndLon> stationList = new ArrayList<LineLatAndLon>();
    
    for (int i = 0; i < array.length(); i++) {
      // Every element must be a JSON object, or getJSONObject throws JSONException and no list is
      // returned.
      stationList.add(LineLatAndLon.fromJsonObject(array.getJSONObject(i))) ;
    }
    
    return stationList;
  }

}
