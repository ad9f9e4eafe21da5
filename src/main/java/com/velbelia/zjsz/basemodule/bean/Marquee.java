/*
 * Holds one scrolling message, with its text bound from the JSON title key and unknown keys
 * skipped.
 */
package com.velbelia.zjsz.basemodule.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Marquee implements Serializable{
	//id
	@JsonProperty("id")
	public String id;
	//信息内容
	@JsonProperty("title")
	public String message;
}
