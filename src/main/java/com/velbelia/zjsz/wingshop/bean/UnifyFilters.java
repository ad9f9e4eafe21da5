/*
 * Jackson bean for a filter group: its own id, name and image, plus a nested list of FiltersItem
 * options.
 */
package com.velbelia.zjsz.wingshop.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnifyFilters implements Serializable {

    /***获取唯一id*/
    @JsonProperty("id")
    public String id;

    /***获取名称*/
    @JsonProperty("name")
    public String name;

    /***获取图片url*/
    @JsonProperty("imgUrl")
    public String imageUrl;

    /**
     * Filled from the "info" array. It stays null when the key is missing from the JSON.
     */
    @JsonProperty("info")
    public List<FiltersItem> items;

    /**
     * A local-only flag excluded from JSON, false after decoding.
     */
    @JsonIgnore
    public boolean isChoose;
}
