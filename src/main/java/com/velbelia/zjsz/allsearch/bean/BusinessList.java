package com.velbelia.zjsz.allsearch.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velbelia.zjsz.activ.bean.CityActiv;

import java.io.Serializable;
import java.util.List;

/**
 * 商家类型和商家列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BusinessList implements Serializable{
    /**
     * 商家类型
     */
    @JsonProperty("Tag")
    public String tag;
    /**
     * 商家列表
     */
    @JsonProperty("Business")
    public List<BusinessInfo> businessInfos;
    /**
     * 活动商家列表
     */
    @JsonProperty("ActivBusiness")
    public List<CityActiv> activBusinessInfos;
}
