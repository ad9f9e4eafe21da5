package com.velbelia.zjsz.activ.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Title: 活动专区数据对象
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupActiv implements Serializable {

    /** id*/
    @JsonProperty("Id")
    public String id;

    /** 名称 */
    @JsonProperty("Name")
    public String name;

    /** 头部图片 */
    @JsonProperty("ImgUrl")
    public String imgUrl;

    /** 描述 */
    @JsonProperty("ImgSubtitle")
    public String imgSubtitle;

    /** 内容 */
    @JsonProperty("ImgIntro")
    public String imgIntro;
}
