/*
 * Holds one saved favourite entry read from JSON: its collect id, display name, time and a
 * separate ID, all strings, with unknown keys ignored.
 */
package com.velbelia.zjsz.goout.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 *         我的收藏
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Collect implements Serializable
{
    @JsonProperty("CollectID")
    public String collectId;
    @JsonProperty("CollectName")
    public String name;
    @JsonProperty("CollectTime")
    public String time;
    @JsonProperty("ID")
    public String id;
}
