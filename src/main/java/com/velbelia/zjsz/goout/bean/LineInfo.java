/*
 * Holds one route option from JSON: number, distance, time and description as strings, plus its
 * ordered steps from StepList as LineInfoStep objects. A missing StepList leaves listStep null.
 */
package com.velbelia.zjsz.goout.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 *         线路信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LineInfo implements Serializable
{
    @JsonProperty("No")
    public String no;
    @JsonProperty("Distance")
    public String distance;
    @JsonProperty("Times")
    public String times;
    @JsonProperty("StepList")
    public List<LineInfoStep> listStep;
    @JsonProperty("Description")
    public String description;
}
