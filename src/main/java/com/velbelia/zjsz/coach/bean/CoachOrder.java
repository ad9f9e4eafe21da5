/*
 * Holds a coach ticket order as read from or written to JSON: local and remote ids, route and
 * cities, departure date and time, actual and original price, rider identity, seat, ticket pickup
 * number and password, payment state, and the two payment strings. Every field except the
 * passenger list is a public String. Callers must parse numbers, dates and the 0/1 pay flag
 * themselves before using them. Unknown JSON keys are ignored, so extra server fields do not break
 * the read.
 */
package com.velbelia.zjsz.coach.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * @description 客车订单实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CoachOrder implements Serializable {

    /**
     * 本地订单Id
     */
    @JsonProperty("bus_zjsz_orderno")
    public String localId;

    /**
     * 集云订单Id
     */
    @JsonProperty("bus_orderno")
    public String orderId;

    /**
     * 设备Id
     */
    @JsonProperty("bus_cateno")
    public String busCateNo;

    /**
     * Filled from a JSON array under the passenger key, with each element mapped into a Passenger
     * by that class's own annotations. The list stays null when the key is absent from the input.
     */
    @JsonProperty("passenger")
    public List<Passenger> passengers;

    /**
     * The ticket count is kept as the raw string from bus_ticket_num. Parse it before comparing it
     * with the size of the passenger list or multiplying it by a price.
     */
    @JsonProperty("bus_ticket_num")
    public String busTicketNum;

    /**
     * 起始站
     */
    @JsonProperty("bus_startstation")
    public String beginSite;

    /**
     * 终点站
     */
    @JsonProperty("bus_tostation")
    public String endSite;

    /**
     * 起始城市
     */
    @JsonProperty("bus_startcity")
    public String startCity;

    /**
     * 终点城市
     */
    @JsonProperty("bus_endcity")
    public String endCity;

    /**
     * 车票发车日期
     */
    @JsonProperty("bus_startdate")
    public String startDate;

    /**
     * 车票实际价格
     */
    @JsonProperty("bus_price")
    public String actualPrice;

    /**
     * 车票原价
     */
    @JsonProperty("bus_former_price")
    public String votePrice;

    /**
     * 车次号
     */
    @JsonProperty("bus_no")
    public String coachNo;

    /**
     * 发车时间
     */
    @JsonProperty("bus_starttime")
    public String startTime;

    /**
     * 乘坐路线Id
     */
    @JsonProperty("bus_itinerary")
    public String journeyNo;

    /**
     * 乘坐路线密码
     */
    @JsonProperty("bus_itinerary_passwd")
    public String journeyPassWord;

    /**
     * 乘客姓名
     */
    @JsonProperty("bus_uname")
    public String userName;

    /**
     * 乘客身份证号码
     */
    @JsonProperty("bus_cardid")
    public String userCode;

    /**
     * 乘客手机号
     */
    @JsonProperty("bus_uphone")
    public String userPhone;

    /**
     * 座位号
     */
    @JsonProperty("bus_seatno")
    public String busSeatNo;

    /**
     * 领票号
     */
    @JsonProperty("bus_receiveno")
    public String takeNo;

    /**
     * 领票密码
     */
    @JsonProperty("bus_passwd")
    public String takePassWord;

    /**
     * 订单是否支付(0 未支付,1已支付 )
     */
    @JsonProperty("ispay")
    public String payState;

    /**
     * 订单时间
     */
    @JsonProperty("ordertime")
    public String orderTime;

    /**
     * 支付宝安全支付字符串
     */
    @JsonProperty("alipay")
    public String alipayInfo;

    /**
     * bestpay安全支付字符串
     */
    @JsonProperty("bestpay")
    public String bestpayInfo;
}
