package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One vehicle of an institution, offered when a group is created.
 */
public class VehiclesByInstitutionIdModel {
    @SerializedName("VehicleId")
    @Expose
    private String VehicleId;
    @SerializedName("Number")
    @Expose
    private String Number;

    public String getVehicleId() {
        return VehicleId;
    }

    public String getNumber() {
        return Number;
    }
}
