/*
 * Describes an HTML resource bundle update that Jackson reads from JSON keys carrying the
 * version_list_ prefix. The constructor fills every field except fileName, which stays null there
 * and is set only when Jackson reads version_list_extra1. isUpdate stays a string, so callers
 * check it as text.
 */
package com.velbelia.zjsz.basemodule.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HtmlInfo implements Serializable {
    /**
     * 是否需要更新 0不需要，1需要
     */
    @JsonProperty("version_list_isupdate")
    public String isUpdate;
    @JsonProperty("version_list_code")
    public String htmlCode;
    /**Zip资源下载地址*/
    @JsonProperty("version_list_download_url")
    public String url;
    /**Zip资源解压后文件存放位置*/
    @JsonProperty("version_list_put_url")
    public String downloadAddress;
    /**资源删除文件清单*/
    @JsonProperty("version_list_unzip_url")
    public String zipAddress;
    @JsonProperty("version_list_content")
    public String content;
    /**app内上次下载文件名*/
    @JsonProperty("version_list_extra1")
    public String fileName;
    /**app内本次下载文件名*/
    @JsonProperty("version_list_extra2")
    public String deleteFile;

    public HtmlInfo(String isUpdate, String htmlCode, String url, String downloadAddress, String zipAddress, String content, String deleteFile){
        this.isUpdate = isUpdate;
        this.htmlCode = htmlCode;
        this.url = url;
        this.downloadAddress = downloadAddress;
        this.zipAddress = zipAddress;
        this.content = content;
        this.deleteFile = deleteFile;
    }
    
    /**
     * Jackson needs this no-argument constructor because the other one has no creator annotation.
     */
    public HtmlInfo(){
        
    }
}
