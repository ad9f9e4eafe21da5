/*
 * Jackson-bound request envelope with type, length, version, a body string and an authentication
 * string; unknown keys are ignored.
 */
package com.velbelia.zjsz.vpn.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestMessage implements Serializable{
	
	
	@JsonProperty("mesgtype")
	public int mesgtype;
	
	@JsonProperty("mesglen")
	public int mesglen;
	
	@JsonProperty("version")
	public int version;
	
	/**
	 * The Java field is mesgbody, but on the wire this value uses the key requestbody.
	 */
	@JsonProperty("requestbody")
	public String mesgbody;
	
	@JsonProperty("reqauthen")
	public String reqauthen;
}
