/*
 * Describes one scenic spot as returned by the list, nearby and search requests. Jackson fills the
 * public fields from capitalized JSON keys and skips unknown ones. Parcelable lets a Scene be
 * passed between Android components. writeToParcel and the private Parcel constructor must handle
 * the fields in the same order: sixteen strings, then the image list.
 */
package com.velbelia.zjsz.travel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Scene implements Serializable,Parcelable {

    @JsonProperty("ID")
    public String id;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Ico")
    public String imageUrl;
    @JsonProperty("OpenTime")
    public String openTime;
    @JsonProperty("Score")
    public String score;
    @JsonProperty("GoodTimes")
    public String goodTimes;
    /**
     * The key is spelled Adress and must match the server exactly. If the key is absent, site
     * stays null.
     */
    @JsonProperty("Adress")
    public String site;
    @JsonProperty("TicketValue")
    public String ticket;
    @JsonProperty("TuanValue")
    public String tuanValue;
    @JsonProperty("Star")
    public String star;
    @JsonProperty("Description")
    public String intro;
    @JsonProperty("Longitude")
    public String longitude;
    @JsonProperty("Latitude")
    public String latitude;
    @JsonProperty("distance")
    public String distance;
    @JsonProperty("theme")
    public String theme;
    @JsonProperty("rimbus")
    public String guide;
    /**
     * Stays null when the reply has no ImgList key.
     */
    @JsonProperty("ImgList")
    public List<SceneDetailIMG> listImg;

    /**
     * Jackson needs this public no-argument constructor, because the only other constructor is
     * private and takes a Parcel.
     */
    public Scene(){}



    /**
     * Android finds this static field by name to rebuild Scene objects. newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<Scene> CREATOR = new Parcelable.Creator<Scene>() {
        @Override
        public Scene createFromParcel(Parcel in) {
            return new Scene(in);
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }


    };

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(openTime);
        dest.writeString(score);
        dest.writeString(goodTimes);
        dest.writeString(site);
        dest.writeString(ticket);
        dest.writeString(tuanValue);
        dest.writeString(star);
        dest.writeString(intro);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(distance);
        dest.writeString(theme);
        dest.writeString(guide);
        // writeList writes each element as a generic value. SceneDetailIMG is Serializable but not
        // Parcelable, so the Parcel stores it by Java serialization.
        dest.writeList(listImg);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Adding a field in one method only would
     * shift every later value, e.g. name would receive the image URL. The SceneDetailIMG class
     * loader lets the list elements be rebuilt.
     */
    private Scene(Parcel in) {
        id=in.readString();
        name = in.readString();
        imageUrl = in.readString();
        openTime = in.readString();
        score = in.readString();
        goodTimes = in.readString();
        site = in.readString();
        ticket = in.readString();
        tuanValue = in.readString();
        star = in.readString();
        intro = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        distance = in.readString();
        theme = in.readString();
        guide = in.readString();
        listImg = in.readArrayList(SceneDetailIMG.class.getClassLoader());
    }
}
