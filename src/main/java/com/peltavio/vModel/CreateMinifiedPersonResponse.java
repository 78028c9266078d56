/*
 * Wraps the reply that carries a CreateMinifiedPersonModel under the ResponseObject key, alongside
 * the Message and IsOk keys. Gson fills the fields and callers read them through the accessors.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateMinifiedPersonResponse {
    @Expose
    @SerializedName("ResponseObject")
    private CreateMinifiedPersonModel ResponseObject;
    @Expose
    @SerializedName("Message")
    private String Message;
    @Expose
    @SerializedName("IsOk")
    private boolean IsOk;

    public CreateMinifiedPersonModel getResponseObject() {
        return ResponseObject;
    }

    public void setResponseObject(CreateMinifiedPersonModel responseObject) {
        ResponseObject = responseObject;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Returns IsOk as parsed, which is false when the key is absent. ResponseObject may then be
     * null, so check both before use.
     */
    public boolean isOk() {
        return IsOk;
    }

    public void setOk(boolean ok) {
        IsOk = ok;
    }
}
