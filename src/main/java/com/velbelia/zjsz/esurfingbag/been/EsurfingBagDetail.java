/*
 * Adds the detail-only fields to everything EsurfingBag carries, so a detail response fills both
 * the list fields and system, update notes, update time and images.
 */
package com.velbelia.zjsz.esurfingbag.been;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EsurfingBagDetail extends EsurfingBag implements Serializable {

    @JsonProperty("system")
    public String system; //应用系统

    @JsonProperty("updatemessage")
    public String updateMessage; //版本更新说明

    @JsonProperty("updatetime")
    public String updateTime; //版本更新时间

    /**
     * Filled from the "imgs" array; stays null when the key is absent.
     */
    @JsonProperty("imgs")
    public List<EsurfingBagDetailImg> imgList;
}
