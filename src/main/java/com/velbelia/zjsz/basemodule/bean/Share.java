/*
 * Holds a share title, text and image URL that Jackson reads from keys prefixed share_info_, with
 * unknown keys ignored.
 */
package com.velbelia.zjsz.basemodule.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Share implements Serializable {
    // 分享信息来源
    @JsonProperty("share_info_title")
    public String title;
    // 分享内容
    @JsonProperty("share_info_subtitle")
    public String subtitle;
    // 分享所用图片
    @JsonProperty("share_info_url")
    public String url;

}
