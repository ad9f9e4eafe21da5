/*
 * Carries sign-in and gold data decoded from JSON. PersonApi uses it both for the single getGold
 * reply and for the items of the getSignInfo list.
 */
package com.velbelia.zjsz.activity.person.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The numeric and boolean fields are primitives, so a key missing from the JSON leaves 0 or false
 * rather than null. The gold field reads the key glod.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Gold implements Serializable {
    //今天是否已签到
    @JsonProperty("todaySigned")
    public boolean todaySigned ;
    //连续签到
    @JsonProperty("signnum")
    public int continuous;
    //总签到
    @JsonProperty("totalsign")
    public int signedDays;
    //备注
    @JsonProperty("remark")
    public String remark;
    //金币
    @JsonProperty("glod")
    public int gold;
    //签到次数
    @JsonProperty("continsign")
    public int continsign;
    //签到时间
    @JsonProperty("signtime")
    public String endTime;
}
