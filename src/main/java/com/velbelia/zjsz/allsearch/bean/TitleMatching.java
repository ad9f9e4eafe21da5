package com.velbelia.zjsz.allsearch.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 关键字类型----标题匹配（模块名称，如 地铁、公交、天气）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TitleMatching implements Serializable {
    /**
     * 模块名称
     */
    @JsonProperty("TypeName")
    public String typeName;
}
