package com.velbelia.zjsz.esurfing.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 天翼+图标
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ESurfingIcon implements Serializable{
    /**
     * 图标id
     */
    @JsonProperty("id")
    public String id;

    /**
     * 图标类型
     */
    @JsonProperty("tag_info")
    public String iconId;

    /**
     * 服务类型描述
     */
    @JsonProperty("tag_urlorapp")
    public String iconType;

    /**
     * 服务图标连接
     */
    @JsonProperty("tag_linkurl")
    public String iconLink;

    /**
     * 服务类型名称
     */
    @JsonProperty("name")
    public String iconName;

    /**
     * 服务图标链接
     */
    @JsonProperty("tag_logo")
    public String iconUrl;
}
