/*
 * Holds five values that Gson maps from the JSON keys ClientId, InstitutionId, TrakkerzId,
 * ParentCode and DriverCode. Three are ints and two are strings, each with a getter and setter.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrakkerzIdResponseDateModel {

    /**
     * The int ids keep their default of 0 when their JSON key is absent, so a 0 cannot be told
     * apart from a missing value.
     */
    @SerializedName("ClientId")
    @Expose
    private int clientId;
    @SerializedName("InstitutionId")
    @Expose
    private int institutionId;
    @SerializedName("TrakkerzId")
    @Expose
    private int trakkerzId;
    /**
     * The two string codes stay null when their keys are absent from the JSON.
     */
    @SerializedName("ParentCode")
    @Expose
    private String parentCode;
    @SerializedName("DriverCode")
    @Expose
    private String driverCode;


    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public int getTrakkerzId() {
        return trakkerzId;
    }

    public void setTrakkerzId(int trakkerzId) {
        this.trakkerzId = trakkerzId;
    }


    public int getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(int institutionId) {
        this.institutionId = institutionId;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }
}
