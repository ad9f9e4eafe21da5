/*
 * Adds a collected flag, bound from the JSON key IsCollect, to a RailWay record.
 */
package com.velbelia.zjsz.goout.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RailWayDetail extends RailWay
{

    /**
     * 0 不收藏 1 收藏
     */
    @JsonProperty("IsCollect")
    public boolean isCollect;

}
