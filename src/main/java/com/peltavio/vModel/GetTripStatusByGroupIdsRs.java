package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Trip status of the asked groups; "ResponseObject" is one open trip per group.
 */
public class GetTripStatusByGroupIdsRs {
    @SerializedName("ResponseObject")
    @Expose
    private List<OpenTrip> tripList;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("IsOk")
    @Expose
    private boolean IsOk;

    public List<OpenTrip> getTripList() {
        return tripList;
    }

    public String getMessage() {
        return Message;
    }

    public boolean getIsOk() {
        return IsOk;
    }
}
