/*
 * Carries the two filter lists that AllSearchSelectView.setList loads into its dropdowns: topic
 * entries feed the category list and type entries feed the type list.
 */
package com.velbelia.zjsz.allsearch.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 筛选数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchFilterData implements Serializable {

    /**
     * If this list is empty, setList hides the category checkbox; if it is null, the category
     * dropdown is just left empty.
     */
    @JsonProperty("topic")
    public List<FilterItem> firstList;

    @JsonProperty("type")
    public List<FilterItem> secondList;

    public List<FilterItem> getFirstList() {
        return firstList;
    }

    public void setFirstList(List<FilterItem> firstList) {
        this.firstList = firstList;
    }

    public List<FilterItem> getSecondList() {
        return secondList;
    }

    public void setSecondList(List<FilterItem> secondList) {
        this.secondList = secondList;
    }
}
