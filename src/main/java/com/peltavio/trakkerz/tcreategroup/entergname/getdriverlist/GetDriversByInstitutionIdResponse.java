/*
 * Gson mapping of the driver lookup reply: a status flag, a message, and the drivers under the
 * ResponseObject key.
 */
package com.peltavio.trakkerz.tcreategroup.entergname.getdriverlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetDriversByInstitutionIdResponse {

    @SerializedName("Message")
    @Expose
    private String Message;

    /**
     * Gson leaves this false when the key is absent, so such a reply takes the interactor's error
     * path.
     */
    @SerializedName("IsOk")
    @Expose
    private boolean IsOk;

    /**
     * The field name differs from the JSON key, so SerializedName does the binding; the list stays
     * null if the key is missing.
     */
    @SerializedName("ResponseObject")
    @Expose
    private List<GetDriversByInstitutionIdModel> getDriverList;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean isOk() {
        return IsOk;
    }

    public void setOk(boolean ok) {
        IsOk = ok;
    }

    public List<GetDriversByInstitutionIdModel> getGetDriverList() {
        return getDriverList;
    }

    public void setGetDriverList(List<GetDriversByInstitutionIdModel> getDriverList) {
        this.getDriverList = getDriverList;
    }
}
