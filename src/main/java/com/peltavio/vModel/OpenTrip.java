package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A trip as the tracking server reports it. Coordinates arrive as strings; Ended is "0" while the
 * trip runs.
 */
public class OpenTrip {
    @SerializedName("TripId")
    @Expose
    private String TripId;
    @SerializedName("Latitude")
    @Expose
    private String Latitude;
    @SerializedName("Longitude")
    @Expose
    private String Longitude;
    @SerializedName("Ended")
    @Expose
    private String Ended;

    public String getTripId() {
        return TripId;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getEnded() {
        return Ended;
    }
}
