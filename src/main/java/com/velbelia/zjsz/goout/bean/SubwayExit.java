/*
 * Carries a named point with intro text and coordinates from JSON. It can pass between Android
 * components as a Parcel or by Java serialization, and writeToParcel and the private constructor
 * handle its five strings in the same order.
 */
package com.velbelia.zjsz.goout.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 *         出入口、设施、服务实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubwayExit implements Serializable, Parcelable
{
    @JsonProperty("ID")
    public String id;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Intro")
    public String intro;
    @JsonProperty("Longitude")
    public String longitude;
    @JsonProperty("Latitude")
    public String latitude;

    public SubwayExit()
    {
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    public int describeContents()
    {
        return 0;
    }

    /**
     * Keep this order identical to SubwayExit(Parcel). A field added to only one of them shifts
     * every later value.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.intro);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
    }

    private SubwayExit(Parcel in)
    {
        this.id = in.readString();
        this.name = in.readString();
        this.intro = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
    }

    /**
     * Android's hook for rebuilding SubwayExit objects from a Parcel through the private
     * constructor, and for allocating arrays of nulls.
     */
    public static final Parcelable.Creator<SubwayExit> CREATOR = new Parcelable.Creator<SubwayExit>()
    {
        public SubwayExit createFromParcel(Parcel source)
        {
            return new SubwayExit(source);
        }

        public SubwayExit[] newArray(int size)
        {
            return new SubwayExit[size];
        }
    };
}
