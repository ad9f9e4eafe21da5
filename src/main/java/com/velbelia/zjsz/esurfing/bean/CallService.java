package com.velbelia.zjsz.esurfing.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 服务电话
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CallService implements Serializable {
    /**电话号码*/
    @JsonProperty("phone")
    public String telNo;
    /**电话对应的名称*/
    @JsonProperty("name")
    public String telName;
}
