/*
 * Jackson bean for one activity image, whose URL the pager adapter loads for each slide;
 * info_img_title binds to imgInto and unknown keys are ignored.
 */
package com.velbelia.zjsz.activ.html.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 活动图片
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivImage implements Serializable{
    @JsonProperty("info_img_id")
    public String id;
    @JsonProperty("info_img_url")
    public String imgUrl;
    @JsonProperty("info_img_title")
    public String imgInto;
}
