/*
 * Jackson bean for one entry in WingShopData's lists, plus a local selection flag. Unknown keys
 * are skipped.
 */
package com.velbelia.zjsz.wingshop.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WingShopItem implements Serializable{

    /***获取唯一id*/
    @JsonProperty("id")
    public String id;

    /***获取名称*/
    @JsonProperty("name")
    public String name;

    /***获取图片url*/
    @JsonProperty("imageurl")
    public String imageUrl;

    /***获取描述信息*/
    @JsonProperty("describe")
    public String describe;

    /**
     * Never serialized, and false after each decode.
     */
    @JsonIgnore
    public boolean isChoose;
}
