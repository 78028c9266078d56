package com.peltavio.trakkerz.tcreategroup.entergname.getdriverlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One driver of an institution, as offered when a group is created.
 */
public class GetDriversByInstitutionIdModel {
    @SerializedName("DriverId")
    @Expose
    private String DriverId;
    @SerializedName("DriverName")
    @Expose
    private String DriverName;

    public String getDriverId() {
        return DriverId;
    }

    public String getDriverName() {
        return DriverName;
    }
}
