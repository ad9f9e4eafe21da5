/*
 * Holds a model's id and its modelstatus flag, read from JSON as strings by Jackson, which skips
 * unknown keys.
 */
package com.velbelia.zjsz.basemodule.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Label implements Serializable{
    //ID主键
    @JsonProperty("id")
    public String id;
    /**
     * 是否已更新： 0未更新 1更新
     */
    @JsonProperty("modelstatus")
    public String isUpdate;
}
