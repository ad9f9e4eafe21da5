/*
 * Holds one exchange record decoded from JSON: value, goods name, gold spent, exchange code, time
 * and goods id, all as Strings.
 */
package com.velbelia.zjsz.activity.person.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExchangeStore implements Serializable{
    //兑奖价值
    @JsonProperty("price")
    public String price;

    //兑奖名称
    @JsonProperty("goodsname")
    public String name;

    //消耗金币
    @JsonProperty("gold")
    public String gold;

    //兑换码
    @JsonProperty("exchangecode")
    public String exchangeCode;

    //兑换时间
    @JsonProperty("exchangetime")
    public String exchangeTime;

    //商品id
    @JsonProperty("id")
    private String id;
}
