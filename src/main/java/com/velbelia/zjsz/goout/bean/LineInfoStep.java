/*
 * One step of a LineInfo route: an integer Type code, a description, and an identifier taken from
 * the JSON key No.
 */
package com.velbelia.zjsz.goout.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LineInfoStep implements Serializable
{
    /**
     * The field is a primitive int, so a missing Type deserializes to 0.
     */
    @JsonProperty("Type")
    public int type;
    @JsonProperty("Descrip")
    public String describ;
    @JsonProperty("No")
    public String id;
}
