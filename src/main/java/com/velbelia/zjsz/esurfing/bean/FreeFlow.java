/*
 * Binds a JSON entry's id, flowName, flowUnit, flowValue and isGive keys onto string fields of the
 * same names, ignoring any other keys.
 */
package com.velbelia.zjsz.esurfing.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FreeFlow implements Serializable {
    /**
     * id
     */
    @JsonProperty("id")
    public String id;

    /**
     * 内部免流量名称
     */
    @JsonProperty("flowName")
    public String flowName;

    /**
     * 单位
     */
    @JsonProperty("flowUnit")
    public String flowUnit;

    /**
     * 分配的总流量
     */
    @JsonProperty("flowValue")
    public String flowValue;

    /**
     * Kept as a String like the other fields, so callers compare it as text rather than as a
     * boolean.
     */
    @JsonProperty("isGive")
    public String isGive;
}
