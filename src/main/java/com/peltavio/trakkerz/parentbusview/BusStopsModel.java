package com.peltavio.trakkerz.parentbusview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bus stop of a group's route. Place is a comma-separated address, Created is
 * "yyyy-MM-ddTHH:mm:ss" text and Status "1" marks a stop the bus has passed.
 */
public class BusStopsModel {
    @SerializedName("BusStopId")
    @Expose
    private String BusStopId;
    @SerializedName("GroupId")
    @Expose
    private String GroupId;
    @SerializedName("Place")
    @Expose
    private String Place;
    @SerializedName("Lat")
    @Expose
    private double Lat;
    @SerializedName("Lng")
    @Expose
    private double Lng;
    @SerializedName("Created")
    @Expose
    private String Created;
    @SerializedName("Status")
    @Expose
    private String Status;

    public String getBusStopId() {
        return BusStopId;
    }

    public String getGroupId() {
        return GroupId;
    }

    public String getPlace() {
        return Place;
    }

    public double getLat() {
        return Lat;
    }

    public double getLng() {
        return Lng;
    }

    public String getCreated() {
        return Created;
    }

    public String getStatus() {
        return Status;
    }
}
