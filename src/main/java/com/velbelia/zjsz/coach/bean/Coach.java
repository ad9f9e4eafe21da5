/*
 * Holds one coach trip as read from JSON. Each public String field takes the value of the JSON key
 * named in its annotation, and keys with no matching field are skipped instead of failing the
 * read.
 */
package com.velbelia.zjsz.coach.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * @description 长途车Item实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Coach implements Serializable {

    @JsonProperty("bus_startdate")
    public String startDate;

    @JsonProperty("bus_starttime")
    public String startTime;

    @JsonProperty("bus_level")
    public String coach_class_name;

    @JsonProperty("bus_no")
    public String coach_no;

    @JsonProperty("price")
    public String votePrice;

    /**
     * Filled from the bus_lastnum key and kept as the raw string, so any count must be parsed by
     * the caller.
     */
    @JsonProperty("bus_lastnum")
    public String isVotes;

    @JsonProperty("bus_fromstation")
    public String startSite;

    @JsonProperty("bus_tostation")
    public String endSite;

    @JsonProperty("bus_startstation")
    public String formSite;

    @JsonProperty("bus_arrivestation")
    public String bus_arrivestation;

    @JsonProperty("bus_arrivecode")
    public String bus_arrivecode;
}
