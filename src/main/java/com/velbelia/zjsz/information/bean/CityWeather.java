/*
 * Jackson maps one city's weather response into this class: current readings, plus the daily
 * forecasts in weatherList that WeatherAdapter shows. Unknown keys are ignored, and
 * "temperature_1h" fills real.
 */
package com.velbelia.zjsz.information.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CityWeather implements Serializable {

	@JsonProperty("Name")
	public String name;
	
	@JsonProperty("uid")
	public String uid;
	
	@JsonProperty("temperature_1h")
	public String real;
	
	@JsonProperty("pm2dot5")
	public String pm5;
	
	@JsonProperty("quality")
	public String quality;
	
	@JsonProperty("WeatherArray")
	public List<Weather> weatherList;

}
