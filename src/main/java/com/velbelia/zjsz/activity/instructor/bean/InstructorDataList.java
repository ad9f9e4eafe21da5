/*
 * One per-time row of the summary, read by Jackson: a time label plus that period's user and app
 * counts, all as strings.
 */
package com.velbelia.zjsz.activity.instructor.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstructorDataList implements Serializable {

	@JsonProperty("time")
	public String time;

	@JsonProperty("userByTime")
	public String userByTime;

	@JsonProperty("appByTime")
	public String appByTime;
	
}
