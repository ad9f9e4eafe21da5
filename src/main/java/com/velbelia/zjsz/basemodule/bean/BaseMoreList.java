/*
 * Wraps a JSON response holding the goout list of BaseMore items plus a top-level image URL and
 * title; Jackson skips unknown keys.
 */
package com.velbelia.zjsz.basemodule.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseMoreList implements Serializable {
	@JsonProperty("goout")
	public List<BaseMore> goout;

	//微信号
	@JsonProperty("imgurl")
	public String imgurl;
	//商贸叔叔电话
	@JsonProperty("title")
	public String title;

}
