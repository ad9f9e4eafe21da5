package com.velbelia.zjsz.activ.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Title: 评论回复的数据对象
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class Comment implements Serializable {

    /** id */
    @JsonProperty("ID")
    public String id;

    /** 用户头像 */
    @JsonProperty("UserFace")
    public String userFace;

    /** 用户名 */
    @JsonProperty("UserName")
    public String userName;

    /** 评论内容 */
    @JsonProperty("CommMark")
    public String commMark;

    /** 评论时间 */
    @JsonProperty("CommTime")
    public String commTime;
    /** 评分 */
    @JsonProperty("Points")
    public String points;
    /** 评论类型 */
    @JsonProperty("CommType")
    public String commType;
}
