/*
 * Wraps a reply whose ResponseObject is a list of ConsolidatedOpenTrip, alongside the Message and
 * IsOk keys.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllConsolidatedResponse {
    /**
     * The ResponseObject key is bound to a field named tripList, which is why the accessors are
     * getTripList and setTripList. The key string, not the field name, has to match the payload.
     */
    @Expose
    @SerializedName("ResponseObject")
    private List<ConsolidatedOpenTrip> tripList;

    @Expose
    @SerializedName("Message")
    private String Message;
    @Expose
    @SerializedName("IsOk")
    private boolean IsOk;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean isOk() {
        return IsOk;
    }

    public void setOk(boolean ok) {
        IsOk = ok;
    }

    public List<ConsolidatedOpenTrip> getTripList() {
        return tripList;
    }

    public void setTripList(List<ConsolidatedOpenTrip> tripList) {
        this.tripList = tripList;
    }
}
