package com.peltavio.library.models.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The book tags to pick from. Gson maps it from the JSON keys "IsOk" and "ResponseObject".
 */
public class BookTagsResponse {
    @SerializedName("IsOk")
    @Expose
    private boolean isOk;
    @SerializedName("ResponseObject")
    @Expose
    private List<ResponseObject> responseObject;

    public boolean isOk() {
        return isOk;
    }

    public List<ResponseObject> getResponseObject() {
        return responseObject;
    }

    /**
     * One tag; books carry tags by name.
     */
    public static class ResponseObject {
        @SerializedName("Name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
