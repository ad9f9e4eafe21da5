package com.velbelia.zjsz.allsearch.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velbelia.zjsz.goout.bean.PoiPoint;

import java.io.Serializable;
import java.util.List;

/**
 * 关键字类型----换乘和商家
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangeAndBusiness implements Serializable {
    /**
     * 相关商家
     */
    @JsonProperty("Business")
    public List<BusinessInfo> business;
    /**
     * 相关换乘
     */
    @JsonProperty("Changes")
    public List<PoiPoint> changes;
}
