/*
 * Jackson bean for an activity's detail block: error message, description, address, fee, join
 * type, and sign-up and activity times; unknown JSON keys are ignored.
 */
package com.velbelia.zjsz.activ.html.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 活动详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivDetails implements Serializable{
    /**
     * 错误信息
     */
    @JsonProperty("errmsg")
    public String errorMessage;
    /**
     * 活动内容
     */
    @JsonProperty("info_detail_desc")
    public String content;
    @JsonProperty("info_detail_address")
    public String address;
    /**
     * The fee, fee flag, join type and all four times stay raw strings; nothing here parses them
     * into numbers, booleans or dates.
     */
    @JsonProperty("info_detail_single_fee")//收费
    public String single_fee;
    @JsonProperty("info_detail_isfee")//是否收费
    public String isfee;
    @JsonProperty("info_detail_join_type")//参与类型
    public String joinType;
    @JsonProperty("info_detail_signstart_time")//报名开始时间
    public String signstart_time;
    @JsonProperty("info_detail_signend_time")//报名结束时间
    public String signend_time;
    @JsonProperty("info_detail_start_time")//活动开始时间
    public String beginTime;
    @JsonProperty("info_detail_end_time")//活动结束时间
    public String endTime;
}
