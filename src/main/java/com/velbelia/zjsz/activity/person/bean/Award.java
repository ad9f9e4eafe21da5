/*
 * Holds one prize record decoded from JSON, with name, amount, win time, exchange code and id all
 * kept as Strings.
 */
package com.velbelia.zjsz.activity.person.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 获奖记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Award implements Serializable{
    //获奖活动名称
    @JsonProperty("prizename")
    public String prizeName;
    //获奖金额
    @JsonProperty("price")
    public String price;
    //获奖日期
    @JsonProperty("wintime")
    public String winTime;
    //兑奖码
    @JsonProperty("exchangecode")
    public String exchangeCode;
    /**
     * id is kept as raw text like price, so nothing numeric is parsed during decoding.
     */
    @JsonProperty("id")
    public String id;
}
