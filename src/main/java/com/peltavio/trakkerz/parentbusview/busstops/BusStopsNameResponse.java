package com.peltavio.trakkerz.parentbusview.busstops;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.trakkerz.parentbusview.BusStopsModel;

import java.util.List;

/**
 * Gson envelope for the running status of a group's bus, stop by stop. The fields map to the
 * server keys IsOk, Message and ResponseObject.
 */
public class BusStopsNameResponse {
    @SerializedName("IsOk")
    @Expose
    private boolean IsOk;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("ResponseObject")
    @Expose
    private List<BusStopsModel> busStopsNameList;

    public boolean isOk() {
        return IsOk;
    }

    public String getMessage() {
        return Message;
    }

    public List<BusStopsModel> getBusStopsNameList() {
        return busStopsNameList;
    }
}
