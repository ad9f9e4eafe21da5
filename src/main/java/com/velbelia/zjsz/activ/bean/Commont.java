/*
 * Holds one comment record that Jackson maps from JSON with capitalized keys; any unknown key is
 * ignored rather than failing the parse. It is Serializable, so it can travel in an Intent or
 * Bundle.
 */
package com.velbelia.zjsz.activ.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * @description 评论信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Commont implements Serializable{
	@JsonProperty("ID")
	public String id;
	
	@JsonProperty("CommType")
	public String commType;
	
	@JsonProperty("UserFace")
	public String userFace;
	
	@JsonProperty("UserName")
	public String userName;
	
	@JsonProperty("CommTime")
	public String commTime;
	
	@JsonProperty("CommMark")
	public String commMark;
	
	/**
	 * Every field, this score included, is kept as a String, so numeric values arrive as text.
	 */
	@JsonProperty("Points")
	public String points;
}
