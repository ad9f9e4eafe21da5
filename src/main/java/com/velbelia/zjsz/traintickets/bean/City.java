/*
 * Serializable city entry that Jackson reads from the region_id and region_name keys, skipping any
 * other keys.
 */
package com.velbelia.zjsz.traintickets.bean;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class City implements Serializable{
	
	@JsonProperty("region_name")
	public String cityName;
	
	@JsonProperty("region_id")
	public String id;

	/**
	 * Jackson builds each City through this constructor, passing region_id as id and region_name
	 * as cityName.
	 */
	@JsonCreator
	public City(@JsonProperty("region_id") String id,@JsonProperty("region_name") String cityName){
		super();
		this.id = id;
		this.cityName = cityName;
	}
}
