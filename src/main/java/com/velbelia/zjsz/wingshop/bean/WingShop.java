/*
 * Jackson bean for one shop as returned by the list, keyword, by-type and e-shop requests in
 * WingShopApi. Each field is bound to a JSON key by @JsonProperty, so the Java names can differ
 * freely. Scores, distance and coordinates all arrive as Strings, so numeric use needs parsing.
 * Unknown keys are skipped.
 */
package com.velbelia.zjsz.wingshop.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WingShop implements Serializable{

    /***获取商家id*/
    @JsonProperty("shop_list_id")
    public String id;

    /***获取商家名称*/
    @JsonProperty("shop_list_storename")
    public String name;

    /***获取商家logo url*/
    @JsonProperty("shop_list_logo")
    public String imageUrl;

    /***获取商家描述*/
    @JsonProperty("shop_list_desc")
    public String intro;

    /***获取商家评分*/
    @JsonProperty("shop_list_avg_score")
    public String point;

    /***获取商家营业时间*/
    @JsonProperty("shop_list_hours")
    public String shopHours;

    /***获取商家地址*/
    @JsonProperty("shop_list_address")
    public String address;

    /***获取商家电话*/
    @JsonProperty("shop_list_phone")
    public String tel;

    /***获取商家优惠*/
    @JsonProperty("shop_list_extra1")
    public String discountName;


    /**
     * This is the only scalar key here without the shop_list_ prefix, so a rename on either side
     * must be kept in step.
     */
    @JsonProperty("distance")
    public String distance;

    /**
     * These fields keep the JSON key as their Java name. Renaming the Java field is safe only
     * while the annotation stays unchanged.
     */
    @JsonProperty("shop_list_circle_name")
    public String shop_list_circle_name;

    @JsonProperty("shop_list_aver")
    public String shop_list_aver;

    @JsonProperty("shop_list_ser_score")
    public String shop_list_ser_score;

    @JsonProperty("shop_list_headstore")
    public String shop_list_headstore;

    @JsonProperty("shop_list_region_name")
    public String shop_list_region_name;

    @JsonProperty("shop_list_storecode")
    public String shop_list_storecode;

    @JsonProperty("shop_list_topicinfo")
    public String shop_list_topicinfo;

    @JsonProperty("shop_list_discuss_time")
    public String shop_list_discuss_time;

    @JsonProperty("shop_list_traffic")
    public String shop_list_traffic;

    /**
     * Latitude and longitude come back as Strings, the same form in which WingShopApi sends the
     * caller's coordinates.
     */
    @JsonProperty("shop_list_latitude")
    public String latitude;

    @JsonProperty("shop_list_longitude")
    public String longitude;

    @JsonProperty("shop_list_pro_score")
    public String shop_list_pro_score;

    @JsonProperty("shop_list_env_score")
    public String shop_list_env_score;

    /**
     * The nested "events" array is decoded into WingShopActiv beans, the same type used by
     * WingShopDetail.activ.
     */
    @JsonProperty("events")
    public List<WingShopActiv> activs;



}
