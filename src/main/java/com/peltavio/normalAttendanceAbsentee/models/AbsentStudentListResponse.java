/*
 * Gson fills this reply from lower-case keys: isOk reports the call and responseObject lists the
 * absent students as ResponseObject entries.
 */
package com.peltavio.normalAttendanceAbsentee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope of "AttendanceReport/fetchAbsenteeListForNormalAttendance".
 */
public class AbsentStudentListResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    /**
     * Null when the key is missing from the reply.
     */
    @SerializedName("responseObject")
    @Expose
    private List<ResponseObject> responseObject;

    public boolean isOk() {
        return isOk;
    }

    public List<ResponseObject> getResponseObject() {
        return responseObject;
    }
}
