/*
 * Jackson-mapped bean for a payment account record. Every value is kept as a String, and unknown
 * JSON keys are skipped rather than failing the decode.
 */
package com.velbelia.zjsz.wingshop.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 翼支付账户
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BestPay implements Serializable{

    /**
     * This key is lower-case while all the others are upper-case, and Jackson matches property
     * names case-sensitively by default.
     */
    @JsonProperty("id")
    public String id;//翼支付唯一序列号

    /**
     * This is a String, so callers must parse it before doing arithmetic. "1050" fen is 10.50 in
     * whole units.
     */
    @JsonProperty("ACCOUNTBALANCE")
    public String accountbalance;//参数详述 账户总金额,分为单位
    @JsonProperty("ACCOUNTNAME")
    public String accountname;//参数详述 账户名称
    @JsonProperty("ACCOUNTNO")
    public String accountno;//参数详述   账户号码
    @JsonProperty("ACCOUNTSTATUS")
    public String accountstatus;//参数详述   账户状态
    @JsonProperty("ACCOUNTTYPE")
    public String accounttype;//参数详述 账户类型
    @JsonProperty("AVAILABLEBALANCE")
    public String availablebalance;//参数详述   可用金额:余额:(不包含冻结和不可取余额)
    @JsonProperty("AVAILABLECASH")
    public String availablecash;//参数详述 可用现金
    @JsonProperty("CARDNUM")
    public String cardnum;//参数详述 参考值为:与账户绑定的卡号数
    @JsonProperty("CARDTYPE")
    public String cardtype;
    @JsonProperty("PREDAYBALANCE")
    public String predaybalance;//参数详述 上日账户余额
    @JsonProperty("PREMONTHBALANCE")
    public String premonthbalance;//参数详述 上月账户余额
    @JsonProperty("UNAVAILABLEBALANCE")
    public String unavailablebalance;

    /**
     * The class's only constructor, a no-argument one, which Jackson can use to create the
     * instance before filling its public fields.
     */
    public BestPay() {
    }

}
