/*
 * Adds the detail-page fields of a city activity: fee, sign-up deadline, sign-up state,
 * screenshots and body text. It inherits every field of CityActiv and Activ, so one JSON object
 * can fill the whole chain.
 */
package com.velbelia.zjsz.activ.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velbelia.zjsz.basemodule.bean.Advert;

import java.io.Serializable;
import java.util.List;

/**
 * Title: 城市活动详情数据对象
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CityActivDetail extends CityActiv implements Serializable {

    /** 费用 */
    @JsonProperty("EsMoney")
    public String fee;

    /** 报名截止日期 */
    @JsonProperty("Signtime")
    public String endTime;

    /** 已报名人员 */
    @JsonProperty("Partake")
    public String partake;

    /** 截图数据 */
    @JsonProperty("EsImages")
    public List<Advert> imgList;

    /** 内容 */
    @JsonProperty("EsMark")
    public String content;

    /** 活动时间*/
    @JsonProperty("ActivTime")
    public String activTime;

    /** 是否可以报名 0，可以，1，不可以*/
    @JsonProperty("IsCanJoin")
    public String isCanJoin;

    /**
     * Mapped from the ErrorMessage key; it stays null when the JSON omits it.
     */
    @JsonProperty("ErrorMessage")
    public String errorMessage;

    /**
     * Kept as the raw string sent; this class gives its values no meaning.
     */
    @JsonProperty("JoinType")
    public String joinType;

    /**
     * Uses the same name and JSON key as Activ.address and hides that field, so a CityActivDetail
     * reference and an Activ reference reach different fields.
     */
    @JsonProperty("EsAdress")
    public String address;
}
