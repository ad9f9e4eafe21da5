/*
 * One filter choice, with an id read from the JSON key uid and a display name.
 */
package com.velbelia.zjsz.travel.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SenceFilterItem implements Serializable {

    @JsonProperty("uid")
    public String id;
    @JsonProperty("name")
    public String name;
    /**
     * Never read from or written to JSON, so it is false on every freshly parsed item.
     */
    @JsonIgnore
    public boolean isChoose;
}
