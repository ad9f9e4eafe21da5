/*
 * Holds one subway line from JSON: its id, name, the Begin and End values, and separate workday
 * and rest-day time strings. Unknown keys are ignored.
 */
package com.velbelia.zjsz.goout.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Subway implements Serializable
{
    @JsonProperty("ID")
    public String id;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Begin")
    public String begin;
    @JsonProperty("End")
    public String end;
    @JsonProperty("WorkdayTime")
    public String workdayTime;
    @JsonProperty("RestdayTime")
    public String restdayTime;

}
