/*
 * Jackson-mapped bean for one listing from a JSON feed. Every field is a String, unknown JSON keys
 * are ignored, JSON "uid" fills id and JSON "time" fills shopHours, so the Java names differ from
 * the wire names there.
 */
package com.velbelia.zjsz.meishi.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Cate implements Serializable {
	@JsonProperty("uid")
	public String id;
	@JsonProperty("name")
	public String name;
	@JsonProperty("style")
	public String style;
	@JsonProperty("imageUrl")
	public String imageUrl;
	/**
	 * Coordinates, distance and price are kept as text; callers must parse them before doing
	 * arithmetic.
	 */
	@JsonProperty("latitude")
	public String latitude;
	@JsonProperty("longitude")
	public String longitude;
	@JsonProperty("tel")
	public String tel;
	@JsonProperty("address")
	public String address;
	@JsonProperty("price")
	public String price;
	@JsonProperty("averpoint")
	public String averpoint;
	@JsonProperty("retimes")
	public String retimes;
	@JsonProperty("time")
	public String shopHours;
	@JsonProperty("distance")
	public String distance;
	@JsonProperty("intro")
	public String intro;
	@JsonProperty("preferinfo")
	public String preferinfo;
	@JsonProperty("specialty")
	public String specialty;
}
