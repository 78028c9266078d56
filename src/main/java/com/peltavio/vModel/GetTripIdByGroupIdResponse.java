/*
 * Wraps the reply that holds a GetTripIdByGroupIdModel under ResponseObject, with Message and
 * IsOk. Gson fills the fields by their annotated keys.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetTripIdByGroupIdResponse {
    @Expose
    @SerializedName("ResponseObject")
    private GetTripIdByGroupIdModel ResponseObject;

    @Expose
    @SerializedName("Message")
    private String Message;

    @Expose
    @SerializedName("IsOk")
    private boolean IsOk;

    /**
     * Returns null when the reply has no ResponseObject, so callers check it, or isOk, before
     * reading the ids.
     */
    public GetTripIdByGroupIdModel getResponseObject() {
        return ResponseObject;
    }

    public void setResponseObject(GetTripIdByGroupIdModel responseObject) {
        ResponseObject = responseObject;
    }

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
}
