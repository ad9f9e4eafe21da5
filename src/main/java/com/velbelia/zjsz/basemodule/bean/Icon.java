/*
 * Holds icon display data with int iconUrl and iconImg values and an iconId typed as any Enum
 * constant.
 */
package com.velbelia.zjsz.basemodule.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Icon implements Serializable{
	@JsonProperty("iconUrl")
	public int iconUrl;
	@JsonProperty("iconId")
	public Enum iconId;
	@JsonProperty("iconName")
	public String iconName;
	@JsonProperty("iconImg")
	public int iconImg;
	@JsonProperty("isNew")
	public String isNew;
}
