/*
 * Holds a compact point of interest read from JSON, with its ID, logo URL, name, address, phone,
 * distance, coordinates and tags all kept as strings.
 */
package com.velbelia.zjsz.allsearch.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 小POI点
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SmallPoi implements Serializable{
    @JsonProperty("ID")
    public String id;

    @JsonProperty("logo")
    public String imageUrl;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Adress")
    public String address;
    @JsonProperty("Phone")
    public String tel;
    @JsonProperty("Distance")
    public String distance;
    @JsonProperty("Latitude")
    public String latitude;
    @JsonProperty("Longitude")
    public String longitude;
    /**
     * Tags arrive as one string, not a list.
     */
    @JsonProperty("Tags")
    public String tags;

}
