package com.peltavio.library.models.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a book upload. Gson maps it from the JSON key "IsOk".
 */
public class UploadBooksResponse {
    @SerializedName("IsOk")
    @Expose
    private boolean isOk;

    public boolean isOk() {
        return isOk;
    }
}
