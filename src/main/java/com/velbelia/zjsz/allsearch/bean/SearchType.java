/*
 * Wraps a keyword search result in which the JSON may carry several ValueFor keys, each mapped to
 * its own field: rail line, bus line, title match, points, transfers, station with merchants, or
 * scene merchants. A field whose key is absent stays null, and unknown keys are skipped.
 */
package com.velbelia.zjsz.allsearch.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velbelia.zjsz.goout.bean.BusAbb;
import com.velbelia.zjsz.goout.bean.RailWay;

import java.io.Serializable;

/**
 * @description 关键字类型
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchType implements Serializable {

    /**
     * Identifier read from the ID key, kept beside whichever ValueFor field is filled.
     */
    @JsonProperty("ID")
    public String id;
    /**
     * 关键字为地铁线路时。无其他
     */
    @JsonProperty("ValueForRailWay")
    public RailWay typeValueForRailWay;
    /**
     * 关键字为公交线路时。无其他
     */
    @JsonProperty("ValueForBus")
    public BusAbb typeValueForBus;
    /**
     * 关键字为标题匹配时。无其他
     */
    @JsonProperty("ValueForTitle")
    public TitleMatching typeValueForTitle;
    /**
     * 关键字为标注靠点时。无其他。
     */
    @JsonProperty("ValueForPoint")
    public PoiPointList typeValueForPoint;

    /**
     * 关键字为标注换乘时。无其他。
     */
    @JsonProperty("ValueForChange")
    public ChangeAndBusiness typeValueForChange;

    /**
     * 关键字为地铁站点时。地铁站点和相关商家。
     */
    @JsonProperty("ValueForStation")
    public StationAndBusiness typeValueForStation;

    /**
     * 关键字为场景时。商家。
     */
    @JsonProperty("ValueForPlace")
    public PlaceBusinessList typeValueForPlace;

}
