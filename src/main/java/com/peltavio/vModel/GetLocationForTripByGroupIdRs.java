/*
 * Wraps the reply for a trip's location. ResponseObject becomes an OpenTrip, and besides Message
 * and IsOk the reply carries an IsTripStarted flag.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetLocationForTripByGroupIdRs {

    /**
     * IsTripStarted is read separately from IsOk, so a successful reply can still report a trip
     * that has not started. Both flags default to false when their keys are missing.
     */
    @Expose
    @SerializedName("IsTripStarted")
    private boolean isTripStarted;

    @Expose
    @SerializedName("ResponseObject")
    private OpenTrip openTrip;

    @Expose
    @SerializedName("Message")
    private String message;

    @Expose
    @SerializedName("IsOk")
    private boolean isOk;

    public OpenTrip getOpenTrip() {
        return openTrip;
    }

    public void setOpenTrip(OpenTrip openTrip) {
        this.openTrip = openTrip;
    }

    /**
     * The accessors here are named getIsOk and getIsTripStarted, unlike the isOk used by the other
     * response classes.
     */
    public boolean getIsOk() {
        return isOk;
    }

    public void setIsOk(boolean isOk) {
        this.isOk = isOk;
    }

    public boolean getIsTripStarted() {
        return isTripStarted;
    }

    public void setIsTripStarted(boolean isTripStarted) {
        this.isTripStarted = isTripStarted;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
