package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A group of the person, as GetAllGroupDetailsByPersonId lists it: the GroupList entry plus
 * whether its trip runs.
 */
public class Group extends ParentGroupModel {
    @SerializedName("TripStatus")
    @Expose
    private boolean tripStatus;

    public boolean getTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(boolean tripStatus) {
        this.tripStatus = tripStatus;
    }
}
