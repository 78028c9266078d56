/*
 * Gson-mapped wrapper for the admin paid-list reply. It reads the IsOk, Message and Response keys
 * into public fields, and it is Serializable so it can travel in a Bundle or Intent.
 */
package com.peltavio.feesModule.models.PaidFeeDetails.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.feesModule.models.PaidFeeDetails.response.core.PaidFeeListResponse;

import java.io.Serializable;
import java.util.List;

public class AdminPaidListResponse implements Serializable {

    @SerializedName("IsOk")
    @Expose
    public Boolean isOk;

    @SerializedName("Message")
    @Expose
    public String message;

    @SerializedName("Response")
    @Expose
    public List<PaidFeeListResponse> response = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getOk() {
        return isOk;
    }

    public void setOk(Boolean ok) {
        isOk = ok;
    }

    public List<PaidFeeListResponse> getResponse() {
        return response;
    }

    public void setResponse(List<PaidFeeListResponse> response) {
        this.response = response;
    }

}
