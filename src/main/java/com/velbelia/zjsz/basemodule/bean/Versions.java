/*
 * Holds an app version check result from JSON. Every field is a string, so the forced-update flag
 * arrives as the text "0" or "1".
 */
package com.velbelia.zjsz.basemodule.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** 版本信息 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Versions  implements Serializable{
	//版本ID
    @JsonProperty("id")
    public String id;
    //版本号
    @JsonProperty("appcode")
    public String versionNum;
    //版本是否最新
    @JsonProperty("isnewest")
    public String isNewest;
    //是否强制下载 0不强制1强制
    @JsonProperty("isneedupdate")
    public String isCompel;
    //更新提示信息
    @JsonProperty("updatecontent")
    public String updateContent;

    /**
     * Bound from the downloadurl key.
     */
    @JsonProperty("downloadurl")
    public String renewUrl;
}
