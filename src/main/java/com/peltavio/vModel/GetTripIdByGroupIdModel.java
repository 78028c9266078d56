/*
 * Pairs a GroupId with its TripId, both kept as strings, as the ResponseObject of
 * GetTripIdByGroupIdResponse. Either stays null when its key is missing from the payload.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetTripIdByGroupIdModel {

    @Expose
    @SerializedName("GroupId")
    private String GroupId;

    @Expose
    @SerializedName("TripId")
    private String TripId;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getTripId() {
        return TripId;
    }

    public void setTripId(String tripId) {
        TripId = tripId;
    }
}
