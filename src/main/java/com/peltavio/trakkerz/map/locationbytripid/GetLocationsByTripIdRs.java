package com.peltavio.trakkerz.map.locationbytripid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope for the location of one trip. The fields map to the server keys IsOk, Message and
 * ResponseObject, which holds a single location.
 */
public class GetLocationsByTripIdRs {
    @SerializedName("IsOk")
    @Expose
    private boolean IsOk;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("ResponseObject")
    @Expose
    private GetLocationsByTripIdModel getLocationByTripIdModel;

    public boolean isOk() {
        return IsOk;
    }

    public String getMessage() {
        return Message;
    }

    public GetLocationsByTripIdModel getGetLocationByTripIdModel() {
        return getLocationByTripIdModel;
    }
}
