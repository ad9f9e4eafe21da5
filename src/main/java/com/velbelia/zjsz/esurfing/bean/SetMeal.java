/*
 * Groups SetMealItem entries under one catalog name, read from a JSON object with catalogName and
 * an items array.
 */
package com.velbelia.zjsz.esurfing.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SetMeal implements Serializable{

    @JsonProperty("catalogName")
    public String catalogName;

    /**
     * Stays null when the JSON has no items key.
     */
    @JsonProperty("items")
    public List<SetMealItem> items;
}
