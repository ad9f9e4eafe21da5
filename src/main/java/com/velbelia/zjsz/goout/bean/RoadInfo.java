/*
 * Holds one road-condition report from JSON: state, title, type, content, time, distance and
 * coordinates, all as strings. The keys distance and time are lowercase while the others are
 * capitalised, and Jackson matches keys case-sensitively by default.
 */
package com.velbelia.zjsz.goout.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 *         路况播报
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoadInfo implements Serializable
{
    @JsonProperty("ID")
    public String id;
    @JsonProperty("State")
    public String state;
    @JsonProperty("Title")
    public String title;
    @JsonProperty("Longitude")
    public String longitude;
    @JsonProperty("Latitude")
    public String latitude;
    @JsonProperty("distance")
    public String distance;
    @JsonProperty("Type")
    public String type;
    @JsonProperty("time")
    public String time;
    @JsonProperty("Content")
    public String content;
}
