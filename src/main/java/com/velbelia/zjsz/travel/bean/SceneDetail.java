/*
 * Holds the single-spot reply of getSceneDetail: a subset of Scene's fields under the same JSON
 * keys, with images read from ListImg instead of ImgList. It is Serializable but not Parcelable.
 */
package com.velbelia.zjsz.travel.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SceneDetail implements Serializable{
    @JsonProperty("ID")
    public String id;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Longitude")
    public String longitude;
    @JsonProperty("Latitude")
    public String latitude;
    @JsonProperty("Star")
    public String star;
    @JsonProperty("Description")
    public String intro;
    @JsonProperty("Adress")
    public String adress;
    @JsonProperty("ListImg")
    public List<SceneDetailIMG> imgList;

}
