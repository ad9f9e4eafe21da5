/*
 * Jackson-bound summary holding four totals stored as strings and a list of per-time rows; JSON
 * keys not declared here are ignored instead of failing the parse.
 */
package com.velbelia.zjsz.activity.instructor.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Instructor implements Serializable {
	@JsonProperty("userNumber")
	public String userNumber;

	@JsonProperty("openNumber")
	public String openNumber;

	@JsonProperty("flowNumber")
	public String flowNumber;

	@JsonProperty("appNumber")
	public String appNumber;

	@JsonProperty("instructorDataList")
	public List<InstructorDataList> instructorDataList;

}
