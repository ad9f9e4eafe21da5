/*
 * Jackson-bound body with two strings read from the keys logname and password; other keys are
 * skipped while deserializing.
 */
package com.velbelia.zjsz.vpn.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Responsebody implements Serializable {

	/*
	 * //Set mesgbody = {logname:'xxx',password:'xxxx'}
	 */
	@JsonProperty("logname")
	public String logname;


	@JsonProperty("password")
	public String password;
}
