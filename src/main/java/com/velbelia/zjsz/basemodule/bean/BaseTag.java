/*
 * Describes one tag or icon entry that Jackson reads from JSON, skipping keys the class does not
 * declare. All fields are strings, including the numeric orderno and flags like isdel, so
 * consumers parse them. urlorapp selects, per its note, whether linkurl is opened as a link or as
 * an in-app target.
 */
package com.velbelia.zjsz.basemodule.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseTag implements Serializable {
    @JsonProperty("id")
    public String id;    //id
    @JsonProperty("title")
    public String title;    //标题
    @JsonProperty("subtitle")
    public String subTitle;    // 子标题
    @JsonProperty("logo")
    public String logo;    //logo
    @JsonProperty("linkurl")
    public String linkurl;    //链接地址
    @JsonProperty("urlorapp")
    public String urlorapp;    //1指引用链接，2 指内部app
    @JsonProperty("orderno")
    public String orderno;    // 排序号
    @JsonProperty("isout")
    public String isout;
    @JsonProperty("isused")
    public String isused;    // 是否被使用
    @JsonProperty("isdel")
    public String isdel;    // 是否删除，0否1是
    @JsonProperty("modelinfoid")
    public String modelinfoid;    //父数据modelgetinfos
    @JsonProperty("desc")
    public String desc;    //图标描述描述
    @JsonProperty("typecode")
    public String typecode;    //类型，加油值，老年等
    @JsonProperty("appcode")
    public String appcode;    
}
