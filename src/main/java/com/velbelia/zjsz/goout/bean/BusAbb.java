package com.velbelia.zjsz.goout.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 公交线路（一个方向）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BusAbb implements Serializable
{
    @JsonProperty("LineGuid")
    public String lineGuid;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("End")
    public String end;
    @JsonProperty("Stations")
    public String stations;
}
