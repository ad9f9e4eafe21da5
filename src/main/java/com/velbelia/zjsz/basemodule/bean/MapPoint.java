/*
 * Holds one map location from JSON with capitalized keys; distance, longitude and latitude arrive
 * as strings and must be parsed before any arithmetic.
 */
package com.velbelia.zjsz.basemodule.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MapPoint implements Serializable {
    //ID
    @JsonProperty("ID")
    public String id;
    //名字
    @JsonProperty("Name")
    public String name;
    //地址
    @JsonProperty("Address")
    public String address;
    //距离
    @JsonProperty("Distance")
    public String distance;
    //经纬度
    @JsonProperty("Longitude")
    public String longitude;
    @JsonProperty("Latitude")
    public String latitude;
}
