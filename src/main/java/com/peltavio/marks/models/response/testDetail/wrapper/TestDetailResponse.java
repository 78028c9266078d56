/*
 * Gson fills this reply from lower-case keys: isOk and message report the call, and the
 * responseObject array carries the test details for one test head.
 */
package com.peltavio.marks.models.response.testDetail.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.marks.models.response.testDetail.core.TestDetail;

/**
 * Gson envelope of "Marks/GetTestDetailsByTestHeadId".
 */
public class TestDetailResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Left null by Gson when the key is missing.
     */
    @SerializedName("responseObject")
    @Expose
    private TestDetail[] testDetails;

    public boolean isOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }

    public TestDetail[] getTestDetails() {
        return testDetails;
    }
}
