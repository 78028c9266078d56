/*
 * Wraps the reply that holds a GetInstitutionCodeModel under ResponseObject, with Message and IsOk
 * beside it.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetInstitutionCodeResponse {
    @Expose
    @SerializedName("ResponseObject")
    private GetInstitutionCodeModel ResponseObject;
    /**
     * This field alone is named message in lowercase while the others copy the key's casing.
     * Binding goes by the annotation, so the difference has no effect on parsing.
     */
    @Expose
    @SerializedName("Message")
    private String message;
    @Expose
    @SerializedName("IsOk")
    private boolean IsOk;

    public GetInstitutionCodeModel getResponseObject() {
        return ResponseObject;
    }

    public void setResponseObject(GetInstitutionCodeModel responseObject) {
        ResponseObject = responseObject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isOk() {
        return IsOk;
    }

    public void setOk(boolean ok) {
        IsOk = ok;
    }
}
