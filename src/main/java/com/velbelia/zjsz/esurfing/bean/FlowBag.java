package com.velbelia.zjsz.esurfing.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 流量包类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlowBag implements Serializable {
    //封装具有页面格式的流量包对象(订购流量包，退订流量
    /**
     * 流量包业务名称
     */
    @JsonProperty("flowPackName")
    public String flowPackName;
    /**
     * 流量包资费描述
     */
    @JsonProperty("info")
    public String flowBagInfo;
    /**
     * 流量包价格
     */
    @JsonProperty("price")
    public String flowBagPrice;
    /**
     * 流量包Id
     */
    @JsonProperty("id")
    public String flowBagId;
    /**
     * 流量包类型
     */
    @JsonProperty("type")
    public String flowBagType;
    /**
     * 流量包大小(取反添加单位)
     */
    @JsonProperty("flow")
    public String flowBagSize;
    /**
     * 流量包生效范围
     */
    @JsonProperty("range")
    public String flowBagRange;
   // 封装不具有页面格式，简单赋值的对象(流量包列表，流量包订购记录,退订)
    /**
     * 流量包购买时间
     */
    @JsonProperty("buyTime")
    public String buyTime;
    /**
     * 流量包名称
     */
    @JsonProperty("name")
    public String flowBagName;
    /**
     * 订购、退订返回的动作信息
     */
    @JsonProperty("orderAction")
    public String orderAction;  //-1：失败，1：成功
}
