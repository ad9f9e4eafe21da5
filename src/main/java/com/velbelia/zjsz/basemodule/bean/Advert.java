/*
 * Maps an advert record from JSON through Jackson, ignoring unknown properties, and can be
 * serialized. Each field binds to the JSON key named in its annotation, so renaming a field leaves
 * its key unchanged.
 */
package com.velbelia.zjsz.basemodule.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Advert implements Serializable{
    /**Id*/
    @JsonProperty("Id")
    public String id;
    //内部使用图片url地址
    @JsonProperty("ImgUrl")
    public String imgUrl;
    //跳转链接
    @JsonProperty("LinkUrl")
    public String linkUrl;
    //跳转类型
    @JsonProperty("Type")
    public int type;
    /**进入app用的图片*/
    @JsonProperty("ImgIntro")
    public String imgInto;   //启动app图片

    @JsonProperty("appcode")
    public String appcode;

    /**文章主题*/
    @JsonProperty("advdesc")
    public String imgSubtitle;

    public String getImgInto() {
        return imgInto;
    }

    public void setImgInto(String imgInto) {
        this.imgInto = imgInto;
    }

    /**
     * Builds an advert carrying only the intro image; the other fields keep their defaults, with
     * type 0.
     */
    public Advert(String imgInto){
        this.imgInto = imgInto;
    }

    public Advert(){

    }
}
