/*
 * Jackson bean for one selectable filter option, with an id, a name and an image URL. It is nested
 * inside UnifyFilters.
 */
package com.velbelia.zjsz.wingshop.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FiltersItem implements Serializable{

    /***获取唯一id*/
    @JsonProperty("id")
    public String id;

    /***获取名称*/
    @JsonProperty("name")
    public String name;

    /***获取图片url*/
    @JsonProperty("imgUrl")
    public String imageUrl;

    /**
     * A client-side flag that is never read from or written to JSON. It starts false on each
     * decoded instance.
     */
    @JsonIgnore
    public boolean isChoose;
}
