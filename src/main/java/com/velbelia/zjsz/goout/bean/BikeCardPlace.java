/*
 * Data holder for one public bicycle card top-up point, filled from JSON by Jackson with unknown
 * keys skipped instead of failing, and Java-serializable.
 */
package com.velbelia.zjsz.goout.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 *         公共自行车充值点
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BikeCardPlace implements Serializable
{
    @JsonProperty("ID")
    public String id;
    @JsonProperty("ID")
    public String address;
    @JsonProperty("ID")
    public String name;
    @JsonProperty("ID")
    public String tiem;
}
