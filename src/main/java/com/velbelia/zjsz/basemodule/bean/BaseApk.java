/*
 * Describes a downloadable APK entry that Jackson fills from JSON, skipping unknown keys, or that
 * code builds through the full constructor. Most fields map directly to JSON keys, but appcode is
 * read from the version key. downType has no annotation, so Jackson binds it by its own name,
 * downType.
 */
package com.velbelia.zjsz.basemodule.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseApk implements Serializable {
    @JsonProperty("id")
    public int id;

    @JsonProperty("name")
    public String name;

    @JsonProperty("image")
    public int image;
    
    @JsonProperty("appname")
    public String appname;
    
    @JsonProperty("filename")
    public String filename;
    
    @JsonProperty("filesize")
    public String filesize;
    
    @JsonProperty("address")
    public String address;
    
    @JsonProperty("version")
    public String appcode;

    public int downType;

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    /**
     * Sets every field at once, including downType, which JSON supplies only under the key
     * downType.
     */
    public BaseApk(int id,String name, int image, String appname, String filename, String filesize, String address,
            String appcode, int downType){
        this.id = id;
        this.name = name;
        this.image = image;
        this.appname = appname;
        this.filename = filename;
        this.filesize = filesize;
        this.address = address;
        this.appcode = appcode;
        this.downType = downType;
    }
    
    /**
     * Jackson uses this no-argument constructor before it assigns fields, since the other
     * constructor has no creator annotation.
     */
    public BaseApk(){
        
    }

    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }
    
    
}
