/*
 * Describes one selectable filter option read from JSON, with its ID, display name, tag and icon
 * URL.
 */
package com.velbelia.zjsz.allsearch.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterItem  implements Serializable {

    /**
     * id
     */
    @JsonProperty("ID")
    public String id;
    /**
     * 分类名称
     */
    @JsonProperty("TagName")
    public String name;
    /**
     * 分类的ID
     */
    @JsonProperty("BDTag")
    public String bdTag;
    /**
     * 分类的图标url
     */
    @JsonProperty("TagIco")
    public String tagIco;
    /**
     * 是否选中
     */
    @JsonIgnore
    public  boolean isChoose;
    /**
     * Leaves isChoose false; AllSearchSelectView sets that flag to mark the highlighted row, and
     * Jackson never reads or writes it.
     */
    public FilterItem(String id, String name, String bdTag,String tagIco) {
        this.id = id;
        this.name = name;
        this.bdTag = bdTag;
        this.tagIco = tagIco;
    }

    /**
     * Jackson uses this constructor when deserializing.
     */
    public FilterItem() {
    }
}
