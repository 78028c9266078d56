package com.peltavio.trakkerz.map.locationbygroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for the trip locations of a group. The fields map to the server keys IsOk, Message
 * and ResponseObject.
 */
public class GetLocationsByGroupIdRs {
    @SerializedName("IsOk")
    @Expose
    private boolean IsOk;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("ResponseObject")
    @Expose
    private List<GetLocationsByGroupIdModel> getLocationsByGroupId;

    public boolean isOk() {
        return IsOk;
    }

    public String getMessage() {
        return Message;
    }

    public List<GetLocationsByGroupIdModel> getGetLocationsByGroupId() {
        return getLocationsByGroupId;
    }
}
