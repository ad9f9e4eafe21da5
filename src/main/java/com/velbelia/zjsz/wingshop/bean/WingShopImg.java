/*
 * Jackson bean for one shop image, the element type of WingShopDetail.esImages. All values are
 * Strings, and unknown keys are skipped.
 */
package com.velbelia.zjsz.wingshop.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WingShopImg implements Serializable{

    /***获取唯一id*/
    @JsonProperty("id")
    public String id;

    /***所属商家id*/
    @JsonProperty("shop_id")
    public String shop_id;

    /***标题*/
    @JsonProperty("title")
    public String title;

    /***描述*/
    @JsonProperty("desc")
    public String desc;

    /***图片url*/
    @JsonProperty("imgurl")
    public String imgurl;

    /**
     * These are kept as raw Strings. Sorting by orderno or testing the flags needs parsing in the
     * caller.
     */
    @JsonProperty("orderno")
    public String orderno;

    @JsonProperty("isused")
    public String isused;

    @JsonProperty("isdel")
    public String isdel;

}
