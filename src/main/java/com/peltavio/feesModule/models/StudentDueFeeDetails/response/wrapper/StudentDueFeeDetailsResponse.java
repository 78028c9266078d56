package com.peltavio.feesModule.models.StudentDueFeeDetails.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.feesModule.models.StudentDueFeeDetails.response.core.StudentDueFeeResponseDetails;

import java.io.Serializable;
import java.util.List;

/**
 * Gson maps this wrapper from the JSON key "Response": one entry per class section.
 */
public class StudentDueFeeDetailsResponse implements Serializable {
    @SerializedName("Response")
    @Expose
    private List<StudentDueFeeResponseDetails> response = null;

    public List<StudentDueFeeResponseDetails> getResponse() {
        return response;
    }
}
