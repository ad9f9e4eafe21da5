/*
 * One image of a spot, with its URL from ImgUrl and its caption from ImgDesc. It is used by both
 * the Scene and SceneDetail image lists.
 */
package com.velbelia.zjsz.travel.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SceneDetailIMG implements Serializable {
    @JsonProperty("ImgUrl")
    public String img;
    @JsonProperty("ImgDesc")
    public String mgDesc;
}
