/*
 * One day's forecast, as Jackson maps it from the "WeatherArray" items of CityWeather, with
 * unknown keys ignored. WeatherAdapter shows only changeweather, read from "WeatherType", and
 * temperature.
 */
package com.velbelia.zjsz.information.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Weather implements Serializable {
    
	@JsonProperty("date")
	public String date;
	
	@JsonProperty("WeatherIMG")
	public String weatherUrl;
	
	@JsonProperty("WeatherType")
	public String changeweather;
	
	@JsonProperty("WindPower")
	public String wind;
	
	@JsonProperty("Description")
	public String description;
	
	@JsonProperty("week")
	public String week;
	
	@JsonProperty("temperature")
	public String temperature;

}
