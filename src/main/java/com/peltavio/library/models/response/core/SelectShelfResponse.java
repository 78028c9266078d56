package com.peltavio.library.models.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The library's shelves. Gson maps it from the JSON keys "IsOk" and "ResponseObject".
 */
public class SelectShelfResponse {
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
     * One shelf; the list is handed to the next screen in an Intent, so it is Serializable.
     */
    public static class ResponseObject implements Serializable {
        @SerializedName("Id")
        @Expose
        private int id;
        @SerializedName("Name")
        @Expose
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
