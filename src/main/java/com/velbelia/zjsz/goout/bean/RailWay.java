/*
 * Holds a station or stop record shared by the subway and route screens, filled from JSON, by the
 * full constructor or from a Parcel. The Parcel form writes and reads the ten JSON-bound fields in
 * one fixed order, with isIncome carried as a single byte. The intoStandCode flag has no
 * @JsonProperty annotation and is set through its accessor pair.
 */
package com.velbelia.zjsz.goout.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 *         地铁 、路线公用
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RailWay implements Serializable, Parcelable
{
    @JsonProperty("ID")
    public String id;
    @JsonProperty("StandCode")
    public String standCode;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Region")
    public String region;
    @JsonProperty("Street")
    public String street;
    @JsonProperty("Longitude")
    public String longitude;
    @JsonProperty("Latitude")
    public String latitude;
    /**
     * The key is a lowercase time, unlike the capitalised keys around it. By default Jackson
     * matches keys case-sensitively.
     */
    @JsonProperty("time")
    public String time;
    /**
     * The field is a primitive boolean, so a missing IsIncome reads as false.
     */
    @JsonProperty("IsIncome")
    public boolean isIncome;
    @JsonProperty("streetX")
    public String streetX;
    /**
     * This flag is not written to the Parcel, so a copy rebuilt by CREATOR starts with it false.
     */
    public boolean intoStandCode;

    public RailWay()
    {
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * The order is id, standCode, name, region, street, longitude, latitude, time, isIncome,
     * streetX. RailWay(Parcel) must read in the same order, or a value such as time would land in
     * latitude.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.id);
        dest.writeString(this.standCode);
        dest.writeString(this.name);
        dest.writeString(this.region);
        dest.writeString(this.street);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.time);
        // True is written as byte 1 and false as byte 0. The reader treats any non-zero byte as
        // true.
        dest.writeByte(this.isIncome ? (byte) 1 : (byte) 0);
        dest.writeString(this.streetX);
    }

    private RailWay(Parcel in)
    {
        this.id = in.readString();
        this.standCode = in.readString();
        this.name = in.readString();
        this.region = in.readString();
        this.street = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.time = in.readString();
        this.isIncome = in.readByte() != 0;
        this.streetX = in.readString();
    }

    /**
     * Lets Android rebuild a RailWay from a Parcel through the private constructor, and allocates
     * arrays of nulls for parcelled arrays.
     */
    public static final Parcelable.Creator<RailWay> CREATOR = new Parcelable.Creator<RailWay>()
    {
        public RailWay createFromParcel(Parcel source)
        {
            return new RailWay(source);
        }

        public RailWay[] newArray(int size)
        {
            return new RailWay[size];
        }
    };

    /**
     * Sets every JSON-bound field at once; intoStandCode keeps its default of false.
     */
    public RailWay(String id, String standCode, String name, String region,
            String street, String longitude, String latitude, String time,
            boolean isIncome, String streetX)
    {
        super();
        this.id = id;
        this.standCode = standCode;
        this.name = name;
        this.region = region;
        this.street = street;
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
        this.isIncome = isIncome;
        this.streetX = streetX;
    }
    public boolean isIntoStandCode()
    {
        return intoStandCode;
    }
    public void setIntoStandCode(boolean intoStandCode)
    {
        this.intoStandCode = intoStandCode;
    }

}
