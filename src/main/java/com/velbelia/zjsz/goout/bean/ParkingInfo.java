package com.velbelia.zjsz.goout.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 停车场
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkingInfo implements Serializable, Parcelable
{
    @JsonProperty("ID")
    public String id;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Adress")
    public String address;
    /** 距离（米） */
    @JsonProperty("Distance")
    public String distance;
    /** 空车位 */
    @JsonProperty("EmptyNum")
    public String emptyNum;
    @JsonProperty("Longitude")
    public String longitude;
    @JsonProperty("Latitude")
    public String latitude;

    public ParkingInfo()
    {
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.distance);
        dest.writeString(this.emptyNum);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
    }

    private ParkingInfo(Parcel in)
    {
        this.id = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.distance = in.readString();
        this.emptyNum = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
    }

    public static final Parcelable.Creator<ParkingInfo> CREATOR = new Parcelable.Creator<ParkingInfo>()
    {
        public ParkingInfo createFromParcel(Parcel source)
        {
            return new ParkingInfo(source);
        }

        public ParkingInfo[] newArray(int size)
        {
            return new ParkingInfo[size];
        }
    };
}
