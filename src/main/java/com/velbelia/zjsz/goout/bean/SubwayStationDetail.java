/*
 * Extends SubwayStation with a SecondTime string read from JSON, plus its own workDayTime and
 * restDayTime fields; it is Java-serializable and ignores unknown keys.
 */
package com.velbelia.zjsz.goout.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 *         地铁站点详细信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubwayStationDetail extends SubwayStation implements Serializable
{
    @JsonProperty("WorkdayTime")
    public String workDayTime;
    @JsonProperty("RestdayTime")
    public String restDayTime;
    @JsonProperty("SecondTime")
    public String secondTime;

}
