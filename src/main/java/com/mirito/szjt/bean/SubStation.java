package com.mirito.szjt.bean;

/**
 * One platform or stop of a station: its id, position text, coordinates, code and the distance from the user.
 */
public class SubStation extends Model {

  private static final long serialVersionUID = 3120519376628510348L;
  private String id = "";
  private String ename = "";
  private String position = "";
  private double lat;
  private double lon;
  private String code = "";
  private long distance;
  private String favId;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getEname() {
    return ename;
  }

  public void setEname(String ename) {
    this.ename = ename;
  }

  public String getPosition() {
    return position;
  }

  public void setPosition(String position) {
    this.position = position;
  }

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

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public long getDistance() {
    return distance;
  }

  public void setDistance(long distance) {
    this.distance = distance;
  }

  public String getFavId() {
    return favId;
  }

  public void setFavId(String favId) {
    this.favId = favId;
  }
}
