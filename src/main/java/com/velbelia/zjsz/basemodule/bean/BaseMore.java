/*
 * Holds one item of a list section that Jackson reads from JSON, ignoring unknown keys. Every
 * field is a String, so flags and numbers such as orderno or isdel arrive as text and must be
 * parsed by callers.
 */
package com.velbelia.zjsz.basemodule.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseMore implements Serializable {
    //值班
    @JsonProperty("id")
    public String id;    //id
    
    //值班领导
    @JsonProperty("title")
    public String title;    //标题
    
    //值班拿导电话
    @JsonProperty("subtitle")
    public String subTitle;    // 子标题
    
    //值班领导照片
    @JsonProperty("logo")
    public String logo;    //logo
    
    @JsonProperty("recomtype")
    public String recomtype;    //0是领导，1,和 2是尚小
    
    //值班电话
    @JsonProperty("linkurl")
    public String linkurl;    //链接地址
    
    @JsonProperty("fontcolor")
    public String fontcolor;    // 字体颜色
    
    @JsonProperty("more_tag")
    public String more_tag;    // 值班
    
    //紧急电话
    @JsonProperty("urlorapp")
    public String urlorapp;    //1是电话号，0是链接
    
    @JsonProperty("updatetime")
    public String updatetime;    // 更新时间
    
    @JsonProperty("isused")
    public String isused;    // 是否被使用
    
    /**
     * Because orderno is text, comparing it as a string would place "10" before "9".
     */
    @JsonProperty("orderno")
    public String orderno;    // 排序号
    
   //值班介绍
    @JsonProperty("modeldesc")
    public String modeldesc;    //模型描述
    
    @JsonProperty("isdel")
    public String isdel;    // 是否删除，0否1是

    /**
     * Bound from subtime, a timestamp field separate from updatetime.
     */
    @JsonProperty("subtime")
    public String subtime;    //更新时间

}
