package com.velbelia.zjsz.allsearch.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velbelia.zjsz.goout.bean.PoiPoint;

import java.io.Serializable;
import java.util.List;

/**
 * @description 标注出的点
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PoiPointList implements Serializable {
    /**
     * 点的列表
     */
    @JsonProperty("Changes")
    public List<PoiPoint> changes;

}
