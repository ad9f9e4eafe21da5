package com.velbelia.zjsz.allsearch.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 关键字类型----相关和场景。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchPlace implements Serializable{

    /**
     * 相关的tag标记。
     */
    @JsonProperty("Tag")
    public String tag;
    /**
     * 标记下的聚合点。
     */
    @JsonProperty("valueList")
    public List<BusinessInfo> BusinessInfos;


}
