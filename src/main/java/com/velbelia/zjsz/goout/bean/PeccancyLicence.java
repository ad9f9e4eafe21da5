/*
 * Holds a licence violation entry read from JSON, with id, number, money, address and a paid flag;
 * unknown keys are ignored.
 */
package com.velbelia.zjsz.goout.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PeccancyLicence implements Serializable
{
    @JsonProperty("ID")
    public String id;
    @JsonProperty("ID")
    public String no;
    @JsonProperty("ID")
    public String money;
    @JsonProperty("ID")
    public String address;
    /**
     * The field is a primitive boolean, so it stays false whenever no value is bound.
     */
    @JsonProperty("ID")
    public boolean isPay;
}
