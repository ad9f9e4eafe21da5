/*
 * Holds one prize entry decoded from JSON, with counts, gold cost, description, time window, image
 * links and an exchange flag.
 */
package com.velbelia.zjsz.activity.person.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Store implements Serializable{
    @JsonProperty("logo")
    public String imageUrl;

    @JsonProperty("id")
    public String id;

    @JsonProperty("prizename")
    public String name;

    @JsonProperty("price")
    public String price;

    @JsonProperty("lastnum")
    public String lastnum;
    //兑换所需
    @JsonProperty("glod")
    public String gold;

    /**
     * totalnum, lastnum and receivenum arrive as Strings and must be parsed before any arithmetic.
     */
    @JsonProperty("totalnum")
    public String count;

    @JsonProperty("receivenum")
    public String receivenum;
    @JsonProperty("desc")
    public String explain;

    //特惠活动开始时间
    @JsonProperty("opentime")
    public String startTime;

    @JsonProperty("deadtime")
    public String endTime;

    /**
     * isExchange is a boxed Boolean, so it stays null when the key is absent instead of defaulting
     * to false.
     */
    @JsonProperty("isExchange")
    public Boolean isExchange;

    @JsonProperty("imgurl")
    public String detailUrl;
}
