/*
 * Jackson bean for one activity entry that maps JSON keys onto public fields and ignores unknown
 * keys. The nested "details" object binds to ActivDetails and the "imgs" array binds to a list of
 * ActivImage.
 */
package com.velbelia.zjsz.activ.html.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivDetail implements Serializable{
    @JsonProperty("info_list_title")
    public String info_list_title;
    @JsonProperty("info_list_subtitle")
    public String info_list_subtitle;
    /**
     * The JSON key info_list_id lands in the field named id.
     */
    @JsonProperty("info_list_id")
    public String id;
    @JsonProperty("info_list_biglogo")
    public String info_list_biglogo;
    @JsonProperty("info_list_smlogo")
    public String info_list_smlogo;
    @JsonProperty("details")
    public ActivDetails activDetails;
    @JsonProperty("imgs")
    public List<ActivImage> imgList;
    @JsonProperty("info_list_iscan_join")
    public String isCanJoin;//是否可以报名
}
