package com.velbelia.zjsz.activ.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Title: 活动筛选的item数据对象
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivFilterItem implements Serializable {

    /** id */
    @JsonProperty("uid")
    public String id;

    /** 名称 */
    @JsonProperty("name")
    public String name;

    /** 是否被选中 */
    @JsonIgnore
    public boolean isChoose;
}
