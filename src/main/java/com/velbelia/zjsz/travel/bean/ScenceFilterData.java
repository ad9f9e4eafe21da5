/*
 * Holds the single reply of getFilterData as three SenceFilterItem lists, which Jackson reads from
 * the JSON keys topic, areas and theme; other keys are skipped.
 */
package com.velbelia.zjsz.travel.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScenceFilterData implements Serializable {
    @JsonProperty("topic")
    public List<SenceFilterItem> firstList;
    @JsonProperty("areas")
    public List<SenceFilterItem> secondList;
    @JsonProperty("theme")
    public List<SenceFilterItem> thirdList;

}
