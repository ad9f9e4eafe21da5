/*
 * Holds a point of interest with its name, region, address and coordinates as strings, filled
 * either by Jackson or directly in code.
 */
package com.velbelia.zjsz.goout.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PoiPoint implements Serializable
{
    @JsonProperty("ID")
    public String id;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Region")
    public String region;
    @JsonProperty("Address")
    public String address;
    @JsonProperty("Longitude")
    public String longitude;
    @JsonProperty("Latitude")
    public String latitude;
    /**
     * No-argument constructor that Jackson needs before it sets the annotated public fields.
     */
    public PoiPoint()
    {

    }
    /**
     * Builds a point in code, storing each argument as given, nulls included, with no checks.
     */
    public PoiPoint(String id, String name, String region, String address,
            String longitude, String latitude)
    {
        this.id = id;
        this.name = name;
        this.region = region;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
    }

}
