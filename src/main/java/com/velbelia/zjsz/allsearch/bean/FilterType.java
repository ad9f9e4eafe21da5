/*
 * Holds one filter group as read from JSON, with its ID, name and list of FilterItem options;
 * unknown keys are ignored.
 */
package com.velbelia.zjsz.allsearch.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterType  implements Serializable {

    @JsonProperty("ID")
    public String id;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Name")
    public List<FilterItem> items;


}
