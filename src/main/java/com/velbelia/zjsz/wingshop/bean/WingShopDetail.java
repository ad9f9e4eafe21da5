/*
 * Jackson bean for a single shop's detail view, including its images and events. Its JSON keys
 * differ from WingShop's for the same data, so the two classes are not interchangeable.
 */
package com.velbelia.zjsz.wingshop.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * @desc：商家详细信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WingShopDetail implements Serializable{

    /**
     * 获取商家id
     */
    @JsonProperty("id")
    public String id;

    /**
     * The Java field names match WingShop's (name, intro, tel, address, point), but the JSON keys
     * are unprefixed.
     */
    @JsonProperty("shopname")
    public String name;

    @JsonProperty("shopbrief")
    public String intro;

    @JsonProperty("shopphone")
    public String tel;

    @JsonProperty("adress")
    public String address;

    @JsonProperty("averpoint")
    public String point;

    @JsonProperty("longitude")
    public String longitude;

    @JsonProperty("latitude")
    public String latitude;

    /**
     * Decoded into WingShopImg beans. The field is null if "imgs" is absent.
     */
    @JsonProperty("imgs")
    public List<WingShopImg> esImages;

    @JsonProperty("events")
    public List<WingShopActiv> activ;
}
