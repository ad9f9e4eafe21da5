/*
 * Jackson bean that holds the id, start_site and end_site strings; JSON keys it does not map are
 * ignored when deserializing.
 */
package com.velbelia.zjsz.html.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SiteHistory implements Serializable {
	@JsonProperty("id")
	public String id;
	@JsonProperty("start_site")
	public String start_site;
	@JsonProperty("end_site")
	public String end_site;
}
