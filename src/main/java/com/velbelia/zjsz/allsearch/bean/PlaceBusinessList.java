package com.velbelia.zjsz.allsearch.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 商家信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlaceBusinessList implements Serializable {
    /**
     * 该场景下的商家信息
     */
    @JsonProperty("TypeList")
    public List<BusinessList> businessInfos;


}
