/*
 * Wraps the single phone string shown to the user, read from JSON by Jackson.
 */
package com.velbelia.zjsz.basemodule.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Phone implements Serializable {
	//电话号显示
	@JsonProperty("phone")
	public String phone;
}
