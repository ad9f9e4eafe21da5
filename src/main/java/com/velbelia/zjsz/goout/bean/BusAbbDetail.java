/*
 * Extends BusAbb with a flag bound from the JSON key IsCollect; unknown keys are ignored.
 */
package com.velbelia.zjsz.goout.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BusAbbDetail extends BusAbb
{
    @JsonProperty("IsCollect")
    public boolean isCollect;
}
