/*
 * Jackson bean that holds the id, mode_code and click_time strings; JSON keys it does not map are
 * ignored when deserializing.
 */
package com.velbelia.zjsz.html.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Newly implements Serializable {
	@JsonProperty("id")
	public String id;
	@JsonProperty("mode_code")
	public String mode_code;
	@JsonProperty("click_time")
	public String click_time;
}
