/*
 * Holds one electronic package as parsed by Jackson from the server's JSON, with every server
 * field kept as a String, so numeric values such as download count or file size need parsing by
 * callers. downType and stopBoolean have no JSON name mapping and start at 0 and false.
 */
package com.velbelia.zjsz.esurfingbag.been;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Ignoring unknown keys keeps parsing from failing when the server adds fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EsurfingBag implements Serializable {
    @JsonProperty("id")
    public String id;
    @JsonProperty("name")
    public String name;// 应用名称
    @JsonProperty("logo")
    public String logo;// ICON图标URL
    @JsonProperty("address")
    public String address;// 下载路径
    @JsonProperty("version")
    public String version;// 版本号
    @JsonProperty("filesize")
    public String filesize;// 文件容量
    @JsonProperty("download")
    public String download;// 下载次数
    @JsonProperty("appname")
    public String appname;// 电子包应用名
    @JsonProperty("isofficial")
    public String isOfficial;// 官方安装包
    @JsonProperty("intro")
    public String intro;// 应用简介
    @JsonProperty("filename")
    public String filename;// 文件名
    public int downType;
    /**
     * Boxed Boolean, so the setter can store null, and unboxing that null in a condition would
     * throw.
     */
    public Boolean stopBoolean = false;

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public Boolean getStopBoolean() {
        return stopBoolean;
    }

    public void setStopBoolean(Boolean stopBoolean) {
        this.stopBoolean = stopBoolean;
    }

}
