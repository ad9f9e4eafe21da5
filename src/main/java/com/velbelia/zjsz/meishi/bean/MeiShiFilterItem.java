/*
 * Holds one filter option, with an id and a name read from the JSON keys "uid" and "name".
 */
package com.velbelia.zjsz.meishi.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MeiShiFilterItem implements Serializable {
    @JsonProperty("uid")
    public String id;
    @JsonProperty("name")
    public String name;
    /**
     * This is a client-side selection flag kept out of JSON, so every parsed item starts with
     * false.
     */
    @JsonIgnore
    public boolean isChoose;
}
