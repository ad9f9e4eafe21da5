/*
 * Holds the detail that getNote decodes: price, receive time and verification code, all as
 * Strings.
 */
package com.velbelia.zjsz.activity.person.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Field names don't follow the keys: getPrice holds price, getTime holds receivetime and noteInfo
 * holds verifycode. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Note implements Serializable{
    //价格
    @JsonProperty("price")
    public String getPrice;
    //领取时间
    @JsonProperty("receivetime")
    public String getTime;
    //验证码
    @JsonProperty("verifycode")
    public String noteInfo;

}
