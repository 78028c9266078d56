/*
 * Holds the reply to a section name request for one class: a success flag and the section list
 * that Gson fills from the JSON.
 */
package com.peltavio.feesModule.models.SectionName.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.feesModule.models.SectionName.response.core.SectionNamesResponseDetails;

import java.io.Serializable;
import java.util.List;

/**
 * Gson maps this wrapper from the JSON keys "IsOk" and "Response".
 */
public class FetchSectionNamesResponse implements Serializable {
    @SerializedName("IsOk")
    @Expose
    private boolean isOk;
    /**
     * Stays null when the reply lacks a "Response" key, so check it before iterating.
     */
    @SerializedName("Response")
    @Expose
    private List<SectionNamesResponseDetails> sectionNamesResponseDetails = null;

    public boolean isOk() {
        return isOk;
    }

    public List<SectionNamesResponseDetails> getSectionNamesResponseDetails() {
        return sectionNamesResponseDetails;
    }
}
