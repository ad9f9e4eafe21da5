/*
 * Holds one entry of a SetMeal's items list, with its names, amounts, unit, start and end times
 * and state all read from JSON as strings.
 */
package com.velbelia.zjsz.esurfing.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SetMealItem implements Serializable{

    @JsonProperty("accuName")
    public String accuName;

    /**
     * The cumulationAlready, cumulationLeft and cumulationTotal keys map to already, left and
     * total; the values are text, so they must be parsed before any arithmetic.
     */
    @JsonProperty("cumulationAlready")
    public String already;

    @JsonProperty("cumulationLeft")
    public String left;

    @JsonProperty("cumulationTotal")
    public String total;

    @JsonProperty("catalogName")
    public String catalogName;

    @JsonProperty("offerName")
    public String offerName;

    @JsonProperty("unitName")
    public String unitName;

    @JsonProperty("endTime")
    public String endTime;

    @JsonProperty("startTime")
    public String startTime;

    @JsonProperty("state")
    public String state;
}
