/*
 * Carries one hall's name, address, longitude, latitude and distance as strings read from JSON,
 * with the name and address keys bound to hallName and hallSite and any other keys ignored.
 */
package com.velbelia.zjsz.esurfing.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BusinessHall implements Serializable{

    /**营业厅名称*/
    @JsonProperty("name")
    public String hallName;

    /**营业厅地址*/
    @JsonProperty("address")
    public String hallSite;

    /**营业厅经度*/
    @JsonProperty("longitude")
    public String longitude;

    /**营业厅纬度*/
    @JsonProperty("latitude")
    public String latitude;

    /**营业厅距离*/
    @JsonProperty("distance")
    public String distance;
}
