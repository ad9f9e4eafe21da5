/*
 * Jackson-bound body holding one string read from the JSON key telenumber; any other keys are
 * skipped while deserializing.
 */
package com.velbelia.zjsz.vpn.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Mesgbody implements Serializable{
	
	/*
	 * //Set mesgbody = {telenumber:'string'}
	 */
	@JsonProperty("telenumber")
	public String telenumber;
}
