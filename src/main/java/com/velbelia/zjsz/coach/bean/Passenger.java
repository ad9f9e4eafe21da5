/*
 * Holds one saved coach passenger as read from JSON. Each field is keyed by the
 * passenger_-prefixed name in its annotation, and unknown keys are ignored. isChecked is the only
 * field without an annotation and the only one given a starting value.
 */
package com.velbelia.zjsz.coach.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * @description 长途车乘客实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Passenger implements Serializable {

    @JsonProperty("passenger_id")
    public String passenger_id;

    @JsonProperty("passenger_name")
    public String passenger_name;

    @JsonProperty("passenger_phone")
    public String passenger_phone;

    @JsonProperty("passenger_cardno")
    public String passenger_cardno;

    @JsonProperty("passenger_model")
    public String passenger_model;

    @JsonProperty("passenger_bind_uid")
    public String passenger_bind_uid;

    @JsonProperty("passenger_bind_uphone")
    public String passenger_bind_uphone;

    @JsonProperty("passenger_subtime")
    public String passenger_subtime;

    @JsonProperty("passenger_islock")
    public String passenger_islock;

    @JsonProperty("passenger_isdel")
    public String passenger_isdel;

    @JsonProperty("passenger_extra1")
    public String passenger_extra1;

    @JsonProperty("passenger_extra2")
    public String passenger_extra2;

    @JsonProperty("passenger_extra3")
    public String passenger_extra3;

    /**
     * Starts as false for every new instance, so a passenger begins unselected until code or data
     * sets it. Because it is a Boolean object rather than a primitive, it can also be set to null.
     */
    public Boolean isChecked = false;
}
