/*
 * Holds one slide entry mapped from JSON by Jackson: image and intro links, ids, name, remark and
 * a numeric type, with unknown keys ignored.
 */
package com.velbelia.zjsz.information.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Slide {

	@JsonProperty("imageUrl")
	public String imageUrl;
	
	@JsonProperty("introUrl")
	public String introUrl;
	
	@JsonProperty("dataId")
	public String dataId;
	
	@JsonProperty("uid")
	public String uid;
	
	@JsonProperty("name")
	public String name;
	
	@JsonProperty("remark")
	public String remark;
	
	/**
	 * This is a primitive int, so a missing "type" key leaves 0.
	 */
	@JsonProperty("type")
	public int type;
	
}
