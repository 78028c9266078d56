/*
 * Gson fills the six string fields by reflection from the JSON keys named in the annotations.
 * Nothing here sets them afterwards, and each getter returns the raw string, or null when its key
 * was absent.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One member of a tracking group. TripId is "0" while the member runs no trip.
 */
public class GetMembersByGroupIdModel {
    @SerializedName("PersonId")
    @Expose
    private String PersonId;
    @SerializedName("FirstName")
    @Expose
    private String FirstName;
    @SerializedName("LastName")
    @Expose
    private String LastName;
    @SerializedName("Mobile")
    @Expose
    private String Mobile;
    @SerializedName("PersonType")
    @Expose
    private String PersonType;
    @SerializedName("TripId")
    @Expose
    private String TripId;

    public String getPersonId() {
        return PersonId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getMobile() {
        return Mobile;
    }

    /**
     * Returns PersonType under a shorter name; the value passes through unmapped, as the server
     * sent it.
     */
    public String getType() {
        return PersonType;
    }

    public String getTripId() {
        return TripId;
    }
}
