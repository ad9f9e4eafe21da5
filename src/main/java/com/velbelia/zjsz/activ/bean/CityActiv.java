/*
 * Extends the activity record with likes, participants, quota and start time, all kept as the
 * strings the JSON gives. The four-argument constructor sets only these fields and leaves the
 * inherited ones at their defaults (null, with type 0).
 */
package com.velbelia.zjsz.activ.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Title: 城市活动数据对象
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CityActiv extends Activ implements Serializable {

    /** 点赞 */
    @JsonProperty("GoodNum")
    public String assist;

    /** 参与者信息 */
    @JsonProperty("Joins")
    public String person;

    /** 总的名额 */
    @JsonProperty("MaxSign")
    public String maxsign;

    /** 开始时间 */
    @JsonProperty("BeginTime")
    public String beginTime;

    public CityActiv(String assist, String person, String maxsign, String beginTime) {
        this.assist = assist;
        this.person = person;
        this.maxsign = maxsign;
        this.beginTime = beginTime;
    }

    /**
     * Jackson needs this no-argument constructor to build instances, because the class also
     * declares a constructor with arguments.
     */
    public CityActiv() {
    }
}
