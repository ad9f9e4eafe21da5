/*
 * Holds one broadband record read from JSON by Jackson, with keys such as bbId and requestAction
 * bound to differently named fields; isEnabled has no key mapping, so it stays false unless the
 * input has an isEnabled key.
 */
package com.velbelia.zjsz.esurfing.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BroadBand implements Serializable {

    /**
     * 宽带id
     */
    @JsonProperty("bbId")
    public String broadId;

    /**
     * 宽带名称（无线极光宽带）
     */
    @JsonProperty("bbName")
    public String typeName;

    /**
     * 宽带价格（200元/月）
     */
    @JsonProperty("bbPrice")
    public String broadPrice;

    /**
     * 申请时间
     */
    @JsonProperty("requestTime")
    public String applyTime;

    /**
     * 申请状态（Y）
     */
    @JsonProperty("requestAction")
    public String broadState;

    /**
     * 宽带的使用状态
     */
    public Boolean isEnabled = false;


}
