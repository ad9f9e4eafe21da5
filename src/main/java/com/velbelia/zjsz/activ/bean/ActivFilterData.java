package com.velbelia.zjsz.activ.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Title: 活动筛选的数据对象
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivFilterData implements Serializable {

    /** 第一组菜单内容 */
    @JsonProperty("Time")
    public List<ActivFilterItem> firstList;

    /** 第二组菜单内容 */
    @JsonProperty("Area")
    public List<ActivFilterItem> secondList;

    /** 第三组菜单内容 */
    @JsonProperty("Theme")
    public List<ActivFilterItem> thirdList;

}
