/*
 * Wraps the reply whose ResponseObject is a TrakkerzIdResponseDateModel, with Message and IsOk.
 * The class name is spelled Respone and must be referred to that way.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetTrakkerzIdRespone {
    @Expose
    @SerializedName("ResponseObject")
    private TrakkerzIdResponseDateModel ResponseObject;
    @Expose
    @SerializedName("Message")
    private String Message;
    @Expose
    @SerializedName("IsOk")
    private boolean IsOk;

    public TrakkerzIdResponseDateModel getResponseObject() {
        return ResponseObject;
    }

    public void setResponseObject(TrakkerzIdResponseDateModel responseObject) {
        ResponseObject = responseObject;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Returns the parsed IsOk value, or false when it is absent. ResponseObject is not checked
     * against it, so callers test both.
     */
    public boolean isOk() {
        return IsOk;
    }

    public void setOk(boolean ok) {
        IsOk = ok;
    }
}
