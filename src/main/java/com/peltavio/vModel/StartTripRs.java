/*
 * Gson reads the envelope into three fields exposed by getters. Unlike the list replies,
 * "ResponseObject" here maps to a single OpenTrip, which is null when the key is absent, and a
 * missing "IsOk" reads false.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to starting a trip; "ResponseObject" is the trip just opened.
 */
public class StartTripRs {
    @SerializedName("ResponseObject")
    @Expose
    private OpenTrip openTrip;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("IsOk")
    @Expose
    private boolean IsOk;

    public OpenTrip getOpenTrip() {
        return openTrip;
    }

    public String getMessage() {
        return Message;
    }

    public boolean getIsOk() {
        return IsOk;
    }
}
