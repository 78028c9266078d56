/*
 * Gson fills one absentee from lower-case keys; the fields are only read through getters.
 */
package com.peltavio.normalAttendanceAbsentee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A student marked absent on the asked date.
 */
public class ResponseObject {
    /**
     * An int, so a missing key reads as 0.
     */
    @SerializedName("studentId")
    @Expose
    private int studentId;
    @SerializedName("studentName")
    @Expose
    private String studentName;
    /**
     * A String, so roll numbers keep any leading zeros or letters.
     */
    @SerializedName("rollNumber")
    @Expose
    private String rollNumber;
    /**
     * One text for class and section together, as the server sends it.
     */
    @SerializedName("classSection")
    @Expose
    private String classSection;
    @SerializedName("profilePhoto")
    @Expose
    private String profilePhoto;

    public int getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getRollNumber() {
        return rollNumber;
    }

    public String getClassSection() {
        return classSection;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }
}
