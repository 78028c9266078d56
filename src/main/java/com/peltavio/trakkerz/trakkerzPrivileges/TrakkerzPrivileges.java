/*
 * Gson model that holds seven integer privilege values, each mapped by @SerializedName to a JSON
 * key spelled the same as its field, with plain getters and setters and no other logic.
 */
package com.peltavio.trakkerz.trakkerzPrivileges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrakkerzPrivileges {

    @SerializedName("ViewMaps")
    @Expose
    private int ViewMaps;

    @SerializedName("SubscribeBusStops")
    @Expose
    private int SubscribeBusStops;


    @SerializedName("SetProximityDistance")
    @Expose
    private int SetProximityDistance;

    @SerializedName("ViewMembers")
    @Expose
    private int ViewMembers;

    @SerializedName("CallDriver")
    @Expose
    private int CallDriver;

    @SerializedName("MessageDriver")
    @Expose
    private int MessageDriver;

    @SerializedName("CallAdmin")
    @Expose
    private int CallAdmin;



    public int getViewMaps() {
        return ViewMaps;
    }

    public void setViewMaps(int viewMaps) {
        ViewMaps = viewMaps;
    }

    public int getSubscribeBusStops() {
        return SubscribeBusStops;
    }

    public void setSubscribeBusStops(int subscribeBusStops) {
        SubscribeBusStops = subscribeBusStops;
    }

    public int getSetProximityDistance() {
        return SetProximityDistance;
    }

    /**
     * The doubled "Set" comes from the field name SetProximityDistance, and the JSON key does not
     * depend on it.
     */
    public void setSetProximityDistance(int setProximityDistance) {
        SetProximityDistance = setProximityDistance;
    }

    public int getViewMembers() {
        return ViewMembers;
    }

    public void setViewMembers(int viewMembers) {
        ViewMembers = viewMembers;
    }

    public int getCallDriver() {
        return CallDriver;
    }

    public void setCallDriver(int callDriver) {
        CallDriver = callDriver;
    }

    public int getMessageDriver() {
        return MessageDriver;
    }

    public void setMessageDriver(int messageDriver) {
        MessageDriver = messageDriver;
    }

    public int getCallAdmin() {
        return CallAdmin;
    }

    public void setCallAdmin(int callAdmin) {
        CallAdmin = callAdmin;
    }
}
