/*
 * Holds one public bicycle station read from JSON: name, address, distance, the values under the
 * keys All, Can and Back, and coordinates, all kept as strings. It can move between Android
 * components either by Java serialization or as a Parcel. In the Parcel form, writeToParcel writes
 * the nine fields in a fixed order and the private constructor reads them back in that same order,
 * so the two lists must change together.
 */
package com.velbelia.zjsz.goout.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 公共自行车站点
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BikeStops implements Serializable, Parcelable
{
    @JsonProperty("ID")
    public String id;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Adress")
    public String address;
    @JsonProperty("Distance")
    public String distance;
    @JsonProperty("All")
    public String all;
    @JsonProperty("Can")
    public String borrow;
    @JsonProperty("Back")
    public String back;
    @JsonProperty("Longitude")
    public String longitude;
    @JsonProperty("Latitude")
    public String latitude;

    public BikeStops()
    {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents()
    {
        return 0;
    }

    /**
     * The write order here is the read order in BikeStops(Parcel). A new field must be added at
     * the same position in both, or every later field is read into the wrong slot.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.distance);
        dest.writeString(this.all);
        dest.writeString(this.borrow);
        dest.writeString(this.back);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
    }

    /**
     * Reached only through CREATOR. It reads the strings in exactly the order writeToParcel wrote
     * them, and a null field comes back as null because writeString and readString both keep null.
     */
    private BikeStops(Parcel in)
    {
        this.id = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.distance = in.readString();
        this.all = in.readString();
        this.borrow = in.readString();
        this.back = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
    }

    /**
     * Android needs this to rebuild BikeStops from a Parcel, for example when one is passed in an
     * Intent extra or a Bundle.
     */
    public static final Parcelable.Creator<BikeStops> CREATOR = new Parcelable.Creator<BikeStops>()
    {
        public BikeStops createFromParcel(Parcel source)
        {
            return new BikeStops(source);
        }

        // Returns an array of nulls sized for a parcelled array of stops.
        public BikeStops[] newArray(int size)
        {
            return new BikeStops[size];
        }
    };
}
