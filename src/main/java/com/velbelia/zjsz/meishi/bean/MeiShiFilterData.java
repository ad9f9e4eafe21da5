/*
 * Holds the three filter lists from one JSON object: "categray" to firstList, "allmeishi" to
 * secondList and "area" to thirdList. Unknown keys are ignored, and a missing key leaves its list
 * null.
 */
package com.velbelia.zjsz.meishi.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MeiShiFilterData implements Serializable {
    @JsonProperty("categray")
    public List<MeiShiFilterItem> firstList;
    @JsonProperty("allmeishi")
    public List<MeiShiFilterItem> secondList;
    @JsonProperty("area")
    public List<MeiShiFilterItem> thirdList;
}
