/*
 * Holds one activity registration decoded for getActivList items and the getActivInfo reply. It
 * maps the server's JSON keys onto public fields whose names sometimes differ, such as joinuser
 * onto applyName.
 */
package com.velbelia.zjsz.activity.person.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown keys are ignored, so extra server fields don't fail decoding. Every field is a String,
 * including isfree, ispay and isonline, which are not interpreted here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplyActiv implements Serializable {

    //esid
    @JsonProperty("esid")
    public String esid;
    //活动名称
    @JsonProperty("esname")
    public String esname;
    //开始时间
    @JsonProperty("BeginTime")
    public String beginTime;
    //活动地址
    @JsonProperty("EsAdress")
    public String esAdress;
    //企业名
    @JsonProperty("ComName")
    public String comname;
    @JsonProperty("isfree")
    public String isfree;
    //价格
    @JsonProperty("price")
    public String price;
    @JsonProperty("ispay")
    public String ispay;
    @JsonProperty("isonline")
    public String isonline;
    //报名姓名
    @JsonProperty("joinuser")
    public String applyName;
    //报名电话
    @JsonProperty("joinphone")
    public String applyTel;
    //报名时间
    @JsonProperty("jointime")
    public String applyTime;
    //验证码
    @JsonProperty("code")
    public String code;
}
