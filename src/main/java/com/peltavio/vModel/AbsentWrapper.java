/*
 * Read-only Gson envelope for an absentee response: the server's ok flag, its message and the
 * absentee list.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AbsentWrapper {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("responseObject")
    @Expose
    private List<AbsenteeCore> absenteeList = null;

    public boolean isOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }

    public List<AbsenteeCore> getAbsenteeList() {
        return absenteeList;
    }
}
