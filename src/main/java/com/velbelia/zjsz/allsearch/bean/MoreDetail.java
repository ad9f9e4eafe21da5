/*
 * Holds the detail of a merchant or scene as read from JSON, using the same keys as BusinessInfo.
 * It has no ignore-unknown setting, unlike the other beans, so whether an extra key fails parsing
 * depends on how the ObjectMapper is configured.
 */
package com.velbelia.zjsz.allsearch.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velbelia.zjsz.travel.bean.SceneDetailIMG;

import java.io.Serializable;
import java.util.List;

/**
 * @descriptionion 商家和场景详情
 */
public class MoreDetail implements Serializable {
    /**
     * 图片
     */
    @JsonProperty("logo")
    public String imgUrl;
    /**
     * 名字
     */
    @JsonProperty("ImgInto")
    public String name;
    /**
     * 类型
     */
    @JsonProperty("Type")
    public String type;
    /**
     * 地址
     */
    @JsonProperty("Adress")
    public String adress;
    /**
     * 均价
     */
    @JsonProperty("Price")
    public String price;
    /**
     * 电话
     */
    @JsonProperty("Tel")
    public String tel;
    /**
     * 距离
     */
    @JsonProperty("Distance")
    public String distance;
    /**
     * 经度
     */
    @JsonProperty("longitude")
    public String longitude;
    /**
     * 纬度
     */
    @JsonProperty("latitude")
    public String latitude;


    /**
     * id
     */
    @JsonProperty("ID")
    public String id;

    /**
     * Introduction text, read from the desc key.
     */
    @JsonProperty("desc")
    public String intro;

    /**
     * Image list read from ImageUrl; the single image URL comes from logo instead.
     */
    @JsonProperty("ImageUrl")
    public List<SceneDetailIMG> imgList;




}
