/*
 * Gson-mapped entry for one trip location in a group, carrying trip, route, institution, user and
 * timing identifiers plus a coordinate, together with an icon resource id. Every JSON value,
 * coordinates and times included, is held as a String, so callers must parse Latitude and
 * Longitude before any numeric use. The @SerializedName keys, not the Java field names, decide the
 * JSON mapping, which is why fields such as sid and agent differ in case from their keys. Lists of
 * these reach LocationByGroupView through the locationbygroup interactor and presenter.
 */
package com.peltavio.trakkerz.map.locationbygroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.R;

public class GetLocationsByGroupIdModel {

    @SerializedName("GroupId")
    @Expose
    private String GroupId;
    @SerializedName("TripId")
    @Expose
    private String TripId;
    /**
     * The field name is lower-case but the JSON key stays "Sid"; renaming the field does not
     * change deserialization.
     */
    @SerializedName("Sid")
    @Expose
    private String sid;
    @SerializedName("SourceId")
    @Expose
    private String SourceId;
    @SerializedName("DestinationId")
    @Expose
    private String DestinationId;
    @SerializedName("Ended")
    @Expose
    private String Ended;
    @SerializedName("StartedBy")
    @Expose
    private String StartedBy;
    @SerializedName("EndedBy")
    @Expose
    private String EndedBy;
    @SerializedName("InstitutionId")
    @Expose
    private String InstitutionId;
    @SerializedName("RouteId")
    @Expose
    private String RouteId;
    /**
     * Coordinates arrive as text, for example "12.97", so a caller converting them must handle
     * null or non-numeric values itself.
     */
    @SerializedName("Latitude")
    @Expose
    private String Latitude;
    @SerializedName("Longitude")
    @Expose
    private String Longitude;
    @SerializedName("StartTime")
    @Expose
    private String StartTime;
    @SerializedName("EndTime")
    @Expose
    private String EndTime;
    @SerializedName("Agent")
    @Expose
    private String agent;
    /**
     * The blank line before the field does not detach these annotations; they still bind to
     * tripUser.
     */
    @SerializedName("TripUser")
    @Expose

    private String tripUser;

    private int setIcon = R.drawable.vawsummm1;

    public String getTripUser() {
        return tripUser;
    }

    public void setTripUser(String tripUser) {
        this.tripUser = tripUser;
    }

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

}
