/*
 * Holds one comment parsed from JSON. Jackson maps each listed key onto its field and ignores any
 * other keys. Keys are matched exactly, so the capitalised "CommType", "UserFace" and "Points"
 * must appear that way in the data.
 */
package com.velbelia.zjsz.meishi.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 评论
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Discuss implements Serializable {

    @JsonProperty("uid")
    public String id;
    @JsonProperty("name")
    public String userName;
    @JsonProperty("time")
    public String commTime;
    @JsonProperty("CommType")
    public String commType;
    @JsonProperty("remark")
    public String commMark;
    @JsonProperty("UserFace")
    public String userFace;
    @JsonProperty("Points")
    public String points;
}
