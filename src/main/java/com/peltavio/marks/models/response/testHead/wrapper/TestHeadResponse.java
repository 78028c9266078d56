/*
 * Gson fills this reply from lower-case keys: isOk and message report the call, and responseObject
 * carries the school's test heads as an array.
 */
package com.peltavio.marks.models.response.testHead.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.marks.models.response.testHead.core.TestHead;

/**
 * Gson envelope of "Marks/GetTestHeadsBySchoolId".
 */
public class TestHeadResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("responseObject")
    @Expose
    private TestHead[] testHeads;

    public boolean isOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns null if the reply had no responseObject key.
     */
    public TestHead[] getTestHeads() {
        return testHeads;
    }
}
