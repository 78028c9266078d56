package com.peltavio.feesModule.models.FeeCreateUpload.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson maps this wrapper from the JSON key "IsOk".
 */
public class FeeCreateUploadResponse implements Serializable {
    @SerializedName("IsOk")
    @Expose
    private boolean isOk;

    public boolean isOk() {
        return isOk;
    }
}
