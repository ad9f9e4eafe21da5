/*
 * Holds one activity record that Jackson fills from JSON keys such as ID, Name and UrlorApp. Keys
 * with no matching field are skipped rather than failing. CityActiv and CityActivDetail extend it,
 * so a field added here reaches both.
 */
package com.velbelia.zjsz.activ.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Title: 活动数据对象
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class Activ implements Serializable {

    /** id */
    @JsonProperty("ID")
    public String id;

    /** title */
    @JsonProperty("Name")
    public String name;

    /** 作者 */
    @JsonProperty("ComName")
    public String author;

    /** 介绍 */
    @JsonProperty("Describe")
    public String describe;

    /** 链接地址 */
    @JsonProperty("LoginUrl")
    public String imgUrl;

    /** 地址或者web链接 */
    @JsonProperty("EsAdress")
    public String address;

    /** 链接网址 */
    @JsonProperty("UrlAdress")
    public String linkUrl;

    /** APP OR Web 0 全市，1 区级 , 2URL */
    @JsonProperty("UrlorApp")
    public int type;

    /**
     * Only id has an accessor pair; every other field is read and written directly.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
