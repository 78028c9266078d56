/*
 * Mutable record for one open trip of a tracked device, filled by Gson from JSON keys and read
 * through plain getters and setters. Every telemetry value, including coordinates, speeds,
 * temperatures and times, is kept as a String. Callers therefore parse numbers themselves and must
 * expect null when a key is missing. The one field not tied to a server key, setIcon, holds an
 * Android drawable resource id that starts as a fixed drawable and can be replaced per trip.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.R;

public class ConsolidatedOpenTrip {
    @SerializedName("DeviceId")
    @Expose
    private String DeviceId;
    @SerializedName("Altitude")
    @Expose
    private String Altitude;
    @SerializedName("AmbientTemp")
    @Expose
    private String AmbientTemp;
    @SerializedName("DeviceTemp")
    @Expose
    private String DeviceTemp;
    @SerializedName("Direction")
    @Expose
    private String Direction;
    /**
     * Read from the JSON key TripUser, not DriverName, so getDriverName returns the trip user
     * value.
     */
    @SerializedName("TripUser")
    @Expose
    private String DriverName;
    @SerializedName("EngineTemp")
    @Expose
    private String EngineTemp;
    /**
     * Latitude and longitude stay strings; parse them before use, for example with
     * Double.parseDouble, which throws on null or non-numeric text.
     */
    @SerializedName("GpsLat")
    @Expose
    private String GpsLat;
    @SerializedName("GpsLng")
    @Expose
    private String GpsLng;
    @SerializedName("GpsTime")
    @Expose
    private String GpsTime;
    @SerializedName("Location")
    @Expose
    private String Location;
    @SerializedName("Mileage")
    @Expose
    private String Mileage;
    @SerializedName("Oil")
    @Expose
    private String Oil;
    @SerializedName("RecordSpeed")
    @Expose
    private String RecordSpeed;
    @SerializedName("Speed")
    @Expose
    private String Speed;
    @SerializedName("State")
    @Expose
    private String State;
    @SerializedName("Time")
    @Expose
    private String Time;
    /**
     * The only lowercase JSON key here; it must stay exactly number to match the server.
     */
    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("GroupName")
    @Expose
    private String GroupName;
    @SerializedName("TerminalID")
    @Expose
    private String TerminalID;
    @SerializedName("TripId")
    @Expose
    private String TripId;
    /**
     * Holds an Android drawable resource id, not trip data; the implicit no-argument constructor,
     * which Gson can use, sets it to the vawsummm1 drawable until setSetIcon changes it.
     */
    private int setIcon = R.drawable.vawsummm1;

    /**
     * Returns an int resource id, not a drawable; resolve it through Android resources before
     * drawing.
     */
    public int getSetIcon() {
        return setIcon;
    }

    public void setSetIcon(int setIcon) {
        this.setIcon = setIcon;
    }

    public String getAltitude() {
        return Altitude;
    }

    /**
     * These setters assign the capitalized fields directly, since the parameter name differs from
     * the field only in case and needs no this qualifier.
     */
    public void setAltitude(String altitude) {
        Altitude = altitude;
    }

    public String getAmbientTemp() {
        return AmbientTemp;
    }

    public void setAmbientTemp(String ambientTemp) {
        AmbientTemp = ambientTemp;
    }

    public String getDeviceTemp() {
        return DeviceTemp;
    }

    public void setDeviceTemp(String deviceTemp) {
        DeviceTemp = deviceTemp;
    }

    public String getDirection() {
        return Direction;
    }

    public void setDirection(String direction) {
        Direction = direction;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getEngineTemp() {
        return EngineTemp;
    }

    public void setEngineTemp(String engineTemp) {
        EngineTemp = engineTemp;
    }

    public String getGpsLat() {
        return GpsLat;
    }

    public void setGpsLat(String gpsLat) {
        GpsLat = gpsLat;
    }

    public String getGpsLng() {
        return GpsLng;
    }

    public void setGpsLng(String gpsLng) {
        GpsLng = gpsLng;
    }

    public String getGpsTime() {
        return GpsTime;
    }

    public void setGpsTime(String gpsTime) {
        GpsTime = gpsTime;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getMileage() {
        return Mileage;
    }

    public void setMileage(String mileage) {
        Mileage = mileage;
    }

    public String getOil() {
        return Oil;
    }

    public void setOil(String oil) {
        Oil = oil;
    }

    public String getRecordSpeed() {
        return RecordSpeed;
    }

    public void setRecordSpeed(String recordSpeed) {
        RecordSpeed = recordSpeed;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        // Uses this because the field and the parameter share the exact same name, unlike the
        // other setters.
        this.number = number;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getTerminalID() {
        return TerminalID;
    }

    public void setTerminalID(String terminalID) {
        TerminalID = terminalID;
    }

    public String getTripId() {
        return TripId;
    }

    public void setTripId(String tripId) {
        TripId = tripId;
    }
}
