/*
 * Gson reads the envelope into three fields. The bus list is null when "ResponseObject" is absent,
 * and IsOk is false when its key is missing.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Vehicles of an institution; "ResponseObject" is the bus list.
 */
public class VehiclesByInstitutionIdResponse {
    @SerializedName("ResponseObject")
    @Expose
    private List<VehiclesByInstitutionIdModel> getBusList;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("IsOk")
    @Expose
    private boolean IsOk;

    /**
     * The doubled "get" comes from the field name getBusList; the list is returned as Gson built
     * it.
     */
    public List<VehiclesByInstitutionIdModel> getGetBusList() {
        return getBusList;
    }

    public String getMessage() {
        return Message;
    }

    public boolean isOk() {
        return IsOk;
    }
}
