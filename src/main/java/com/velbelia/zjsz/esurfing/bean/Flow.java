package com.velbelia.zjsz.esurfing.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 流量使用类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Flow implements Serializable {
    /**
     * 总流量
     */
    @JsonProperty("total")
    public String totalFlow;
    /**
     * 已经使用流量
     */
    @JsonProperty("already")
    public String usedFlow;
    /**
     * 剩余流量
     */
    @JsonProperty("left")
    public String residueFlow;
    /**
     * 超出流量
     */
    @JsonProperty("exceedflow")
    public String overstepFlow;
    /**
     * 日均流量
     */
    @JsonProperty("avgflow")
    public String averageFlow;
    /**
     *    话费余额
     */
    @JsonProperty("residueTelCharge")
    public String residueTelCharge;
}
