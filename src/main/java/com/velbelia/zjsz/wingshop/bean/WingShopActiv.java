/*
 * Jackson bean for one shop event, nested under "events" in both WingShop and WingShopDetail. It
 * mixes shop_event_-prefixed keys with plain ones, and every value is a String. Unknown keys are
 * skipped.
 */
package com.velbelia.zjsz.wingshop.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WingShopActiv implements Serializable {
    @JsonProperty("id")
    public String id;
    @JsonProperty("shop_event_type_title")
    public String title;
    @JsonProperty("subtitle")
    public String subtitle;
    @JsonProperty("shop_event_type_logo")
    public String imgurl;
    @JsonProperty("desc")
    public String desc;
    /**
     * Start and end times are kept as raw Strings. Comparing or displaying them requires parsing
     * in the caller.
     */
    @JsonProperty("shop_event_begtime")
    public String opentime;
    @JsonProperty("shop_event_endtime")
    public String closetime;
    @JsonProperty("orderno")
    public String orderno;
    @JsonProperty("isused")
    public String isused;
    @JsonProperty("isdel")
    public String isdel;
    @JsonProperty("shop_event_linkurl")
    public String linkurl;
    @JsonProperty("shop_event_level")
    public String preferlevel;
    @JsonProperty("urlorapp")
    public String urlorapp;


    /**
     * These identify the shop that owns the event, so an event can be shown without its parent
     * shop object.
     */
    @JsonProperty("shop_event_shop_id")
    public String shop_id;
    @JsonProperty("shop_event_shop_name")
    public String shop_name;
    @JsonProperty("shop_addr")
    public String shop_addr;

    @JsonProperty("shop_phone")
    public String shop_phone;

}
