/*
 * One entry of the detail's "imgs" array, keeping only its image URL and ignoring any other keys.
 */
package com.velbelia.zjsz.esurfingbag.been;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EsurfingBagDetailImg implements Serializable {
    @JsonProperty("imgurl")
    public String imgUrl; //图片URL
}
