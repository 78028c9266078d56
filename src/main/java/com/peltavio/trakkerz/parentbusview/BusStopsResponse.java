package com.peltavio.trakkerz.parentbusview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for the bus stops of a group. The fields map to the server keys IsOk, Message and
 * ResponseObject.
 */
public class BusStopsResponse {
    @SerializedName("IsOk")
    @Expose
    private boolean IsOk;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("ResponseObject")
    @Expose
    private List<BusStopsModel> busStopsList;

    public boolean isOk() {
        return IsOk;
    }

    public String getMessage() {
        return Message;
    }

    public List<BusStopsModel> getBusStopsList() {
        return busStopsList;
    }
}
