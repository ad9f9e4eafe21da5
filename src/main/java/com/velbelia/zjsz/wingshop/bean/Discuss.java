/*
 * Jackson bean for one review of a shop, the element type WingShopApi decodes for the discuss
 * request. Unknown keys are skipped.
 */
package com.velbelia.zjsz.wingshop.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Discuss implements Serializable {

    @JsonProperty("CommType")
    public String commType;
    @JsonProperty("Points")
    public String points;
    @JsonProperty("UserFace")
    public String userFace;
    /**
     * The Java field names differ from the JSON keys. For example, "name" fills userName and
     * "remark" fills commMark.
     */
    @JsonProperty("name")
    public String userName;
    @JsonProperty("time")
    public String commTime;
    @JsonProperty("remark")
    public String commMark;
    @JsonProperty("uid")
    public String id;
}
