/*
 * Serializable Jackson binding for one request-and-reply record. Each field is filled from a
 * differently named JSON key, and unrecognised keys are skipped.
 */
package com.velbelia.zjsz.movecar.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 请求以及回复记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Record implements Serializable{

	/**
	 * 车牌号
	 */
    @JsonProperty("carno")
	public String mark;

	/**
	 * 地址
	 */
    @JsonProperty("actionaddress")
	public String address;

	/**
	 * 发送请求时间
	 */
    @JsonProperty("subtime")
	public String requestTime;

    /**
     * Filled from JSON "isoperate" and kept as the raw string, with no conversion.
     */
    @JsonProperty("isoperate")
	public String requestWin;

    @JsonProperty("id")
	public String id;

}
