/*
 * Holds the reply to a class name request: a success flag and the class list that Gson fills from
 * the JSON. Listeners later get only the inner list, not this wrapper.
 */
package com.peltavio.feesModule.models.ClassName.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.feesModule.models.ClassName.response.core.ClassNamesResponseDetails;

import java.io.Serializable;
import java.util.List;

/**
 * Gson maps this wrapper from the JSON keys "IsOk" and "Response".
 */
public class FetchClassNamesResponse implements Serializable {
    @SerializedName("IsOk")
    @Expose
    private boolean isOk;
    /**
     * Stays null when the reply has no "Response" key, so check it before iterating.
     */
    @SerializedName("Response")
    @Expose
    private List<ClassNamesResponseDetails> classNamesResponseDetails = null;

    public boolean isOk() {
        return isOk;
    }

    public List<ClassNamesResponseDetails> getClassNamesResponseDetails() {
        return classNamesResponseDetails;
    }
}
