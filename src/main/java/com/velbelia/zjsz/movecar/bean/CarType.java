/*
 * Serializable Jackson binding for a car model: JSON "name" fills type, "code" fills id, and other
 * keys are ignored.
 */
package com.velbelia.zjsz.movecar.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 车辆型号
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarType implements Serializable{
    @JsonProperty("name")
	public String type;
    @JsonProperty("code")
	public String id;
}
