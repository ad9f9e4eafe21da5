/*
 * Carries one merchant record deserialized by Jackson, mapping capitalized JSON keys onto public
 * string fields and skipping keys it doesn't declare. The merchant lists in the other search beans
 * hold instances of this class, and its JSON keys are the same set that MoreDetail reads.
 */
package com.velbelia.zjsz.allsearch.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velbelia.zjsz.travel.bean.SceneDetailIMG;

import java.io.Serializable;
import java.util.List;

/**
 * 商家信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BusinessInfo implements Serializable{

    /**
     * 商家名字
     */
    @JsonProperty("ImgInto")
    public String imgInto;
    /**
     * 商家地址
     */
    @JsonProperty("Adress")
    public String adress;

    /**
     * 商家logo
     */
    @JsonProperty("logo")
    public String imageUrl;

    /**
     * 商家类型
     */
    @JsonProperty("Type")
    public String type;

    /**
     * 商家均价
     */
    @JsonProperty("Price")
    public String price;

    /**
     * 商家距离
     */
    @JsonProperty("Distance")
    public String distance;

    /**
     * 商家电话
     */
    @JsonProperty("Tel")
    public String tel;

    /**
     * 商家经度
     */
    @JsonProperty("longitude")
    public String longitude;

    /**
     * 商家纬度
     */
    @JsonProperty("latitude")
    public String latitude;

    /**
     * 商家ID
     */
    @JsonProperty("ID")
    public String uId;

    /**
     * 商家简介
     */
    @JsonProperty("desc")
    public String intro;

    /**
     * Fills every field except uId, intro and imgList, which stay null until they are assigned
     * directly or by Jackson.
     */
    public BusinessInfo(String imgInto, String adress, String imageUrl, String type, String price, String distance, String tel, String longitude, String latitude) {
        this.imgInto = imgInto;
        this.adress = adress;
        this.imageUrl = imageUrl;
        this.type = type;
        this.price = price;
        this.distance = distance;
        this.tel = tel;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Jackson uses this no-argument constructor to create the object before it assigns fields by
     * key.
     */
    public BusinessInfo() {
    }

    /**
     * Gallery images come from the JSON key ImageUrl, which is separate from imageUrl; imageUrl is
     * read from the logo key.
     */
    @JsonProperty("ImageUrl")
    public List<SceneDetailIMG> imgList;

    public List<SceneDetailIMG> getImgList() {
        return imgList;
    }

    public void setImgList(List<SceneDetailIMG> imgList) {
        this.imgList = imgList;
    }
}
