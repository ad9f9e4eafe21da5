package com.velbelia.zjsz.allsearch.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velbelia.zjsz.goout.bean.RailWay;

import java.io.Serializable;
import java.util.List;

/**
 *@description 关键字类型----站点和商家
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StationAndBusiness implements Serializable {
    /**
     * 地铁站
     */
    @JsonProperty("RailWay")
    public RailWay railWay;
    /**
     * 相关商家
     */
    @JsonProperty("Business")
    public List<BusinessInfo> business;
}
