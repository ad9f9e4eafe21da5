/*
 * Holds one image entry parsed from JSON with its id, name and imageUrl, ignoring unknown keys;
 * MeiShiImageAdapter displays only imageUrl.
 */
package com.velbelia.zjsz.meishi.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MeiShiImage implements Serializable {
    @JsonProperty("uid")
    public String id;
    @JsonProperty("name")
    public String name;
    @JsonProperty("imageUrl")
    public String imageUrl;
}
