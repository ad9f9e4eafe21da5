/*
 * Holds one unified order as read from JSON by Jackson. Each public String field is bound to an
 * order_list_* key through @JsonProperty, and keys with no matching field are skipped instead of
 * failing the parse.
 */
package com.velbelia.zjsz.bestpay.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 功能：统一订单实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PublicOrder implements Serializable {
	//统一支付标识
	@JsonProperty("order_list_id")
	public String id;
	@JsonProperty("order_list_split")
	public String sub_accounts;
	@JsonProperty("order_list_extra1")
	public String win_address;
	@JsonProperty("order_list_backurl")
	public String callback_address;
	@JsonProperty("order_list_pay_id")
	public String public_order_id;
	@JsonProperty("order_list_pay_status")
	public String order_pay_status;
	@JsonProperty("order_list_ispay")
	public String order_ispay;
	@JsonProperty("order_list_price")
	public String order_price;
	@JsonProperty("order_list_model_name")
	public String order_model_name;
	@JsonProperty("order_list_model_type")
	public String order_model_type;
	@JsonProperty("order_list_extra2")
	public String fail_address;
	@JsonProperty("order_list_pay_way")
	public String pay_channel;
	/**
	 * The key order_list_pay_waystatus lands in pay_way, while order_list_pay_way lands in
	 * pay_channel, so keep these pairings when reading either value.
	 */
	@JsonProperty("order_list_pay_waystatus")
	public String pay_way;
	@JsonProperty("order_list_prefer")
	public String advertisement_info;
	
	

}
