package com.velbelia.zjsz.activ.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Title: 活动详情菜单数据对象
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivDetailMenu implements Serializable {

    /** id */
    @JsonProperty("id")
    public String menuId;

    /** 菜单名称 */
    @JsonProperty("name")
    public String menuName;

    /** 菜单内容 */
    @JsonProperty("content")
    public String content;
}
