/*
 * Binds one recommendation entry from JSON: info text, an image address from imgurl and a link
 * from linkurl, ignoring any other keys.
 */
package com.velbelia.zjsz.esurfing.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendInfo implements Serializable{

    @JsonProperty("info")
    public String info;

    @JsonProperty("imgurl")
    public String imageUrl;

    @JsonProperty("linkurl")
    public String imageLinkUrl;
}
