/*
 * Holds one subway station from JSON, including its transfer-line text, workday and rest-day time
 * strings and the IsCome flag. It moves between Android components as a Parcel or by Java
 * serialization. The Parcel form writes eight strings and then the flag as one byte, and the
 * private constructor reads them back in that order.
 */
package com.velbelia.zjsz.goout.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 *         地铁站点实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubwayStation implements Serializable, Parcelable
{
    @JsonProperty("ID")
    public String id;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Time")
    public String time;
    @JsonProperty("Longitude")
    public String longitude;
    @JsonProperty("Latitude")
    public String latitude;
    @JsonProperty("ChangeLine")
    public String changeLine;
    @JsonProperty("WorkdayTime")
    public String workdayTime;
    @JsonProperty("RestdayTime")
    public String restdayTime;
    /**
     * Bound from the key IsCome, not IsIncome; a missing key leaves the field false.
     */
    @JsonProperty("IsCome")
    public boolean isIncome;

    public SubwayStation()
    {
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * The order must match SubwayStation(Parcel): id, name, time, longitude, latitude, changeLine,
     * workdayTime, restdayTime, then the flag.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.time);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.changeLine);
        dest.writeString(this.workdayTime);
        dest.writeString(this.restdayTime);
        // True is written as byte 1 and false as 0. The reader maps any non-zero byte back to
        // true.
        dest.writeByte(this.isIncome ? (byte) 1 : (byte) 0);
    }

    private SubwayStation(Parcel in)
    {
        this.id = in.readString();
        this.name = in.readString();
        this.time = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.changeLine = in.readString();
        this.workdayTime = in.readString();
        this.restdayTime = in.readString();
        this.isIncome = in.readByte() != 0;
    }

    /**
     * Rebuilds stations from a Parcel through the private constructor; newArray returns an array
     * of nulls.
     */
    public static final Parcelable.Creator<SubwayStation> CREATOR = new Parcelable.Creator<SubwayStation>()
    {
        public SubwayStation createFromParcel(Parcel source)
        {
            return new SubwayStation(source);
        }

        public SubwayStation[] newArray(int size)
        {
            return new SubwayStation[size];
        }
    };
}
