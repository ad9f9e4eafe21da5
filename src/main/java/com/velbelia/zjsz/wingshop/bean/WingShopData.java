/*
 * Holds three lists of WingShopItem under the "classify", "area" and "activ" keys. It is the reply
 * type for both filter-data requests in WingShopApi.
 */
package com.velbelia.zjsz.wingshop.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class WingShopData implements Serializable{

    @JsonProperty("classify")
    public List<WingShopItem> firstList;

    @JsonProperty("area")
    public List<WingShopItem> secondList;

    @JsonProperty("activ")
    public List<WingShopItem> thirdList;
}
