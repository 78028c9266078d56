/*
 * Gson-mapped wrapper for the admin due-list reply. The IsOk and Response keys fill the two
 * fields, and Serializable lets the whole object be put into a Bundle or Intent.
 */
package com.peltavio.feesModule.models.DueFeesDetails.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.feesModule.models.DueFeesDetails.response.core.AdminDueListResponseDetails;

import java.io.Serializable;
import java.util.List;

public class AdminDueListResponse implements Serializable {
    @SerializedName("IsOk")
    @Expose
    public Boolean isOk;
    @SerializedName("Response")
    @Expose
    public List<AdminDueListResponseDetails> response = null;

    /**
     * Returns a boxed Boolean that is null when IsOk was absent; unboxing it then throws
     * NullPointerException.
     */
    public Boolean getOk() {
        return isOk;
    }

    public void setOk(Boolean ok) {
        isOk = ok;
    }

    public List<AdminDueListResponseDetails> getResponse() {
        return response;
    }

    public void setResponse(List<AdminDueListResponseDetails> response) {
        this.response = response;
    }

}
