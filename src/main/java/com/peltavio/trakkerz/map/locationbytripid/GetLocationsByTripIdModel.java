/*
 * Holds one trip's location record as Gson deserializes it from the API response, plus a drawable
 * id for the map marker. Each annotated field maps to a capitalized JSON key through
 * SerializedName. Every server value arrives and is kept as a String, including coordinates and
 * times. The accessors are plain field reads and writes, with no validation or conversion.
 */
package com.peltavio.trakkerz.map.locationbytripid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.R;

public class GetLocationsByTripIdModel {

    /**
     * Reads and writes the field filled from JSON key TripUser.
     */
    public String getTripUser() {
        return TripUser;
    }

    public void setTripUser(String tripUser) {
        TripUser = tripUser;
    }

    /**
     * The JSON key matches the field name exactly; changing the annotation string, not the field
     * name, is what would break parsing.
     */
    @Expose
    @SerializedName("TripUser")
    private String TripUser;

    /**
     * Resource id of the marker drawable, initialized to R.drawable.icon at construction. Unlike
     * the server fields, it has no Expose or SerializedName annotation.
     */
    private int setIcon = R.drawable.icon;


    public int getSetIcon() {
        return setIcon;
    }

    public void setSetIcon(int setIcon) {
        this.setIcon = setIcon;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTripId() {
        return TripId;
    }

    public void setTripId(String tripId) {
        TripId = tripId;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public String getDestinationId() {
        return DestinationId;
    }

    public void setDestinationId(String destinationId) {
        DestinationId = destinationId;
    }

    public String getEnded() {
        return Ended;
    }

    public void setEnded(String ended) {
        Ended = ended;
    }

    public String getStartedBy() {
        return StartedBy;
    }

    public void setStartedBy(String startedBy) {
        StartedBy = startedBy;
    }

    public String getEndedBy() {
        return EndedBy;
    }

    public void setEndedBy(String endedBy) {
        EndedBy = endedBy;
    }

    public String getInstitutionId() {
        return InstitutionId;
    }

    public void setInstitutionId(String institutionId) {
        InstitutionId = institutionId;
    }

    public String getRouteId() {
        return RouteId;
    }

    public void setRouteId(String routeId) {
        RouteId = routeId;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }


    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    @Expose
    @SerializedName("GroupId")
    private String GroupId;

    /**
     * The Java field is lowercase sid while the JSON key is Sid. SerializedName bridges the two,
     * so renaming the field is harmless but editing the annotation string stops the value from
     * being read.
     */
    @Expose
    @SerializedName("Sid")
    private String sid;

    @Expose
    @SerializedName("TripId")
    private String TripId;

    @Expose
    @SerializedName("SourceId")
    private String SourceId;

    @Expose
    @SerializedName("DestinationId")
    private String DestinationId;

    /**
     * Ended is held as a String, not a boolean, in whatever form the server sends it.
     */
    @Expose
    @SerializedName("Ended")
    private String Ended;

    @Expose
    @SerializedName("StartedBy")
    private String StartedBy;

    @Expose
    @SerializedName("EndedBy")
    private String EndedBy;

    @Expose
    @SerializedName("InstitutionId")
    private String InstitutionId;

    @Expose
    @SerializedName("RouteId")
    private String RouteId;

    /**
     * Latitude and Longitude stay strings here. Any numeric use needs parsing first, and parsing
     * an empty or non-numeric value throws.
     */
    @Expose
    @SerializedName("Latitude")
    private String Latitude;

    @Expose
    @SerializedName("Longitude")
    private String Longitude;

    /**
     * StartTime and EndTime are raw strings; this class does no date parsing.
     */
    @Expose
    @SerializedName("StartTime")
    private String StartTime;

    @Expose
    @SerializedName("EndTime")
    private String EndTime;

    /**
     * The lowercase field agent is filled from the capitalized JSON key Agent.
     */
    @Expose
    @SerializedName("Agent")
    private String agent;

}
