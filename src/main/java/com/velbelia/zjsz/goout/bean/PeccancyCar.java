/*
 * Holds one traffic violation record for a vehicle from JSON: plate, vehicle type, place,
 * description, the Money and Integration values, time, state and coordinates. All of these are
 * kept as strings, so numeric values are never parsed here.
 */
package com.velbelia.zjsz.goout.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PeccancyCar implements Serializable
{
    @JsonProperty("CarNo")
    public String carCode;
    @JsonProperty("CarType")
    public String carType;
    @JsonProperty("ID")
    public String id;
    @JsonProperty("Adress")
    public String address;
    @JsonProperty("Description")
    public String description;
    @JsonProperty("Money")
    public String money;
    @JsonProperty("Integration")
    public String integration;
    @JsonProperty("Time")
    public String time;
    @JsonProperty("State")
    public String state;
    @JsonProperty("Longitude")
    public String longitude;
    @JsonProperty("Latitude")
    public String latitude;
}
