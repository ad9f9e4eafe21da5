/*
 * Holds one coach ticket office as read from JSON: its id, the name and code of its area, and its
 * station name and code, with unknown keys ignored.
 */
package com.velbelia.zjsz.coach.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * @description 客车售票处实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MotorStation implements Serializable {

    @JsonProperty("id")
    public String id;

    @JsonProperty("bus_areaname")
    public String areaName;

    @JsonProperty("bus_areacode")
    public String areaCode;

    @JsonProperty("bus_stationname")
    public String statioName;

    @JsonProperty("bus_stationcode")
    public String stationCode;
}
