/*
 * Gson-mapped record of three string values, ParentCode, DriverCode and GroupId, read and written
 * through plain getters and setters. Each @SerializedName fixes the JSON key, so renaming a Java
 * field leaves the wire format unchanged, and a key missing from the JSON leaves its field null.
 */
package com.peltavio.trakkerz.map.fetchGroupSpecificCode.model.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchGroupSpecificCode {

    @SerializedName("ParentCode")
    @Expose
    private String ParentCode;
    @SerializedName("DriverCode")
    @Expose
    private String DriverCode;
    @SerializedName("GroupId")
    @Expose
    private String GroupId;

    public String getParentCode() {
        return ParentCode;
    }

    public void setParentCode(String parentCode) {
        ParentCode = parentCode;
    }

    public String getDriverCode() {
        return DriverCode;
    }

    public void setDriverCode(String driverCode) {
        DriverCode = driverCode;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

}
