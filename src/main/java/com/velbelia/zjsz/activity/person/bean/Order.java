/*
 * Holds one booking record decoded for getOrderList items and the getOrderInfo reply. It renames
 * server keys such as restaurantId to merchantId and bookTime to repastTime.
 */
package com.velbelia.zjsz.activity.person.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Only number is an int, so a missing bookPersonNum decodes as 0. Every other field is a String
 * and stays null when its key is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Order implements Serializable{
    //用户预定id
    @JsonProperty("uid")
    public String id;
    //商家id
    @JsonProperty("restaurantId")
    public String merchantId;
    //预订就餐时间
    @JsonProperty("bookTime")
    public String repastTime;
    //预定人数
    @JsonProperty("bookPersonNum")
    public int number;
    //用户姓名
    @JsonProperty("custName")
    public String userName;
    //用户电话
    @JsonProperty("custTel")
    public String tel;
    //商家地址
    @JsonProperty("address")
    public String address;
    //商家名
    @JsonProperty("name")
    public String orderName;
    //创建时间
    @JsonProperty("createTime")
    public String orderTime;

}
