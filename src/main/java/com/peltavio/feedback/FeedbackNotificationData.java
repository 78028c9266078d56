/*
 * A plain Gson model: each field is filled from the JSON key with the same name given in its
 * SerializedName, and the getters only return the parsed values, so any key absent from the JSON
 * reads as null.
 */
package com.peltavio.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "feedbackData" JSON of a feedback notification: who is asked, about what, and by whom it was
 * done.
 */
public class FeedbackNotificationData {
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * The user type id is kept as the string it arrives as and is never parsed into a number.
     */
    @SerializedName("userTypeId")
    @Expose
    private String userTypeId;
    @SerializedName("schoolId")
    @Expose
    private String schoolId;
    @SerializedName("schoolName")
    @Expose
    private String schoolName;
    /**
     * feedbackType and trainerName are carried as free strings; nothing here checks their values.
     */
    @SerializedName("feedbackType")
    @Expose
    private String feedbackType;
    @SerializedName("trainerName")
    @Expose
    private String trainerName;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserTypeId() {
        return userTypeId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public String getTrainerName() {
        return trainerName;
    }
}
