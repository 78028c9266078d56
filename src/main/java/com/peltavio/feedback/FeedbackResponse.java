/*
 * Gson fills isOk and message from keys of the same names; a missing isOk stays false and a
 * missing message stays null.
 */
package com.peltavio.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of "FeedBack/insertFeedback".
 */
public class FeedbackResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean isOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }
}
