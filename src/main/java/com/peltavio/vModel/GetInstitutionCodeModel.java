/*
 * Carries an institution id together with its driverCode and parentCode strings, all under
 * lowercase-first JSON keys, and serves as the ResponseObject of GetInstitutionCodeResponse.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetInstitutionCodeModel {
    /**
     * institutionId is an int here, whereas ParentGroupModel and Route keep InstitutionId as a
     * string, so comparing them needs a conversion. It defaults to 0 when the key is missing.
     */
    @Expose
    @SerializedName("institutionId")
    private int institutionId;
    @Expose
    @SerializedName("driverCode")
    private String driverCode;
    @Expose
    @SerializedName("parentCode")
    private String parentCode;

    public int getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(int institutionId) {
        this.institutionId = institutionId;
    }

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
}
